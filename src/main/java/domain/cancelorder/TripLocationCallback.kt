package domain.cancelorder

import android.location.Location

/**
 * Receives a trip id together with a number and a location.
 */
interface TripLocationCallback : suspend (Long, Int, Location) -> Unit
