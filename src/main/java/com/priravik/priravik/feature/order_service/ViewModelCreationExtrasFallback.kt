/*
 * Builds the CreationExtras for a view model request from three sources in order. It tries the
 * caller's producer, then the owner's default extras, then CreationExtras.Empty.
 */
package com.priravik.priravik.feature.order_service

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0

internal class ViewModelCreationExtrasFallback(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerLazy: Lazy<ViewModelStoreOwner>,
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // The producer returns a non-null value, so the owner is resolved only when no producer
        // was given. An owner lacking HasDefaultViewModelProviderFactory falls through to Empty.
        return extrasProducer?.invoke()
            ?: when (val owner = ownerLazy.value) {
                is HasDefaultViewModelProviderFactory -> owner.defaultViewModelCreationExtras
                else -> null
            }
            ?: CreationExtras.Empty
    }
}
