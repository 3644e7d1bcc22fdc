/*
 * Saves the given comment on the view model, then calls createOrder with only the context.
 */
package com.priravik.priravik.feature.order

class OrderErrorSaveCoroutine(
    private val fragment: OrderPanelFragment,
    private val comment: String
) {
    suspend operator fun invoke() {
        fragment.viewModel.updateComment(comment)
        fragment.viewModel.createOrder(fragment.requireContext())
    }
}
