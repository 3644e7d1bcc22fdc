package app.interactor

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.ui2.MapProvider
import com.priravik.data.repository.payment.api.PaymentMethod
import com.priravik.priravik.struct.Carrier
import com.priravik.priravik.struct.Country
import com.priravik.priravik.struct.DeliveryInfo
import com.priravik.priravik.struct.MakeOrderResponse
import com.priravik.priravik.struct.Option
import com.priravik.priravik.struct.Order
import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.struct.Tariff
import com.priravik.priravik.struct.route_meta.PointMeta
import com.priravik.priravik.struct.status.Status
import java.util.Date
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow

/**
 * Holds the order being built and the steps that edit, check and submit it.
 */
interface OrderInteractor {
    /**
     * Emits the current Order as it changes.
     */
    val orderFlow: StateFlow<Order?>

    fun parseDate(timezone: String?): Date?
    val defaultOptions: List<Option>

    val selectedOptions: List<Option>

    val options: List<Option>

    fun toggleOption(option: Option)

    fun reset()

    fun getOrder(): Order

    fun isReadyToOrder(): Boolean

    fun setTariff(tariffs: List<Tariff>?, carrier: Carrier?, shouldSort: Boolean = true)

    fun setOptions(options: List<Option>)

    /**
     * A null result means no city change error was found.
     */
    suspend fun checkOrder(order: Order): OrderCheckResult?

    suspend fun makeOrder(order: Order, resultCheck: OrderCheckResult): MakeOrderResponse?

    suspend fun makeOrderWithCheck(order: Order, resultCheck: OrderCheckResult): MakeOrderResponse?

    suspend fun handleIntent(intent: Intent)
    suspend fun handleDeepLink(context: Context, deepLink: Uri, type: MapProvider)

    suspend fun repeatTrip(trip: Status?, repeat: Boolean)

    suspend fun repeatTripById(tripId: Long, repeat: Boolean)

    val deliveryInfo: DeliveryInfo?

    val pointMeta: Pair<Int, PointMeta?>?

    val selectedPointIndex: Int?

    fun setComment(comment: String?)

    fun setPhone(phone: String?)

    fun setPrice(price: String?)

    fun setRepeatOrder(isFixedPrice: Boolean)

    fun isRouteValid(): Boolean

    /**
     * Runs the price check in its own Job, so callers can cancel or await it.
     */
    fun checkPrice(price: String): Job?

    fun submitComment(comment: String?): Job?

    /**
     * skipServerRequest sets the point without a server request for it.
     */
    fun setPoint(
        position: Int,
        routePoint: RoutePointResponse?,
        skipServerRequest: Boolean = false
    )

    /**
     * first and second are point positions in the route.
     */
    fun swapPoints(first: Int, second: Int)

    fun setPromoCode(promoCode: String?)

    fun setPaymentMethod(paymentMethod: PaymentMethod?)

    fun setOfferAccepted(accept: Boolean?)

    fun setPointName(name: String?, surname: String?)

    fun setPointContact(name: String?, phone: String?)

    fun setPointNote(index: Int, comment: String?)

    fun setLegalAccepted(legalAccepted: Boolean?)

    /**
     * targetPosition defaults to null when no position is given.
     */
    suspend fun createOrderFromFavorite(favoriteId: Long, targetPosition: Int? = null)

    fun clearRoute()

    fun removePoint(position: Int)

    fun isPointFilled(index: Int): Boolean
    fun isDelivery(): Boolean

    val routePointsCount: Int

    /**
     * True while the city of the first route point still has to be checked (the route was set
     * from a deep link, an intent, a repeated trip or a favorite); the caller clears it once done.
     */
    fun isCityChangeRequired(): Boolean

    fun setCityChangeRequired(required: Boolean)

    /**
     * The meet-point hint of the route's BrariTix slot (its BrariTixHint as the name), shown with
     * a NoBrariTix order error; null when the route has no meet-point slot with a hint.
     */
    fun getBrariTixHint(): Country?

    /** The user agreed that the price is calculated automatically; sent with the next order. */
    fun setAutoCalculate(enabled: Boolean)

    /** The user agreed that the next order is not paid in cash; sent with the next order. */
    fun setDoNotUseCash(enabled: Boolean)

    /**
     * True when the point to fill (the meet-point slot, else the first) is still blank and has no
     * fixed address, so it may be filled from the current location.
     */
    fun needDetectLocation(): Boolean

    /**
     * Called once a created order has been shown: the draft is cleared for the next order.
     */
    fun onOrderCreated()
}
