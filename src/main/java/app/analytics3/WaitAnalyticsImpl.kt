package app.analytics3

import analytics2.AnalyticsSink

/**
 * Reports trip waiting events; remembers whether an accept was seen so a later cancel is not
 * double-reported.
 */
class WaitAnalyticsImpl(private val analytics: AnalyticsSink) : TripAnalytics {

    /**
     * Set by trackAccepted and never cleared, so one instance covers a single trip.
     */
    private var tripStarted = false

    override fun trackAccepted(tripId: Long?) {
        // Set before logging so a later trackCancelled skips its "else" event.
        tripStarted = true
        analytics.logEventWithParams(
            "bWait", mapOf(
                "oid" to (tripId?.toString() ?: ""),
                "type" to "ok",
            )
        )
    }

    override fun trackArrived(tripId: Long?) {
        analytics.logEventParam(
            "bWaitOk",
            "oid",
            tripId?.toString()
        )
    }

    override fun trackCancelled(tripId: Long?) {
        // Only a cancel with no prior accept logs "bWait" with type "else"; after an accept,
        // cancels log nothing.
        if (!tripStarted) {
            analytics.logEventWithParams(
                "bWait", mapOf(
                    "oid" to (tripId?.toString() ?: ""),
                    "type" to "else",
                )
            )
        }
    }

    override fun trackShown(tripId: Long?) {
        analytics.logEventParam("tWait", "oid", tripId?.toString())
    }

    /**
     * The map events of the trip screen, as the order panel tracker names them: the map moved
     * around the driver (location known) or around the trip, and zoom buttons as map navigation.
     */
    override fun trackMapMoved(hasLocation: Boolean) {
        analytics.logEvent(if (hasLocation) "cMapDriverTrack" else "cMapTrack")
    }

    override fun trackZoomIn(screen: String) {
        analytics.logEventWithParams("bMapNavigation", mapOf("type" to "in", "name" to screen))
    }

    override fun trackZoomOut(screen: String) {
        analytics.logEventWithParams("bMapNavigation", mapOf("type" to "out", "name" to screen))
    }

}
