/*
 * Records how often a push message type was shown, turning missing input and any thrown error into
 * a false result.
 */
package app.data

import app.dao.PushMessageDetailsWrapper

internal suspend fun NewLocalDataSourceImpl.savePushMessageShowCount(
        pushMessageType: String?,
        count: Int?
) : Boolean {
    return try {
        // An empty type string counts as missing, the same as null.
        if (pushMessageType.isNullOrEmpty() || count == null) false
        else {
            database.pushMessageDao.insert(
                    PushMessageDetailsWrapper(pushMessageType, count)
            )
            true
        }
    } catch (t: Throwable) {
        t.printStackTrace()
        false
    }
}
