/*
 * Holds a trip id, cycle count and coordinates, all defaulting to zero.
 */
package app.dao

data class RemainingTripInfoWrapper(
    val tripId: Long = 0,
    val cycles: Int = 0,
    val lat: Double = 0.0,
    val lon: Double = 0.0,
    val alt: Double = 0.0
)
