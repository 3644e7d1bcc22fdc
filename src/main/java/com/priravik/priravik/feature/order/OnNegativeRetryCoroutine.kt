/*
 * Retry handler for the options dialog's negative button. It closes the dialog, then asks the view
 * model to create the order again.
 */
package com.priravik.priravik.feature.order

import app.dialog.OptionsDialog

internal class OnNegativeRetryCoroutine(
    private val dialog: OptionsDialog,
    private val fragment: OrderPanelFragment
) {

    suspend fun execute() {
        dialog.dismiss()
        fragment.viewModel.createOrder(fragment.requireContext())
    }
}
