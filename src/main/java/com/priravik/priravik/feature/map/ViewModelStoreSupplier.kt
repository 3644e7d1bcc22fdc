/*
 * Reads the view model store from the owner, which is resolved lazily on first use.
 */
package com.priravik.priravik.feature.map

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreSupplier(
	private val owner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
	override fun invoke() = owner.value.viewModelStore
}
