/*
 * Exposes the selected payment method as a flow taken straight from the repository, whose values
 * may be null.
 */
package payment

import com.priravik.data.repository.payment.api.PaymentMethod
import app.payment.methods.PaymentMethodRepository
import kotlinx.coroutines.flow.Flow

class PaymentMethodProvider(private val repository: PaymentMethodRepository) : () -> Flow<PaymentMethod?> {
    override fun invoke(): Flow<PaymentMethod?> {
        return repository.get()
    }
}
