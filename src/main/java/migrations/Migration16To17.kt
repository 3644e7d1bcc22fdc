/*
 * Upgrades 16 to 17 by adding remaining_trip_info, one row per integer trip_id. Its counter and
 * coordinate columns are required but default to 0 when an insert omits them.
 */
package migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration16To17 : Migration(16, 17) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL(
            """CREATE TABLE IF NOT EXISTS remaining_trip_info (
    'trip_id' INTEGER NOT NULL,
    'tta_cycles' INTEGER NOT NULL DEFAULT 0,
    'lat' REAL NOT NULL DEFAULT 0,
    'lon' REAL NOT NULL DEFAULT 0,
    'alt' REAL NOT NULL DEFAULT 0,
    PRIMARY KEY ('trip_id')
)""",
        )
    }
}
