/*
 * Upgrades 14 to 15 by adding identity_status, keyed by an integer id. Every other column,
 * including is_completed, may be NULL.
 */
package migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration14To15 : Migration(14, 15) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL(
            """CREATE TABLE IF NOT EXISTS identity_status (
    'id' INTEGER NOT NULL,
    'id_phone' TEXT,
    'mcc' TEXT,
    'code' TEXT,
    'is_completed' INTEGER,
    PRIMARY KEY ('id')
)""",
        )
    }
}
