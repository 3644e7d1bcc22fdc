/*
 * Returns the lazy owner's ViewModelStore, reading owner.value each call, which creates the owner
 * on first access.
 */
package com.priravik.priravik.feature.order_service

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer2 (private val owner: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
  override fun invoke() : ViewModelStore = owner.value.viewModelStore
}
