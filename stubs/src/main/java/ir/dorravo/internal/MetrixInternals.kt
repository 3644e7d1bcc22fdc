// Stand-in for part of the ir.dorravo attribution SDK (not served by the registry): the SDK classes that
// the in-tree copy of the SDK (src/main/java/ir/dorravo) builds on. 
package ir.dorravo.internal

/** Registry of the SDK's components by their interface. */
object MetrixInternals {
    private val components = java.util.concurrent.ConcurrentHashMap<Class<*>, Any>()

    fun <T : Any> registerComponent(type: Class<T>, component: T) {
        components[type] = component
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getComponent(type: Class<T>): T? = components[type] as T?
}
