package com.priravik.priravik.feature.order_service

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/** Uses the given extras, else the owner's default extras, else empty extras. */
class CreationExtrasProducer(
  private val extrasProducer: (() -> CreationExtras)?, 
  private val owner: Lazy<ViewModelStoreOwner>) : () -> CreationExtras {
  /**
   * The owner is consulted only when no extrasProducer is given; an owner without default extras
   * yields Empty.
   */
  override fun invoke() : CreationExtras = extrasProducer?.invoke() ?: (owner.value
      as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
}
