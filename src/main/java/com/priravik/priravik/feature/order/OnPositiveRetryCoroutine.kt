/*
 * Positive-button retry handler. It copies the dialog's chosen options into the view model,
 * dismisses the dialog, and creates the order again.
 */
package com.priravik.priravik.feature.order

import app.dialog.OptionsDialog

internal class OnPositiveRetryCoroutine(
    private val fragment: OrderPanelFragment,
    private val dialog: OptionsDialog
) {

    suspend fun execute() {
        // The options are stored before createOrder runs, so the new order is built with the
        // dialog's selection.
        fragment.viewModel.setOptions(dialog.options)
        dialog.dismiss()
        fragment.viewModel.createOrder(
            fragment.requireContext()
        )
    }
}
