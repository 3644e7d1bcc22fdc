/*
 * Adapts a lambda into a lifecycle Observer; two wrappers are equal, and hash alike, exactly when
 * their wrapped functions are equal.
 */
package com.priravik.priravik.feature.trip.cancel.penalty

import androidx.lifecycle.Observer

internal class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T> {

    override fun onChanged(value: T) = function(value)

    override fun equals(other: Any?): Boolean {
        return other is FunctionObserver<*> && function == other.function
    }

    override fun hashCode(): Int = function.hashCode()
}
