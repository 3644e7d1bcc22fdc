// Stand-in for part of the ir.dorravo attribution SDK (not served by the registry): the SDK classes that
// the in-tree copy of the SDK (src/main/java/ir/dorravo) builds on. 
package ir.dorravo.internal

import android.os.Handler
import android.os.Looper
import ir.dorravo.internal.utils.common.Time
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
private val cpuPool by lazy { Executors.newSingleThreadScheduledExecutor { r -> Thread(r, "metrix-cpu").apply { isDaemon = true } } }

/** Runs [block] on the main thread. */
fun uiExecutor(block: () -> Unit) {
    mainHandler.post(block)
}

/** Runs [block] on the SDK's worker thread. */
fun cpuExecutor(block: () -> Unit) {
    cpuPool.execute(block)
}

/** Runs [block] on the SDK's worker thread after [delay]. */
fun cpuExecutor(delay: Time, block: () -> Unit) {
    cpuPool.schedule(block, delay.toMillis(), TimeUnit.MILLISECONDS)
}
