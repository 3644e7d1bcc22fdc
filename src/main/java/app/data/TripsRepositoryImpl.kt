/*
 * Backs the trip repository with a local data source and an in-memory key-value cache, whose
 * "Trips" entry is removed whenever trips are bulk-deleted by type. Reads merge common trips with
 * joint trips and order them with two sorting passes. Writes split a mixed list by type and cast
 * each element to its storage struct. Single-trip lookup and delete try common trips first, then
 * joint trips.
 */
package app.data

import android.location.Location
import app.model.Trip
import app.model.TripType
import app.model.TripType.COMMON_TRIP
import app.model.TripType.SHORT_JOINT_TRIP
import com.priravik.priravik.struct.ShortJointTrip
import com.priravik.priravik.struct.TrackOrder
import com.priravik.priravik.struct.status.Status
import storage.KeyValueStore

class TripsRepositoryImpl(
    private val localDataSource: LocalDataSource,
    private val memoryCache: KeyValueStore
) : TripRepository {

    override suspend fun getTrackOrder(tripId: Long?) = tripId?.let { localDataSource.getTrackOrder(it) }

    override suspend fun getTripLocation(tripId: Long) = localDataSource.getTripLocation(tripId)

    override fun getTripIdForBase(baseId: Int) = localDataSource.getTripUpdateTime(baseId)

    override suspend fun clearTrips(baseId: Int) { localDataSource.deleteTripByBaseId(baseId) }

    override suspend fun getTripsForBase(baseId: Int?): List<Trip> {
        // With a base id, per-base statuses are used, falling back to all trips when they are
        // null; joint trips are appended in every case.
        val trips = when (baseId) {
            null -> localDataSource.getTrips()
            else -> localDataSource.getTripStatuses(baseId) ?: localDataSource.getTrips()
        } + localDataSource.getJointTrips()

        // Because sortedWith is stable, the second pass keeps the first pass's startDate order
        // among ties. Example: selectable A (start 5) and B (start 2), non-selectable C (time 10)
        // and D (time 30) come out as B, A, D, C. distinct() then keeps the first of any equal
        // trips.
        return trips
            .sortedWith(TieBreakComparator(PrimaryTypeComparator))
            .sortedWith(TimestampComparator)
            .distinct()
    }

    /** The interactor's name for [deleteTrip]: true when a cached trip was dropped. */
    override suspend fun isTripActive(tripId: Long): Boolean = deleteTrip(tripId)

    /**
     * A matching common trip is deleted even if a joint trip has the same id; false only when
     * neither exists.
     */
    suspend fun deleteTrip(tripId: Long): Boolean {
        localDataSource.getTrip(tripId)?.let {
            return localDataSource.deleteTrip(tripId)
        }

        localDataSource.getJointTrip(tripId)?.let {
            return localDataSource.removeJointTrip(it)
        }

        return false
    }

    suspend fun deleteAllTrips() {
        // Track orders go first; the type-based delete then also removes the cache entry.
        localDataSource.clearTrackOrders()
        deleteTripsByType(COMMON_TRIP, SHORT_JOINT_TRIP)
    }

    override suspend fun clearAllTrips() { deleteAllTrips() }

    override suspend fun clearTrackOrders() { localDataSource.clearTrackOrders() }


    override suspend fun saveTrips(trips: List<Trip>?, cityId: Int?) {
        // An empty list still reaches saveTrips, while elements that fail the cast are silently
        // dropped.
        if (trips == null) return

        localDataSource.saveTrips(
            trips.filter { it.type == COMMON_TRIP }.mapNotNull { it as? Status },
            cityId
        )

        // Unlike common trips, joint trips are saved only when at least one remains after the
        // cast.
        trips.filter { it.type == SHORT_JOINT_TRIP }.mapNotNull { it as? ShortJointTrip }.takeIf { it.isNotEmpty() }?.let {
            localDataSource.saveShortJointTrips(it)
        }
    }


    override suspend fun getTripCount(baseId: Int?): Int {
        return localDataSource.getTripId(baseId) + localDataSource.getTripsCount()
    }

    override suspend fun getTrip(tripId: Long): Trip? {
        return localDataSource.getTrip(tripId) ?: localDataSource.getJointTrip(tripId)
    }

    suspend fun deleteTripsByType(vararg types: TripType) {
        // Set only by the two handled types, so passing just other types leaves the cache
        // untouched.
        var cleaned = false
        types.forEach {
            when(it) {
                COMMON_TRIP -> {
                    localDataSource.deleteAllTrips()
                    cleaned = true
                }

                SHORT_JOINT_TRIP -> {
                    localDataSource.removeAllJointTrips()
                    cleaned = true
                }

                else -> {}
            }
        }

        // Drop the cached trips once any type was cleared
        if (cleaned) {
            memoryCache.remove("Trips")
        }
    }

    override suspend fun isTripUpdatedSince(baseId: Int, timestamp: Long?): Boolean {
        return localDataSource.updateTripTimestamp(baseId, timestamp)
    }

    override suspend fun updateTripLocation(tripId: Long, cycles: Int, lastLocation: Location) {
        return localDataSource.saveTrackPoint(tripId, cycles, lastLocation)
    }

    override suspend fun saveTrackOrder(details: TrackOrder?) {
        details?.let {
           localDataSource.saveTrackOrder(it)
        }
    }

    private object PrimaryTypeComparator : Comparator<Trip> {
        override fun compare(item1: Trip, item2: Trip): Int {
            // Negating puts selectable trips first, because false orders before true.
            return compareValues(!item1.isSelectable, !item2.isSelectable)
        }
    }


    // Selectable items first, then the rest by descending status time
    private object TimestampComparator : Comparator<Trip> {
        override fun compare(item1: Trip, item2: Trip): Int {
            return compareValues(
                if (!item2.isSelectable) item2.statusTime else Long.MAX_VALUE,
                if (!item1.isSelectable) item1.statusTime else Long.MAX_VALUE
            )
        }
    }

    /**
     * Falls back to ascending startDate only when the wrapped comparator reports a tie.
     */
    private class TieBreakComparator(
        private val comparator: Comparator<Trip>
    ) : Comparator<Trip> {

        override fun compare(item1: Trip, item2: Trip): Int {
            val result = comparator.compare(item1, item2)
            return if (result != 0) {
                result
            } else {
                compareValues(item1.startDate, item2.startDate)
            }
        }
    }
}
