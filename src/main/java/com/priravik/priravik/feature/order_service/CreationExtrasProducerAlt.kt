package com.priravik.priravik.feature.order_service

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/** Uses the given extras, else the owner's default extras, else empty extras. */
class CreationExtrasProducerAlt (
  private val extrasProducer: (() -> CreationExtras)?, 
  private val owner: Lazy<ViewModelStoreOwner>) : () -> CreationExtras {
  /**
   * A non-null extrasProducer wins even when the owner has defaults; its result is returned
   * unchanged.
   */
  override fun invoke() : CreationExtras = extrasProducer?.invoke() ?: (owner.value
      as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
}
