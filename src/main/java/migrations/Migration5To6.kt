/*
 * Upgrades 5 to 6 by replacing tariffs and payment_methods with fresh tables, which discards their
 * rows. tariffs is keyed by a text id. payment_methods is keyed by the pair of id and type, so one
 * id may appear once per type. Later migrations replace or remove both tables.
 */
package migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration5To6 : Migration(5, 6) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("DROP TABLE IF EXISTS 'tariffs'")
        database.execSQL("DROP TABLE IF EXISTS 'payment_methods'")

        val createTariffsTableQuery = """CREATE TABLE IF NOT EXISTS 'tariffs' (
    'id' TEXT NOT NULL,
    'tariff_json' TEXT,
    PRIMARY KEY('id')
)                """

        database.execSQL(createTariffsTableQuery)
        val createPaymentMethodsTableQuery = """CREATE TABLE IF NOT EXISTS 'payment_methods' (
    'id' INTEGER NOT NULL,
    'type' TEXT NOT NULL,
    'payment_method_json' TEXT,
    PRIMARY KEY('id', 'type')
)"""

        database.execSQL(createPaymentMethodsTableQuery)
    }
}
