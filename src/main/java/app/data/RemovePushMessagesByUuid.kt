/*
 * Deletes the push messages with the given uuids and sends a PushMessages change only when at
 * least one row was removed.
 */
package app.data

suspend fun LocalDataSourceImpl.removePushMessagesByUuid(uuids: List<String>?): Boolean {
    return try {
        if (uuids != null) {
            val removed = getDatabase().pushMessageDao.deleteByUuids(uuids)
            if (removed > 0) {
                notifyDataChanged(DataType.PushMessages)
            }
        }
        // A null list or zero deletions still return true; only a thrown error gives false.
        true
    } catch (th: Throwable) {
        th.printStackTrace()
        false
    }
}
