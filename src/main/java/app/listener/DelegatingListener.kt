/*
 * Forwards each value to a delegate that can be replaced; accept throws NullPointerException if no
 * delegate has been set yet.
 */
package app.listener

import androidx.core.util.Consumer

class DelegatingListener<T> : Consumer<T> {
    private var delegate: Consumer<T>? = null

    fun setDelegate(delegate: Consumer<T>) {
        this.delegate = delegate
    }

    override fun accept(t: T) {
        (this.delegate ?: throw NullPointerException("Listener is not set.")).accept(t)
    }
}
