/*
 * Supplies the view-model factory for a lazily resolved owner. It prefers the owner's own default
 * factory and falls back to the fragment's.
 */
package com.priravik.priravik.feature.order_service

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class DefaultViewModelProviderFactoryProducer(
    private val fragment: Fragment,
    private val lazyOwner: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
    /**
     * Reading lazyOwner.value resolves the owner on the first call. If the owner lacks
     * HasDefaultViewModelProviderFactory, the as? cast yields null.
     */
    override operator fun invoke(): ViewModelProvider.Factory =
        (this.lazyOwner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: this.fragment.defaultViewModelProviderFactory
}
