/*
 * Builds CreationExtras for ViewModel creation by trying three sources in order: the caller's
 * producer, the lazy owner's default extras, then CreationExtras.Empty.
 */
package com.priravik.priravik.feature.order

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class OwnerCreationExtras(
    private val producer: (() -> CreationExtras)?,
    private val lazyOwner: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        // When producer is non-null, its result is used and lazyOwner is never resolved. The owner
        // is only read when producer is null.
        return producer?.invoke()
            ?: lazyOwner.value.let { owner ->
                (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            }
            ?: CreationExtras.Empty
    }
}
