/*
 * Contract for a location source that can be started, stopped, asked for its last fix and state,
 * and subscribed to, with several calls returning a LocationError.
 */
package location3

import android.location.Location
import location2.LocationError
import location2.TrackingState

interface LocationProvider {
    suspend fun start(): LocationError?
    suspend fun stop(): LocationError?
    suspend fun getLastKnownLocation(): Location?
    fun getState(): TrackingState

    suspend fun subscribe(listener: LocationProviderListener): LocationError?
}
