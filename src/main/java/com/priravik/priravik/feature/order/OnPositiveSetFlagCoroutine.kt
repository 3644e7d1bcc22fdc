/*
 * Positive-button handler that sets the do-not-use-cash flag to true in the view model, then
 * creates the order.
 */
package com.priravik.priravik.feature.order

internal class OnPositiveSetFlagCoroutine(
    private val fragment: OrderPanelFragment
) {

    suspend fun execute() {
        fragment.viewModel.setDoNotUseCash(true)
        fragment.viewModel.createOrder(fragment.requireContext())
    }
}
