/*
 * Upgrades 2 to 3 by adding favorites, keyed by a text id with nullable JSON, unless it already
 * exists.
 */
package migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration2To3 : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        val createFavoritesTableQuery = """CREATE TABLE IF NOT EXISTS 'favorites' (
    'id' TEXT NOT NULL,
    'favorite_json' TEXT,
     PRIMARY KEY('id')
)"""

        database.execSQL(createFavoritesTableQuery)
    }
}
