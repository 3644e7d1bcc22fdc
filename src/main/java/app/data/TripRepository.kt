/*
 * Stores trips per base, location progress per trip, and track orders. It also reports trip state,
 * such as whether a trip is active, how many trips a base has, and whether they were updated since
 * a given time.
 */
package app.data

import android.location.Location
import app.model.Trip
import com.priravik.priravik.struct.TrackOrder

interface TripRepository {
    suspend fun isTripActive(tripId: Long): Boolean


    /**
     * cityId defaults to null, so callers may save trips without it.
     */
    suspend fun saveTrips(trips: List<Trip>?, cityId: Int? = null)


    suspend fun getTripsForBase(baseId: Int?): List<Trip>


    suspend fun getTripCount(baseId: Int?): Int


    suspend fun getTrip(tripId: Long): Trip?


    suspend fun updateTripLocation(tripId: Long, cycles: Int, lastLocation: Location)


    /**
     * Returns the cycle count and location pair that matches the arguments of updateTripLocation.
     */
    suspend fun getTripLocation(tripId: Long): Pair<Int, Location?>?


    suspend fun getTrackOrder(tripId: Long?): TrackOrder?


    suspend fun clearTrackOrders()


    suspend fun saveTrackOrder(details: TrackOrder?)


    suspend fun clearTrips(baseId: Int)


    suspend fun clearAllTrips()


    suspend fun isTripUpdatedSince(baseId: Int, timestamp: Long?): Boolean

    fun getTripIdForBase(baseId: Int): Long?
}
