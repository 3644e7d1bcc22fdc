/*
 * Wraps a Kotlin function as a LiveData observer that passes each value to it, with equality and
 * hash taken from that function.
 */
package com.priravik.priravik.feature.edittrip

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// ==================== LiveData Functional Observers ====================

/**
 * Функциональный observer для LiveData
 */
internal class FunctionObserver<T>(private val function: Function1<T, Unit>) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) {
        function.invoke(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Two observers are equal when they wrap the same function, so a new wrapper around that
     * function matches one already registered.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> 
                && other is FunctionAdapter 
                && getFunctionDelegate() == other.getFunctionDelegate()
    }

    /**
     * Hashing the wrapped function keeps the hash consistent with equals.
     */
    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
