/*
 * Negative-button handler that turns on auto-calculation in the view model before it creates the
 * order again.
 */
package com.priravik.priravik.feature.order

internal class OnNegativeSetFlagCoroutine(
    private val fragment: OrderPanelFragment
) {

    suspend fun execute() {
        fragment.viewModel.setAutoCalculate(true)
        fragment.viewModel.createOrder(fragment.requireContext())
    }
}
