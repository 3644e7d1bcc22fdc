/*
 * Yields CreationExtras by trying, in order, the supplied producer, the owner's default extras,
 * and finally CreationExtras.Empty.
 */
package com.priravik.priravik.feature.order_service

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0

internal class ViewModelCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerLazy: Lazy<ViewModelStoreOwner>,
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // The owner Lazy is forced only when extrasProducer is null, since the producer itself
        // cannot return null. An owner without HasDefaultViewModelProviderFactory gives Empty.
        return extrasProducer?.invoke()
            ?: when (val owner = ownerLazy.value) {
                is HasDefaultViewModelProviderFactory -> owner.defaultViewModelCreationExtras
                else -> null
            }
            ?: CreationExtras.Empty
    }
}
