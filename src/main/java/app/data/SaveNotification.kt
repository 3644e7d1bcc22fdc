/*
 * Saves a push notification through the notification DAO, returning true only when the insert runs
 * without error.
 */
package app.data

import app.dao.NotificationWrapper
import com.priravik.priravik.struct.PushMessage

internal suspend fun NewLocalDataSourceImpl.saveNotification(notification: PushMessage?): Boolean {
    return try {
        // Notifications without a uuid are rejected before any database call.
        if (notification == null || notification.uuid.isNullOrEmpty()) false
        else {
            database.notificationDao.insert(NotificationWrapper.toWrapper(notification))
            true
        }
    } catch (t: Throwable) {
        t.printStackTrace()
        false
    }
}
