/*
 * Bulk-inserts push messages and tells observers that push message data changed when the insert
 * returns any ids.
 */
package app.data

import app.dao.PushMessageWrapper
import com.priravik.priravik.struct.PushMessage

internal suspend fun NewLocalDataSourceImpl.savePushMessages(pushMessages: List<PushMessage>?): Boolean {
        return try {
            if (pushMessages == null) false
            else {
                // Messages with a null or empty uuid are dropped before conversion.
                val ids = database.pushMessageDao.insertAll(
                        PushMessageWrapper.fromPushMessages(
                                pushMessages.filter { !it.uuid.isNullOrEmpty() }
                        )
                )
                // An empty id list skips the notification, but the result is still true.
                if (ids.isNotEmpty()) notifyDataChanged(DataType.PushMessages)
                true
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            false
        }
    }
