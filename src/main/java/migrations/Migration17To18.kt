/*
 * Upgrades 17 to 18 by dropping payment_methods; IF EXISTS makes a missing table harmless.
 */
package migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration17To18 : Migration(17, 18) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL(
            """DROP TABLE IF EXISTS 'payment_methods'""",
        )
    }
}
