/*
 * Wraps a producer and calls it again on each invocation to supply a ViewModelStoreOwner.
 */
package com.priravik.priravik.feature.order_service

import androidx.lifecycle.ViewModelStoreOwner

class LambdaViewModel (private val producer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
  override fun invoke() : ViewModelStoreOwner = producer()
}
