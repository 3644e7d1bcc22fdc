/*
 * Invokes the wrapped block on every call, so the owner is never cached.
 */
package com.priravik.priravik.feature.map

import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerSupplier(
	private val block: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
	override fun invoke() = block()
}
