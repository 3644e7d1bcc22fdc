package app.data

import com.priravik.priravik.struct.PushMessage

/**
 * Implementation of PushMessageRepository backed by the local data source.
 */
internal class PushMessageRepositoryImpl(
    private val localDataSource: LocalDataSource,
) : PushMessageRepository {
    /**
     * Returns what the local source reports as unread push messages, not every stored message.
     */
    override suspend fun getAll(): List<PushMessage> = localDataSource.getUnreadPushMessages()

    /**
     * Wraps the single UUID in a one-element list so both delete paths share one local call.
     */
    override suspend fun deleteByUuid(uuid: String): Boolean = localDataSource.deletePushMessagesByUuids(listOf(uuid))

    override suspend fun deleteByUuids(uuidList: List<String>): Boolean = localDataSource.deletePushMessagesByUuids(uuidList)

    /**
     * Deletes the push messages of this message id (the server's messageid); the local deleteTripsByIds
     * removes push messages, not trips.
     */
    override suspend fun deleteById(id: String): Boolean = localDataSource.deleteTripsByIds(listOf(id))

    override suspend fun saveList(pushMessages: List<PushMessage>) {
        // Passes a copy of the list, so later edits to the caller's list don't affect what is
        // saved.
        localDataSource.savePushMessages(pushMessages.toList())
    }
}
