/*
 * Wraps every observer added through observe or observeForever in a PendingObserver held in a set.
 * Observers therefore receive only values set after they registered, not the value already held
 * when they subscribe. setValue flags every tracked wrapper before delegating, and each wrapper
 * forwards a change only while flagged.
 */
package app.ui.misc

import androidx.collection.ArraySet
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/***
 * This type of Livedata allow to track all observers for further processing
 */
open class ObserverTrackingLiveData<T>: MutableLiveData<T>() {

    private val observers = ArraySet<PendingObserver<T>>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val pendingObserver = PendingObserver<T>(observer)
        observers.add(pendingObserver)
        super.observe(owner, pendingObserver)
    }

    override fun observeForever(observer: Observer<in T>) {
        val pendingObserver = PendingObserver<T>(observer)
        observers.add(pendingObserver)
        super.observeForever(pendingObserver)
    }

    override fun removeObserver(observer: Observer<in T>) {
        // An identity match handles a caller passing the wrapper itself. Otherwise the loop below
        // finds the wrapper around the given original observer and unregisters it, stopping at the
        // first match.
        if (observers.removeAll { it === observer }) {
            super.removeObserver(observer)
            return
        }

        val iterator = observers.iterator()
        while (iterator.hasNext()) {
            val wrapper = iterator.next()
            if (wrapper.getObserver() == observer) {
                iterator.remove()
                super.removeObserver(wrapper)
                break
            }
        }
    }

    public override fun setValue(v: T?) {
        for (observer in observers) {
            observer.markPending()
        }

        super.setValue(v)
    }

    // Delivers only values that were set while this observer was registered
    private class PendingObserver<T>(private val wrappedObserver: Observer<in T>) : Observer<T> {
        private var pending = false

        fun getObserver(): Observer<in T> {
            return wrappedObserver
        }

        override fun onChanged(value: T) {
            // Clearing the flag before forwarding means a redelivery of the same value, such as
            // after a lifecycle restart, is ignored until the next setValue.
            if (pending) {
                pending = false
                wrappedObserver.onChanged(value)
            }
        }

        fun markPending() {
            pending = true
        }
    }
}
