/*
 * Upgrades the schema from 10 to 11 by deleting every row in notifications while keeping the table
 * itself.
 */
package migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration10To11 : Migration(10, 11) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL(
            """DELETE FROM 'notifications'""",
        )
    }
}
