/*
 * Passes the payment method carried by an activity result to the view model.
 */
package com.priravik.priravik.feature.order

import androidx.activity.result.ActivityResult
import com.priravik.data.repository.payment.api.PaymentMethod

class PaymentResultHandler(
    private val fragment: OrderPanelFragment,
    private val result: ActivityResult?,
){

        operator fun invoke() {
            // A null result, missing data or absent "method" extra each pass null to
            // setPaymentMethod.
            fragment.viewModel.setPaymentMethod(
                fragment.requireContext(),
                result?.data?.getParcelableExtra<PaymentMethod>("method")
            )
        }
}
