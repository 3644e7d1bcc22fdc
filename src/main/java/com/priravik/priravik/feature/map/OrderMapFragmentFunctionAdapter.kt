/*
 * Wraps a lambda as a LiveData Observer whose equality and hash come from the wrapped function.
 * Any Observer that is also a FunctionAdapter and delegates to the same function object compares
 * equal.
 */
package com.priravik.priravik.feature.map

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class OrderMapFragmentFunctionAdapter(private val function: (Any?) -> Unit) :
        Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) = function(value)
    override fun getFunctionDelegate(): Function<*> = function
    override fun equals(other: Any?): Boolean =
            other is Observer<*> &&
                    other is FunctionAdapter &&
                    functionDelegate == other.functionDelegate

    override fun hashCode(): Int = functionDelegate.hashCode()
}
