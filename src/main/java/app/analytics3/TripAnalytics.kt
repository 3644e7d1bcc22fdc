package app.analytics3

/**
 * Tracking contract for the trip lifecycle events; every trip id may be null.
 */
interface TripAnalytics {

    fun trackAccepted(tripId: Long?)

    fun trackCompleted(tripId: Long?)

    fun trackCancelled(tripId: Long?)

    fun trackArrived(tripId: Long?)

}
