/*
 * Supplies the creation extras for a view model. It uses the producer's extras when present, then
 * the owner's default extras, and finally empty extras.
 */
package com.priravik.priravik.feature.order

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class OwnerCreationExtrasFactory(
    private val extrasProducer: Function0<CreationExtras?>?,
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {

    override fun invoke(): CreationExtras {
        // Falls back to the owner's extras when the producer is missing or yields null
        val extras = extrasProducer?.invoke()
        if (extras != null) {
            return extras
        }
        // The owner is resolved only on this fallback path, so a non-null producer result never
        // forces the lazy owner.
        val owner = ownerLazy.value
        // An owner without a default factory gets CreationExtras.Empty, so the result is never
        // null.
        return (owner as? HasDefaultViewModelProviderFactory)
            ?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
