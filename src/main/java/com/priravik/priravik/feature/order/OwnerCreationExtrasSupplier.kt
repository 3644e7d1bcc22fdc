/*
 * Supplies the creation extras for a view model. It prefers the producer's result, then the
 * owner's default extras, then empty extras.
 */
package com.priravik.priravik.feature.order

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class OwnerCreationExtrasSupplier(
    private val extrasProducer: Function0<CreationExtras?>?,
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {

    override fun invoke(): CreationExtras {
        // Falls back to the owner's extras when the producer is missing or yields null
        val extras = extrasProducer?.invoke()
        if (extras != null) {
            return extras
        }
        // The lazy owner is touched only when the producer gives nothing, so a producer result
        // never triggers owner creation.
        val owner = ownerLazy.value
        // An owner that is not a HasDefaultViewModelProviderFactory yields CreationExtras.Empty
        // instead of null.
        return (owner as? HasDefaultViewModelProviderFactory)
            ?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
