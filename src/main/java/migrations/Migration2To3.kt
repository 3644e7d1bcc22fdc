package migrations

import c1.b_2
import f1.g_2

class Migration2To3 : b_2(2, 3) {
    override fun a(database: g_2) {
        // Only id is required, so a row may have a null favorite_json.
        val createFavoritesTableQuery = """CREATE TABLE IF NOT EXISTS 'favorites' (
    'id' TEXT NOT NULL,
    'favorite_json' TEXT,
     PRIMARY KEY('id')
)"""

        database.y(createFavoritesTableQuery)
    }
}
