/*
 * Deletes all joint trips, inserts the new list as wrappers, and signals a Trips data change when
 * the insert returns any ids.
 */
package app.data

import app.dao.JointTripWrapper
import com.priravik.priravik.struct.ShortJointTrip

suspend fun NewLocalDataSourceImpl.saveJointTripsInnerBlock(
    ldsi: NewLocalDataSourceImpl,
    tripInfos: List<ShortJointTrip>) {
    // When called from saveJointTripsBlock, this delete and the insert below run in the same
    // transaction.
    getDatabase().tripDao.deleteAllJointTrips()

    val entities = JointTripWrapper.toWrappers(tripInfos)
    val insertedIds = getDatabase().tripDao.insertTripInfos(entities)
    // An empty id list sends no change notification, even though the delete above already ran.
    if (insertedIds.isNotEmpty()) {
        ldsi.notifyDataChanged(DataType.Trips)
    }
}
