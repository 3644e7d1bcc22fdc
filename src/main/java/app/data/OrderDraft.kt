/*
 * Declares an editable order draft. Each event method changes one part of it, such as route
 * points, options, contacts, payment or acceptance of terms, and returns a Job that a caller can
 * join before reading state. The state members read back the current Order and its option lists.
 */
package app.data

import com.priravik.data.repository.payment.api.PaymentMethod
import com.priravik.priravik.struct.Carrier
import com.priravik.priravik.struct.DeliveryInfo
import com.priravik.priravik.struct.Option
import com.priravik.priravik.struct.Order
import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.struct.ServiceRoutePoint
import com.priravik.priravik.struct.Tariff
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow

interface OrderDraft {
    //events
    fun reset(): Job
    /**
     * The route entries are nullable, so the list can hold slots without a point.
     */
    fun setRoute(route: List<RoutePointResponse?>): Job
    fun setRoutePoint(position: Int, point: ServiceRoutePoint?): Job
    fun replaceRoutePoint(position: Int, point: RoutePointResponse?): Job
    fun removeRoutePoint(position: Int): Job
    fun setOptions(options: List<Option>?): Job
    fun clearSelection(): Job
    fun restoreOptions(options: List<Option>?, includeNotReused: Boolean): Job
    fun setPaymentMethod(paymentMethod: PaymentMethod?): Job
    fun setComment(comment: String?): Job
    fun setRoutePointComment(index: Int, comment: String?): Job
    fun setDate(date: String?): Job
    fun setContact(name: String?, phone: String?): Job
    fun setRecipient(name: String?, phone: String?): Job
    fun setPhone(phone: String?): Job

    fun setOrganization(organizationId: String?, orderId: String?): Job
    fun setTariffs(tariffs: List<Tariff>?): Job
    fun setCarrier(carrier: Carrier?): Job
    fun setOrderInfo(_info: String?): Job
    fun setDeliveryInfo(_info: DeliveryInfo?): Job
    fun setPrice(price: Double): Job
    fun setAccepted(accept: Boolean?): Job
    fun setLegalAccepted(legalAccepted: Boolean?): Job
    fun setPaymentData(paymentData: String?): Job
    fun submit(): Job
    //state
    val order: Order
    /**
     * The flow's value is nullable while order is not, so collectors must handle null.
     */
    fun observeOrder(): StateFlow<Order?>
    fun getSelectedOptions(): List<Option>
    fun getOptions(): List<Option>
    fun getAdditionalOptions(): List<Option>
    /**
     * Both readiness checks return Boolean?, so null is a third answer besides true and false.
     */
    fun isReady(): Boolean?
    fun isLegalAccepted(): Boolean?
}
