/*
 * Upgrades 8 to 9 by dropping tariffs and recreating it keyed by code instead of id, so stored
 * tariffs are discarded.
 */
package migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration8To9 : Migration(8, 9) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("DROP TABLE IF EXISTS 'tariffs'")

        val createTariffsTableQuery = """CREATE TABLE IF NOT EXISTS 'tariffs' (
    'code' TEXT NOT NULL,
    'tariff_json' TEXT,
    PRIMARY KEY('code'))"""

        database.execSQL(createTariffsTableQuery)
    }
}
