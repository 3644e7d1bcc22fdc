/*
 * Contract for a wear trip source: receivers are registered and unregistered through suspend
 * calls, fetchTrips is suspending, and onTripsReceived takes a list synchronously.
 */
package feature.wear.api

import com.priravik.feature.wear.models.WearTrip

interface WearTripSource {

    suspend fun registerReceiver(messageReceiver: WearMessageReceiver)

    suspend fun unregisterReceiver(messageReceiver: WearMessageReceiver)

    suspend fun fetchTrips()

    fun onTripsReceived(trips: List<WearTrip>)
}
