/*
 * Callbacks for order panel changes to options, route points and addresses; OrderPanelTracker ties
 * an address request to the next route update.
 */
package app.analytics3

import com.priravik.priravik.struct.Option
import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.struct.route_meta.RoutePoint

interface OrderPanelListener {
    fun onOptionChanged(option: Option?)
    fun onRoutePointsAdded(position: Int, addressInfo: RoutePointResponse?, routePoints: List<RoutePoint>?)
    fun onCancelled()
    fun onAddressRequested()
}
