/*
 * Suspending Room queries over the Notifications table, whose NotificationWrapper rows are keyed
 * by uuid, so insert replaces any row with the same uuid.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface NotificationDao {
    @Query("SELECT * FROM Notifications")
    suspend fun getAll(): List<NotificationWrapper>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(item: NotificationWrapper): Long

    /**
     * Returns how many rows were deleted, 0 when no uuid matches.
     */
    @Query("DELETE FROM Notifications WHERE uuid = :id")
    suspend fun deleteById(id: String): Int

    /**
     * Same query as getById; both return null when no row matches.
     */
    @Query("SELECT * FROM Notifications WHERE uuid = :uuid LIMIT 1")
    suspend fun getByUuid(uuid: String): NotificationWrapper?

    @Query("SELECT * FROM Notifications WHERE uuid = :id LIMIT 1")
    suspend fun getById(id: String): NotificationWrapper?

    @Query("DELETE FROM Notifications WHERE uuid IN (:uuidList)")
    suspend fun deleteByUuids(uuidList: List<String>): Int

    @Query("DELETE FROM Notifications WHERE uuid = :uuid")
    suspend fun deleteByUuid(uuid: String): Int
}
