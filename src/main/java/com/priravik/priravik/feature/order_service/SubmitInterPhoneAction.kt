/*
 * Suspending action that reads getInterPhone from the interPhoneBlock phone field and stores it
 * through setOtherPhone.
 */
package com.priravik.priravik.feature.order_service

internal class SubmitInterPhoneAction(
    private val fragment: OrderServiceFragment,
) {
    suspend operator fun invoke() {
        val value = fragment.orderServiceBinding()
            .mainContent
            .interPhoneBlock
            .phoneField
            .getInterPhone()
        fragment.orderServiceViewModel().setOtherPhone(value)
    }
}
