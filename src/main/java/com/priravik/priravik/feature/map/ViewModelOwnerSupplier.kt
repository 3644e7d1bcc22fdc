/*
 * Calls the block each time and returns whatever owner it currently produces.
 */
package com.priravik.priravik.feature.map

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelOwnerSupplier(
	private val block: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
	override fun invoke() = block()
}
