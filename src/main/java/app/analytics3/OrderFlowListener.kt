/*
 * Declares the order-flow callbacks: route point edits, taps and index changes; time selection;
 * login, pay and order clicks; price, tariff, drive-count and region-block tracking; order
 * creation; and order errors. Implementations must accept null wherever a parameter is nullable.
 * This includes the calculate response, the order state, the order date, the created order with
 * its progress view and tariffs, and the count given to trackGDriveCount. onRouteChanged's route
 * list may hold null entries, and its address map, keyed by Int, may itself be null or map to
 * null. Calls that carry screen context pass it as a plain String.
 */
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

interface OrderFlowListener {
    fun setCalculateResponse(calculateResponse: CalculateResponse?)
    fun markRouteChanged(pointId: Int, point: RoutePointResponse?)
    fun onTimeNo()
    fun onClearBrariTix(pointId: Int)
    fun onPointTextChanged(text: String)
    fun onLoginClick()
    fun onBrariTixOpen(pointId: Int)
    fun onDeleteMark()
    fun onShiftMarks()
    fun onRoutePointTap(points: List<RoutePointResponse>, clickedPointId: Int)
    fun onTimeClick()
    fun onOrderErrorEvent(orderState: OrderState?)
    fun markRouteChangedByIndex(index: Int)
    fun onOrderClick()
    fun onPayLoginClick()
    fun trackOrderError(reason: Int)
    fun trackPriceTab(context: Context, price: String?, logged: Boolean)
    fun trackDriveButton(count: Int)
    fun trackRegionBlock()
    fun onTimeSelected(orderDate: Date?)
    fun trackRegionBlockButton()
    fun onRouteChanged(route: MutableList<RoutePointResponse?>, addresses: Map<Int, ServiceRoutePoint?>?, screenName: String)
    fun trackOrderCreated(progress: View?, orderResponse: Order?, tariffs: List<TariffCategory>?)
    fun setFromButton(value: Boolean)
    fun trackTariffClick(tariffClassId: String)
    fun trackPayClick()
    fun resetFromButton()
    fun trackGDriveCount(count: Int?)
}
