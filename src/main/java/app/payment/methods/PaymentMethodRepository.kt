package app.payment.methods

import com.priravik.data.repository.payment.api.PaymentMethod
import kotlinx.coroutines.flow.Flow

interface PaymentMethodRepository {

    /**
     * Callers receive a Flow of PaymentMethod; changePaymentMethod takes one method.
     */
    fun get(): Flow<PaymentMethod>
    fun changePaymentMethod(method: PaymentMethod)

}
