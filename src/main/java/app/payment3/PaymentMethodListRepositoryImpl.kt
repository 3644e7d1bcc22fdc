/*
 * Holds the latest saved list of payment methods in a state flow that starts empty; save replaces
 * it and get exposes it read-only.
 */
package app.payment3

import com.priravik.data.repository.payment.api.PaymentMethod

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import app.payment.methods.PaymentsRepository

class PaymentMethodListRepositoryImpl : PaymentsRepository {

    private val paymentMethods = MutableStateFlow<List<PaymentMethod>>(emptyList())

    override fun save(list: List<PaymentMethod>) {
        // Saving a list equal to the current one does not notify collectors.
        this.paymentMethods.value = list
    }

    override fun get(): StateFlow<List<PaymentMethod>> {
        return paymentMethods.asStateFlow()
    }
}
