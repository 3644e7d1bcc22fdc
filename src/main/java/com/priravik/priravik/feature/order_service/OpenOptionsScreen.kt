/*
 * Opens options only when footer details is enabled and a launcher exists.
 */
package com.priravik.priravik.feature.order_service

internal fun  OrderServiceFragment.openOptionsScreen() {
    if (binding.footerPanel.details.isEnabled) {
        optionsLauncher?.launch(viewModel.createOptionsIntent(this))
    }
}
