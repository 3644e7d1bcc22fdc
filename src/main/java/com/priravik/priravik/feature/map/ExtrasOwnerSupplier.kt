/*
 * Produces creation extras for a view model. A non-null result from the optional block takes
 * priority over anything the owner offers.
 */
package com.priravik.priravik.feature.map

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class ExtrasOwnerSupplier(
	private val block: (() -> CreationExtras)?,
	private val owner: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
	override fun invoke(): CreationExtras {
		// Returning here keeps the lazy owner unresolved whenever the block supplies extras.
		block?.invoke()?.let { return it }
		// Falls back to the owner's default extras, then to empty extras
		val owner = owner.value
		return (owner as? HasDefaultViewModelProviderFactory)
			?.defaultViewModelCreationExtras ?: CreationExtras.Empty
	}
}
