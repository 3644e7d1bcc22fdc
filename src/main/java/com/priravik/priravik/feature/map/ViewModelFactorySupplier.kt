/*
 * Chooses the view model factory. It uses the lazily resolved owner's default factory when the
 * owner provides one, and otherwise the fragment's own default factory.
 */
package com.priravik.priravik.feature.map

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelFactorySupplier(
	private val fragment: Fragment,
	private val owner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
	override fun invoke(): ViewModelProvider.Factory {
		val owner = owner.value
		// An owner lacking HasDefaultViewModelProviderFactory casts to null, which selects the
		// fragment fallback.
		val hasDefaultViewModelProviderFactory = owner as? HasDefaultViewModelProviderFactory
		return hasDefaultViewModelProviderFactory?.defaultViewModelProviderFactory
			?: fragment.defaultViewModelProviderFactory
	}
}
