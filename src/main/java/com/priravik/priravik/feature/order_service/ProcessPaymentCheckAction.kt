/*
 * Suspending action that reloads the order, then starts order creation only if loading is still
 * reported.
 */
package com.priravik.priravik.feature.order_service

internal class ProcessPaymentCheckAction(
    private val fragment: OrderServiceFragment,
) {
    suspend operator fun invoke() {
        fragment.orderServiceViewModel().reloadOrder(fragment.requireContext())
        // Read after reloadOrder returns, so it sees the state reload left; a null value counts as
        // not loading.
        if (fragment.orderServiceViewModel().loadingLive.value == true) {
            fragment.orderServiceViewModel().startOrderCreating(fragment.requireContext())
        }
    }
}
