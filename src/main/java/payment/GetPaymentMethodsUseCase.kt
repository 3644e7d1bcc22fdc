/*
 * Reads the repository's current payment methods and returns an empty list when that value is
 * null.
 */
package payment

import com.priravik.data.repository.payment.api.PaymentMethod
import app.payment.methods.PaymentsRepository

class GetPaymentMethodsUseCase(private val paymentsRepository: PaymentsRepository) : suspend () -> List<PaymentMethod> {

    override suspend operator fun invoke(): List<PaymentMethod> {
        return paymentsRepository.get().value.orEmpty()
    }
}
