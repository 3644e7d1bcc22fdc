/*
 * Upgrades 12 to 13 by adding joint_trip_details, keyed by a text id, with nullable JSON. IF NOT
 * EXISTS leaves any existing table untouched.
 */
package migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration12To13 : Migration(12, 13) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL(
            """CREATE TABLE IF NOT EXISTS joint_trip_details (
    'id' TEXT NOT NULL,
    'trip_details_json' TEXT,
    PRIMARY KEY ('id')
)""",
        )
    }
}
