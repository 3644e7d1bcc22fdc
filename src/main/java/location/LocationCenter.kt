/*
 * Defines the location source that receivers register with: the last known location, suspending
 * fetches of a location or a current fix, receiver registration, and an availability check.
 */
package location

import android.location.Location
import location2.LocationError

interface LocationCenter {
    fun getLastLocation(): Location?
    suspend fun awaitLocation(): Location?
    suspend fun getCurrentLocation(): LocationError?
    suspend fun awaitCurrentLocation(): LocationError?

    fun addReceiver(receiver: LocationCenterListener)
    fun containsReceiver(receiver: LocationCenterListener): Boolean
    fun removeReceiver(receiver: LocationCenterListener)
    suspend fun isLocationAvailable(): Boolean
}
