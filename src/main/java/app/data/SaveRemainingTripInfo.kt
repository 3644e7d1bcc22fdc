/*
 * Updates a trip's remaining count and position from a Location, logging failures through Timber
 * instead of propagating them.
 */
package app.data

import android.location.Location
import app.dao.RemainingTripInfoWrapper
import timber.log.Timber

internal suspend fun NewLocalDataSourceImpl.saveRemainingTripInfo(tripId: Long, remaining: Int, location: Location) {
    // Only latitude, longitude and altitude are taken from the Location.
    val tripInfo = RemainingTripInfoWrapper(tripId, remaining, location.latitude, location.longitude, location.altitude)
    try {
        database.tripDao.updateTripEntity(tripInfo)
    } catch (t: Throwable) {
        Timber.e(t)
    }
}
