/*
 * Inserts one joint trip's details through the trip DAO. It returns true after the insert, and
 * false for null input or any thrown error.
 */
package app.data

import app.dao.JointTripDetailsWrapper
import com.priravik.priravik.struct.JointTripInfo

suspend fun NewLocalDataSourceImpl.saveJointTripDetailsBlock(tripInfo: JointTripInfo?,
    ldsi: NewLocalDataSourceImpl
): Boolean = try {
    if (tripInfo != null) {
        getDatabase().tripDao.insertDetails(JointTripDetailsWrapper.wrap(tripInfo))

        true
    } else {
        false
    }
} catch (e: Throwable) {
    e.printStackTrace()

    false
}
