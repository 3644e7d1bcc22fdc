/*
 * Stores a new payment method list in both the key-value store and the repository, then hands the
 * old and new lists on so the selected method may switch.
 */
package payment

import com.priravik.data.repository.payment.api.PaymentMethod
import app.payment.methods.PaymentsRepository
import storage.KeyValueStore

class SetPaymentMethodsUseCase(
    private val memoryRepository: KeyValueStore,
    private val paymentsRepository: PaymentsRepository,
    private val getPaymentMethodsUseCase: GetPaymentMethodsUseCase,
    private val tryToAutoChangePaymentMethodUseCase: TryToAutoChangePaymentMethodUseCase
) : suspend (List<PaymentMethod>) -> Unit {

    override suspend operator fun invoke(list: List<PaymentMethod>) {
        // An empty list removes the key instead of storing an empty value.
        if (list.isNotEmpty()) {
            memoryRepository.put("PaymentMethods", list)
        } else {
            memoryRepository.remove("PaymentMethods")
        }
        // This read must come before save; afterwards prev would already equal list, and no added
        // card could be detected.
        val prev = getPaymentMethodsUseCase()
        paymentsRepository.save(list)
        tryToAutoChangePaymentMethodUseCase(prev, list)
    }
}
