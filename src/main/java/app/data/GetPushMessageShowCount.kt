/*
 * Returns the show count stored for a push message; a null or empty uuid, a missing row or any
 * thrown error all give 0.
 */
package app.data

suspend fun LocalDataSourceImpl.getPushMessageShowCount(uuid: String?): Int {
    return try {
        if (uuid.isNullOrEmpty()) {
            0
        } else {
            getDatabase().pushMessageDao.getByType(uuid)?.showCount ?: 0
        }
    } catch (th: Throwable) {
        th.printStackTrace()
        0
    }
}
