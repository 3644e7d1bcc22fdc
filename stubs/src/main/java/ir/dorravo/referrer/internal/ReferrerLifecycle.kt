// Stand-in for part of the ir.dorravo attribution SDK (not served by the registry): the SDK classes that
// the in-tree copy of the SDK (src/main/java/ir/dorravo) builds on. 
package ir.dorravo.referrer.internal

/** Blocks waiting for install-referrer data run when it is marked available (at once when none can come). */
class ReferrerLifecycle {
    private val waiting = mutableListOf<() -> Unit>()
    @Volatile
    private var available = true

    fun waitForReferrerData(block: () -> Unit) {
        synchronized(waiting) {
            if (!available) {
                waiting.add(block)
                return
            }
        }
        block()
    }

    fun referrerDataReceived() {
        val blocks = synchronized(waiting) {
            available = true
            waiting.toList().also { waiting.clear() }
        }
        blocks.forEach { it() }
    }
}
