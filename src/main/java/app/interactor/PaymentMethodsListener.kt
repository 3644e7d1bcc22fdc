/*
 * Callback that receives a loaded list of payment methods, which may be null.
 */
package app.interactor

import com.priravik.data.repository.payment.api.PaymentMethod

interface PaymentMethodsListener {

    fun onPaymentMethodsLoaded(listOfPaymentMethods: List<PaymentMethod>?)
}
