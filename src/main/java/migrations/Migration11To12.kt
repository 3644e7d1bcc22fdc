/*
 * Upgrades 11 to 12 by adding joint_trips, keyed by a text id, with nullable JSON. IF NOT EXISTS
 * leaves any existing table untouched.
 */
package migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration11To12 : Migration(11, 12) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL(
            """CREATE TABLE IF NOT EXISTS joint_trips (
    'id' TEXT NOT NULL,
    'trip_json' TEXT,
    PRIMARY KEY ('id')
)""",
        )
    }
}
