/*
 * Returns the owner's view model store and resolves the lazy owner on the first call.
 */
package com.priravik.priravik.feature.map

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class StoreOwnerSupplier(
	private val owner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
	override fun invoke() = owner.value.viewModelStore
}
