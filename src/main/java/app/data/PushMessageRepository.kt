package app.data

import com.priravik.priravik.struct.PushMessage

/**
 * Repository interface for PushMessage domain model operations.
 */
interface PushMessageRepository {
    /**
     * Retrieves the stored push messages.
     * @return List of PushMessage domain model objects
     */
    suspend fun getAll(): List<PushMessage>

    /**
     * Deletes a push message by its UUID.
     * @param uuid The unique identifier of the push message to delete
     */
    suspend fun deleteByUuid(uuid: String): Boolean

    /**
     * Deletes multiple push messages by their UUIDs.
     * @param uuidList List of unique identifiers of push messages to delete
     */
    suspend fun deleteByUuids(uuidList: List<String>): Boolean

    /**
     * Deletes push messages by their message id.
     * @param id The message id (the server's messageid) of the push messages to delete
     */
    suspend fun deleteById(id: String): Boolean

    /**
     * Saves a list of push messages.
     * @param pushMessages List of PushMessage domain model objects to save
     */
    suspend fun saveList(pushMessages: List<PushMessage>)
}
