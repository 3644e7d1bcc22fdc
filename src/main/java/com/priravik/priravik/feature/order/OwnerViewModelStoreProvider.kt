/*
 * Returns the owner's ViewModelStore, resolving the lazy owner on each call rather than at
 * construction.
 */
package com.priravik.priravik.feature.order

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerViewModelStoreProvider(private val owner: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore by { owner.value.viewModelStore }
