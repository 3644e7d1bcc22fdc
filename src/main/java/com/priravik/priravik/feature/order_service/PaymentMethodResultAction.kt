/*
 * Suspending action that saves the payment method carried in an activity result through the order
 * view model.
 */
package com.priravik.priravik.feature.order_service

import androidx.activity.result.ActivityResult
import com.priravik.data.repository.payment.api.PaymentMethod

internal class PaymentMethodResultAction(
    private val fragment: OrderServiceFragment,
    private val result: ActivityResult?,
) {
    suspend operator fun invoke() {
        // A null result, null intent or missing "method" extra all reach savePaymentMethod as
        // null; requireContext throws if the fragment is detached.
        fragment.orderServiceViewModel()
            .savePaymentMethod(
                fragment.requireContext(),
                result?.data?.getParcelableExtra<PaymentMethod>("method"),
            )
    }
}
