/*
 * Room row for one menu click, keyed by click timestamp.
 */
package app.dao

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class MenuClickItem(
    @PrimaryKey val timestamp: Long = -1,
    val type: String = "",
    val cityId: Int = -1
)
