/*
 * Wraps a function as a LiveData observer, so each changed value is passed straight to that
 * function.
 */
package com.priravik.priravik.feature.address_search

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun onChanged(it: T) {
        function.invoke(it)
    }

    /**
     * Two observers are equal when they wrap the same function. hashCode uses the function as
     * well, so the two stay consistent when observers are matched or removed.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
