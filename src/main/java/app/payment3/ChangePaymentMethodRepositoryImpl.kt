/*
 * Broadcasts each selected payment method to current collectors by emitting it from a coroutine
 * launched on a background scope, while get exposes the same flow read-only.
 */
package app.payment3

import com.priravik.data.repository.payment.api.PaymentMethod

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

import app.payment.methods.PaymentMethodRepository

class ChangePaymentMethodRepositoryImpl: PaymentMethodRepository {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val paymentMethodFlow = MutableSharedFlow<PaymentMethod>()

    override fun changePaymentMethod(value: PaymentMethod) {
        // The flow has no replay, so a value emitted while nothing collects is dropped and never
        // reaches later collectors.
        scope.launch { paymentMethodFlow.emit(value) }
    }

    override fun get(): Flow<PaymentMethod> {
        return paymentMethodFlow.asSharedFlow()
    }
}
