/*
 * Returns the ViewModelStore of a lazily resolved owner, forcing the owner on first invocation.
 */
package com.priravik.priravik.feature.order

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider3(private val owner: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
  override fun invoke(): ViewModelStore {
    return owner.value.viewModelStore
  }
}
