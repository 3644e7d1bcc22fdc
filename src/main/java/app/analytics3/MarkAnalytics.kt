/*
 * Turns map-mark callbacks into events on the injected sink. onAddressAdded logs bAddAddress and
 * sets marksPending; the next onMarksUpdated logs cAddMark only while that flag is set. Both an
 * update and a cancel clear the flag, so one address add yields at most one cAddMark. The other
 * callbacks log one fixed event each.
 */
package app.analytics3

import analytics2.AnalyticsSink
import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.struct.route_meta.RoutePoint

class MarkAnalytics(private val analytics: AnalyticsSink) : MarkCallbacks {

    private var marksPending = false
    private val screenName = "OrderPanelFragment"

    override fun onMarksUpdated(mapMarkerSize: Int, price: RoutePointResponse?, points: List<RoutePoint>?) {
        if (marksPending) {
            // A null points list sends an empty cnt rather than skipping the event; for example,
            // three points send "3".
            analytics.logEventWithParams(
                "cAddMark", mapOf(
                    "cnt" to (points?.size?.toString() ?: ""),
                )
            )
        }
        marksPending = false
    }

    override fun onMarksCancelled() {
        marksPending = false
    }

    override fun onAddressAdded(anywhere: Boolean) {
        marksPending = true

        analytics.logEventWithParams(
            "bAddAddress", mapOf(
                "screen" to screenName,
                "type" to if (anywhere) "1" else "0"
            )
        )
    }

    override fun onMarkOk() {
        analytics.logEvent("sWhenceMarkerOk")
    }

    override fun onMarksShown() {
        analytics.logEvent("wMarks")
    }
}
