/*
 * Turns an optional extras producer and a lazily resolved ViewModelStoreOwner into one function
 * that always yields non-null CreationExtras.
 */
package com.priravik.priravik.feature.order

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
  private val extrasProducer: (() -> CreationExtras)?,
  private val owner: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
  /**
   * The Lazy owner is forced only when the producer is missing or returns null.
   */
  override fun invoke(): CreationExtras {
    // Explicit producer first, then the owner's defaults, finally empty extras
    return extrasProducer?.invoke()
        ?: (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        ?: CreationExtras.Empty
  }
}
