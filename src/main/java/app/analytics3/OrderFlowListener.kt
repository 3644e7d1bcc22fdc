package app.analytics3

import android.content.Context
import android.view.View
import app.model.OrderState
import com.priravik.priravik.struct.CalculateResponse
import com.priravik.priravik.struct.Order
import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.struct.ServiceRoutePoint
import com.priravik.priravik.struct.TariffCategory
import java.util.Date

/**
 * Callbacks fired across the order flow, from price calculation through confirmation and
 * completion. The nullable parameters let callers report events even when the response, state or
 * view is not yet available. Implementations should accept those nulls rather than skip the event.
 */
interface OrderFlowListener {
    fun onCalculated(calculateResponse: CalculateResponse?)
    fun onRoutePointReplaced(position: Int, routePoint: RoutePointResponse?)
    fun onOrderStarted()
    fun onItemSelected(tabPosition: Int)
    fun onCommentEntered(reason: String)
    fun onAddClicked()
    fun onPositionChanged(position: Int)
    fun onOrderConfirmed()
    fun onOrderCancelled()
    fun onRoutePointsChanged(list: List<RoutePointResponse>, position: Int)
    fun onBackPressed()
    fun onStateChanged(orderState: OrderState?)
    fun onCountChanged(count: Int)
    fun onNextClicked()
    fun onPaymentClicked()
    fun onTariffIdSelected(tarId: Int)
    fun onPermissionRequested(activity: Context, permission: String?, isRequestGranted: Boolean)
    fun onOptionDeleted(id: Int)
    fun onCallClicked()
    fun onTimeSelected(time: Date?)
    fun onMapOpened()
    fun onRoutesShown(routes: List<RoutePointResponse>, generalOptions: Map<Int, ServiceRoutePoint>?, source: String)
    fun onOptionsShown(layout: View?, order: Order?, tariffCategories: List<TariffCategory>?)
    fun onVisibilityChanged(isVisible: Boolean)
    fun onTextChanged(s: String)
    fun onOrderCompleted()
    fun onRetryClicked()
    /**
     * The count is optional so callers without a trip count can still report the tap.
     */
    fun clickJointTripsButton(count: Int? = null)
}
