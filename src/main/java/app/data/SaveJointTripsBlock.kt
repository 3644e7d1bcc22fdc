/*
 * Replaces the stored joint trips with a new list inside one Room transaction, so the inner delete
 * and insert commit or roll back together.
 */
package app.data

import androidx.room.withTransaction
import com.priravik.priravik.struct.ShortJointTrip

suspend fun NewLocalDataSourceImpl.saveJointTripsBlock(
    tripInfos: List<ShortJointTrip>,
    ldsi: NewLocalDataSourceImpl): Boolean = try {
    // An empty list skips the transaction and leaves stored trips untouched, yet still returns
    // true.
    if (!tripInfos.isEmpty()) {
        getDatabase().withTransaction {
            ldsi.saveJointTripsInnerBlock(ldsi, tripInfos)
        }
    }
    true
} catch (e: Throwable) {
    e.printStackTrace()

    false
}
