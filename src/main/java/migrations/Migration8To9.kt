package migrations

import c1.b_2
import f1.g_2

class Migration8To9 : b_2(8, 9) {
    override fun a(database: g_2) {
        // Replaced with a code-keyed layout, so existing tariff rows are discarded.
        database.y("DROP TABLE IF EXISTS 'tariffs'")

        val createTariffsTableQuery = """CREATE TABLE IF NOT EXISTS 'tariffs' (
    'code' TEXT NOT NULL,
    'tariff_json' TEXT,
    PRIMARY KEY('code'))"""

        database.y(createTariffsTableQuery)
    }
}
