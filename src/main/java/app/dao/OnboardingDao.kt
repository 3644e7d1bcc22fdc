/*
 * Room access to the Onboarding table, keyed by type: save replaces a same-type row, and count
 * returns 1 only when that row's isShown is 1, else 0.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface OnboardingDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun save(data: OnboardingWrapper)

    @Query("SELECT * FROM 'Onboarding' WHERE type = :type LIMIT 1")
    suspend fun get(type: String): OnboardingWrapper?

    @Query("SELECT count(*) FROM 'Onboarding' WHERE type = :type AND isShown = 1 LIMIT 1")
    suspend fun count(type: String): Int
}
