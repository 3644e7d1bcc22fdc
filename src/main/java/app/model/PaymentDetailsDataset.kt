/*
 * Bundles a payment method with flags for promo and card binding.
 */
package app.model

import com.priravik.data.repository.payment.api.PaymentMethod

data class PaymentDetailsDataset(
        val paymentMethod: PaymentMethod?,
        val isEnabledPromo: Boolean,
        val isAllowedCardBinding: Boolean
)
