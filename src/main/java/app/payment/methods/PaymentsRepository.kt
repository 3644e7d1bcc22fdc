/*
 * Exposes payment method lists as a nullable StateFlow and accepts lists to save.
 */
package app.payment.methods

import com.priravik.data.repository.payment.api.PaymentMethod
import kotlinx.coroutines.flow.StateFlow

interface PaymentsRepository {

    fun get(): StateFlow<List<PaymentMethod>?>
    fun save(methods: List<PaymentMethod>)

}
