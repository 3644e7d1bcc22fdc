/*
 * Supplies the ViewModelStore of the lazily held owner, initialising that owner on the first call.
 */
package com.priravik.priravik.feature.order_service

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerViewModelStoreProducer (private val owner: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
  override fun invoke() : ViewModelStore = owner.value.viewModelStore
}
