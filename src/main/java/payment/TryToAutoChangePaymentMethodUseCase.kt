/*
 * Switches the selected payment method to the card method when the last "Card" entry holds more
 * bank cards in the new list than in the old one.
 */
package payment

import com.priravik.data.repository.payment.api.PaymentMethod
import app.payment.methods.PaymentMethodRepository

class TryToAutoChangePaymentMethodUseCase(
    private val changePaymentMethodRepository: PaymentMethodRepository
) : suspend (List<PaymentMethod>, List<PaymentMethod>) -> Unit {

    override suspend operator fun invoke(prev: List<PaymentMethod>, current: List<PaymentMethod>) {
        if (prev.isNotEmpty() && current.isNotEmpty()) {
            val prevPayment = prev.lastOrNull { it.type == "Card" }
            val currPayment: PaymentMethod? = current.lastOrNull { it.type == "Card" }
            // Counts are compared, not identities: one card before and two after switches, but
            // swapping one card for another does not. A missing card method counts as 0.
            val prevId = prevPayment?.bankCards?.size ?: 0
            val currId = currPayment?.bankCards?.size ?: 0
            // A bank card was added: switch to the card payment method
            if (prevId < currId && currPayment != null) {
                changePaymentMethodRepository.changePaymentMethod(currPayment)
            }
        }
    }
}
