/*
 * Deletes trip details keyed by the status entry's id as a string, and sends a Trips change only
 * if a row was actually removed.
 */
package app.data

import com.priravik.priravik.struct.status.Status

suspend fun LocalDataSourceImpl.removeTrip(entry: Status?): Boolean {
    return try {
        if (entry != null) {
            val tripId = entry.id.toString()
            val removed = getDatabase().tripDao.deleteDetailsById(tripId)
            if (removed > 0) {
                notifyDataChanged(DataType.Trips)
            }
        }
        // A null entry or nothing deleted still counts as success; false only means an exception
        // was caught.
        true
    } catch (th: Throwable) {
        th.printStackTrace()
        false
    }
}
