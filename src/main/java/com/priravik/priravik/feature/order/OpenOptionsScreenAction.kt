/*
 * Suspend action that opens the options screen through the fragment's launcher when the details
 * view is enabled and a launcher is set.
 */
package com.priravik.priravik.feature.order

import kotlinx.coroutines.CoroutineScope

internal class OpenOptionsScreenAction(private val fragment: OrderPanelFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (fragment.binding.details.isEnabled) {
            fragment.optionsLauncher?.launch(fragment.viewModel.createOptionsIntent(fragment))
        }
    }
}
