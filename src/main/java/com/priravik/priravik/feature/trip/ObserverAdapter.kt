/*
 * Lets a Kotlin function act as a LiveData observer. Equality and hashing follow the wrapped
 * function, so separate adapters around one function count as the same observer.
 */
package com.priravik.priravik.feature.trip

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/** Wraps a Kotlin function as a LiveData [Observer]. */
internal class ObserverAdapter<T>(
    private val function: Function1<T, Unit>,
) : Observer<T>,
    FunctionAdapter {
    override fun onChanged(t: T) {
        function.invoke(t)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Any other object that is both an Observer and a FunctionAdapter matches when its delegate
     * equals this one's. Every other object is unequal.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }
    }

    /**
     * Hashes the delegate so the hash stays consistent with equals.
     */
    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
