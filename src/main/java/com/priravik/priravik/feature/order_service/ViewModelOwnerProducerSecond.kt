/*
 * Forwards each invocation to the wrapped producer and returns the ViewModelStoreOwner it yields.
 */
package com.priravik.priravik.feature.order_service

import androidx.lifecycle.ViewModelStoreOwner

class LambdaViewModelSecond (private val producer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
  override fun invoke() : ViewModelStoreOwner = producer()
}
