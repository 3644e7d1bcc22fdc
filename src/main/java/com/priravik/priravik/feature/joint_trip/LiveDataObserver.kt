/*
 * Wraps a function as a LiveData Observer whose equality and hash follow that function, so two
 * wrappers of the same function compare equal.
 */
package com.priravik.priravik.feature.joint_trip

import androidx.lifecycle.Observer

class LiveDataObserver<T>(
    private val function: (T) -> Unit
): Observer<T> {
    override fun onChanged(o: T) {
        function(o)
    }

    override fun equals(other: Any?): Boolean =
        other is LiveDataObserver<*> && function == other.function

    override fun hashCode(): Int = function.hashCode()
}
