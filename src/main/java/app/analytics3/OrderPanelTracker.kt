/*
 * Logs order panel actions to the AnalyticsSink and ties an address request to the route update
 * after it. onAddressRequested logs bAddAddress and sets pendingAddMark. The next
 * onRoutePointsAdded logs cAddMark only while that flag is set, and both it and onCancelled clear
 * the flag, so route changes without a prior request log nothing.
 */
package app.analytics3

import analytics2.AnalyticsSink
import analytics2.QueryParams
import com.priravik.priravik.struct.Option
import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.struct.route_meta.RoutePoint

class OrderPanelTracker(private val analytics: AnalyticsSink) : OrderPanelListener {

    private val screenName = "OrderPanelFragment"
    private var pendingAddMark = false

    override fun onCancelled() {
        pendingAddMark = false
    }

    override fun onOptionChanged(option: Option?) {
        // False for a null option, a null value or blank text; a missing option makes
        // option?.id.toString() give "null".
        val hasDescription = option?.value?.isNotBlank() == true
        analytics.logEventWithParams(
            "cChangeOption",
            QueryParams.withParams(
                mutableMapOf(),
                Pair("st", if (hasDescription) "1" else "0"),
                Pair("id", option?.id.toString())
            )
        )
    }

    override fun onRoutePointsAdded(
        position: Int,
        addressInfo: RoutePointResponse?,
        routePoints: List<RoutePoint>?
    ) {
        if (pendingAddMark) {
            // cnt is the route point count, e.g. three points give "3", or empty when the list is
            // null.
            val count = routePoints?.size?.toString() ?: ""
            analytics.logEventWithParams("cAddMark", mapOf("cnt" to count))
        }
        pendingAddMark = false
    }

    override fun onAddressRequested() {
        pendingAddMark = true
        analytics.logEventWithParams(
            "bAddAddress",
            mapOf("screen" to screenName, "type" to "0")
        )
    }
}
