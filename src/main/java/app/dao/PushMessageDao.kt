/*
 * Suspending store of push messages: detail records are inserted singly and found by type, while
 * message wrappers are inserted, listed, counted and deleted.
 */
package app.dao

interface PushMessageDao {
    suspend fun insert(item: PushMessageDetailsWrapper): Long

    suspend fun insertAll(item: List<PushMessageWrapper>): List<Long>

    suspend fun getByType(type: String): PushMessageDetailsWrapper?

    suspend fun getAll(): List<PushMessageWrapper>

    suspend fun count(): Int

    suspend fun deleteAll(): Int

    suspend fun deleteByUuids(uuidList: List<String>): Int

    suspend fun deleteByIds(idList: List<String>): Int
}
