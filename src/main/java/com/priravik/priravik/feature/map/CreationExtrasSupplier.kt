/*
 * Supplies view model creation extras, taking the caller's block result whenever the block exists
 * and returns non-null.
 */
package com.priravik.priravik.feature.map

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasSupplier(
	private val block: (() -> CreationExtras)?,
	private val owner: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
	override fun invoke(): CreationExtras {
		// The lazy owner is resolved only when the block is absent or yields null.
		block?.invoke()?.let { return it }
		// Falls back to the owner's default extras, then to empty extras
		val owner = owner.value
		return (owner as? HasDefaultViewModelProviderFactory)
			?.defaultViewModelCreationExtras ?: CreationExtras.Empty
	}
}
