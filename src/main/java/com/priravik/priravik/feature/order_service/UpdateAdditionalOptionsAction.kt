/*
 * Suspending action that asks the order view model to update additional options.
 */
package com.priravik.priravik.feature.order_service

internal class UpdateAdditionalOptionsAction(
    private val fragment: OrderServiceFragment,
) {
    suspend operator fun invoke() {
        fragment.orderServiceViewModel().updateAdditionalOptions()
    }
}
