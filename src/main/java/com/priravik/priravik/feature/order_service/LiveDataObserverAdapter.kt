/*
 * Adapts a single-argument function into a LiveData Observer that forwards each onChanged value
 * unchanged.
 */
package com.priravik.priravik.feature.order_service

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/** Observer that forwards to a function; equality follows the wrapped function. */
class AdapterLiveDataObserver (private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
  override fun onChanged(p0: Any?)  {
    function(p0)
  }
  override fun getFunctionDelegate() : Function<*> = function
  /**
   * Only objects that are both an Observer and a FunctionAdapter can qualify, so a plain Observer
   * is never equal to this one.
   */
  override fun equals(other: Any?)  = other is Observer<*> && other is FunctionAdapter
      && getFunctionDelegate() == other.getFunctionDelegate()
  override fun hashCode()  = getFunctionDelegate().hashCode()
}
