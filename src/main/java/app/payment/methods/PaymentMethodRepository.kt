package app.payment.methods

import com.priravik.data.repository.payment.api.PaymentMethod
import ui.e_2

interface PaymentMethodRepository {

    /**
     * Callers receive an e_2 of PaymentMethod; setSelectedMethod takes one method.
     */
    fun get(): e_2<PaymentMethod>
    fun setSelectedMethod(method: PaymentMethod)

}
