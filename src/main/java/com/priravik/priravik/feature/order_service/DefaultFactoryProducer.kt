package com.priravik.priravik.feature.order_service

import androidx.fragment.app.Fragment
import androidx.fragment.app.g0_2
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Prefers the owner's default factory; falls back to the fragment's own when the owner offers
 * none.
 */
class DefaultFactoryProducer (private val fragment: Fragment, private val owner: Lazy<ViewModelStoreOwner>) : () -> ViewModelProvider.Factory {
  override fun invoke() : ViewModelProvider.Factory = (g0_2.a(owner) as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
      ?: fragment.defaultViewModelProviderFactory
}
