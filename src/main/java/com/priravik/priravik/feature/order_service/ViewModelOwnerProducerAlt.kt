/*
 * Supplies a ViewModelStoreOwner by calling the wrapped producer afresh on every invocation.
 */
package com.priravik.priravik.feature.order_service

import androidx.lifecycle.ViewModelStoreOwner

class LambdaViewModelAlt (private val producer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
  override fun invoke() : ViewModelStoreOwner = producer()
}
