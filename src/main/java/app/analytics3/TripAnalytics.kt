package app.analytics3

/**
 * Tracking contract for the trip lifecycle events; every trip id may be null.
 */
interface TripAnalytics {

    fun trackAccepted(tripId: Long?)

    /** The wait-for-driver offer was shown for the trip. */
    fun trackShown(tripId: Long?)

    fun trackCancelled(tripId: Long?)

    fun trackArrived(tripId: Long?)

    /** The trip map was moved by hand; hasLocation tells whether the user's location is known. */
    fun trackMapMoved(hasLocation: Boolean)

    fun trackZoomIn(screen: String)

    fun trackZoomOut(screen: String)

}
