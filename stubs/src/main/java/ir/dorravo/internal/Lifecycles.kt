// Stand-in for part of the ir.dorravo attribution SDK (not served by the registry): the SDK classes that
// the in-tree copy of the SDK (src/main/java/ir/dorravo) builds on. 
package ir.dorravo.internal

/** Runs blocks once a stage of the SDK start is reached (here at once: no stage waits on a server). */
open class StageLifecycle {
    protected fun run(block: () -> Unit) = block()
}

class MetrixGlobalLifecycle : StageLifecycle() {
    fun waitForPreInit(block: () -> Unit) = run(block)
    fun waitForConfigUpdate(block: () -> Unit) = run(block)
}

class MetrixLifecycle : StageLifecycle() {
    fun waitForUserId(block: () -> Unit) = run(block)
}

object MetrixLifecycle_Provider : ir.dorravo.internal.utils.common.di.Provider<MetrixLifecycle> {
    private val instance by lazy { MetrixLifecycle() }
    override fun get() = instance
}
