package app.common

import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException

class WeakValueHolder<out T : Any>(
    obj: T
) {
    private val ref = WeakReference(obj)

    // Cancels the caller when the referenced object has already been collected
    suspend fun getSuspending(): T {
        return ref.get() ?: throw CancellationException()
    }
}
