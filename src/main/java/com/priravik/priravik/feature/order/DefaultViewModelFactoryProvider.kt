/*
 * Supplies a ViewModel factory on demand. It uses the lazily resolved owner's default factory, or
 * the fragment's own default factory when the owner has none.
 */
package com.priravik.priravik.feature.order

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class DefaultViewModelFactoryProvider(
    private val fragment: Fragment,
    private val lazyOwner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // Reading lazyOwner.value resolves the owner at call time. An owner that is not
        // HasDefaultViewModelProviderFactory gives null, which selects the fragment fallback.
        return lazyOwner.value.let { owner ->
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
        } ?: fragment.defaultViewModelProviderFactory
    }
}
