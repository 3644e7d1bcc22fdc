/*
 * Builds the CreationExtras for a ViewModel lookup, preferring a caller-supplied producer over the
 * owner's defaults.
 */
package com.priravik.priravik.feature.order

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy

class DefaultCreationExtras(private val producer: (() -> CreationExtras)?, private val owner: Lazy<ViewModelStoreOwner>): Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val extrasPromise = producer?.invoke()
        // The lazy owner is resolved only if the producer is missing or returns null; Empty is the
        // last fallback.
        return extrasPromise ?: (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
