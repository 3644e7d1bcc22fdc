/*
 * Picks a ViewModel factory: the lazily resolved owner's default factory when the owner offers
 * one, otherwise the fragment's own default. Reading lazyOwner.value here resolves the owner on
 * the first invocation.
 */
package com.priravik.priravik.feature.map

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class OrderMapFragmentViewModelFactoryProvider(private val fragment: Fragment,
                                               private val lazyOwner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        val owner = lazyOwner.value
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: fragment.defaultViewModelProviderFactory
    }
}
