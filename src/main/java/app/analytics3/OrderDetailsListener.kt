/*
 * Callbacks for order details actions; the return-or-repeat and details callbacks carry the
 * status, payment method and tariff used for tracking.
 */
package app.analytics3

import com.priravik.data.repository.payment.api.PaymentMethod
import com.priravik.priravik.struct.Tariff
import com.priravik.priravik.struct.status.Status

interface OrderDetailsListener {
    fun onDelete()
    fun onDots(dots: Status?)
    fun onReturnOrRepeat(status: Status?, reorder: Boolean, paymentMethod: PaymentMethod?, tariff: Tariff?)
    fun onOrderDetails(status: Status?, paymentMethod: PaymentMethod?, tariff: Tariff?)
}
