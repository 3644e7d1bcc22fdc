package app.payment.methods

import com.priravik.data.repository.payment.api.PaymentMethod
import ui.b0_2

interface PaymentsRepository {

    /**
     * The list type is nullable, so consumers must handle a null value.
     */
    fun get(): b0_2<List<PaymentMethod>?>
    fun setMethods(methods: List<PaymentMethod>)

}
