package migrations

import c1.b_2
import f1.g_2

class Migration5To6 : b_2(5, 6) {
    override fun a(database: g_2) {
        // Both tables are dropped first so the new column layouts replace the old ones.
        database.y("DROP TABLE IF EXISTS 'tariffs'")
        database.y("DROP TABLE IF EXISTS 'payment_methods'")

        val createTariffsTableQuery = """CREATE TABLE IF NOT EXISTS 'tariffs' (
    'id' TEXT NOT NULL,
    'tariff_json' TEXT,
    PRIMARY KEY('id')
)                """

        database.y(createTariffsTableQuery)
        // Composite key: the same id may appear once per type.
        val createPaymentMethodsTableQuery = """CREATE TABLE IF NOT EXISTS 'payment_methods' (
    'id' INTEGER NOT NULL,
    'type' TEXT NOT NULL,
    'payment_method_json' TEXT,
    PRIMARY KEY('id', 'type')
)"""

        database.y(createPaymentMethodsTableQuery)
    }
}
