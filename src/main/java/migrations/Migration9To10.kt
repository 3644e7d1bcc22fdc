/*
 * Upgrades 9 to 10 by deleting every row from push_messages while keeping its schema.
 */
package migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration9To10 : Migration(9, 10) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL(
            """DELETE FROM 'push_messages'""",
        )
    }
}
