/*
 * Returns a lambda, so the lazy owner is resolved only when the factory is requested, not when the
 * provider is built.
 */
package com.priravik.priravik.feature.order_service

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

typealias ViewModelFactoryProvider = () -> ViewModelProvider.Factory

// Owner's default factory if it has one, else the fragment's
internal fun viewModelFactoryProvider(
    fragment: Fragment,
    owner: Lazy<ViewModelStoreOwner>
): ViewModelFactoryProvider = {
    (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
        ?: fragment.defaultViewModelProviderFactory
}
