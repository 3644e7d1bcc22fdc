package app.analytics3

/**
 * Trip lifecycle events; any trip id may be null.
 */
interface TripAnalytics {

    fun trackAccepted(tripId: Long?)

    fun trackCompleted(tripId: Long?)

    fun trackCancelled(tripId: Long?)

    fun trackArrived(tripId: Long?)

}
