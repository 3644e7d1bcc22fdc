/*
 * Declares storage operations for several kinds of record. TripWrapper records are grouped by an
 * integer baseId. Joint-trip and trip-detail JSON records are keyed by a string id. Remaining-trip
 * progress is keyed by a Long trip id. Archive order dates are also covered.
 */
package app.dao

interface TripDao {

    suspend fun getTripsByBaseId(baseId: Int): List<TripWrapper>

    suspend fun countByBaseId(baseId: Int): Int

    /**
     * This is the only member that is not a suspend function, so it can be called outside a
     * coroutine.
     */
    fun findIdByBaseId(baseId: Int): Long?

    suspend fun insertEntity(entity: ArchiveOrderDateWrapper)

    suspend fun insertDetails(details: JointTripDetailsWrapper): Long

    suspend fun insertEntityDetails(details: TripDetailsWrapper): Long

    suspend fun insertTrips(trips: List<TripWrapper>): List<Long>

    suspend fun insertTripInfos(trips: List<JointTripWrapper>): List<Long>

    suspend fun deleteByBaseId(baseId: Int)

    suspend fun clearTrips()

    suspend fun countTrips(): Int

    suspend fun countJointTrips(): Int

    suspend fun countDetails(): Int

    suspend fun deleteById(id: String): Int

    suspend fun getDetailsEntity(id: String): TripDetailsWrapper?

    suspend fun getJointDetailsById(id: String): JointTripDetailsWrapper?

    suspend fun deleteDetailsById(id: String): Int

    /**
     * Progress is looked up by a Long trip id, while trip and detail records use String ids.
     */
    suspend fun getTripEntity(tripId: Long): RemainingTripInfoWrapper?

    suspend fun getTrip(id: String): TripWrapper?

    suspend fun deleteTrip(id: String): Int

    suspend fun getJointTrip(id: String): JointTripWrapper?

    suspend fun getAllTrips(): List<TripWrapper>

    suspend fun getAllJointTrips(): List<JointTripWrapper>

    suspend fun updateTripEntity(entity: RemainingTripInfoWrapper)

    suspend fun deleteAllTrips(): Int

    suspend fun deleteDetailsOlderThan(olderThan: Long)

    suspend fun deleteOlderThan(olderThan: Long)

    suspend fun deleteArchiveOrderDates(): Int

    /**
     * Takes the same integer baseId that groups TripWrapper records.
     */
    suspend fun deleteArchiveOrderDate(baseId: Int): Int

    /**
     * Removes the stored remaining-trip progress of one trip (remaining_trip_info).
     */
    suspend fun deleteTripEntity(tripId: Long): Int

    suspend fun deleteAllJointTrips(): Int

    suspend fun deleteAllTripDetails(): Int
}
