/*
 * Room row keeping a show count per type, defaulting to "unknown".
 */
package app.dao

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "MessageDetails")
data class PushMessageDetailsWrapper(
    @PrimaryKey val type: String = "unknown",
    val showCount: Int = 0
)
