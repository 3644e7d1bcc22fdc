/*
 * Upgrades 13 to 14 by adding onboarding, one row per text type. Each row has a required is_shown
 * integer flag and optional JSON.
 */
package migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration13To14 : Migration(13, 14) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL(
            """CREATE TABLE IF NOT EXISTS onboarding (
    'type' TEXT NOT NULL,
    'is_shown' INTEGER NOT NULL,
    'onboarding_json' TEXT,
    PRIMARY KEY ('type')
)""",
        )
    }
}
