/*
 * Upgrades 1 to 2 by creating three independent tables, so the order of the three calls does not
 * matter. IF NOT EXISTS makes each call skip a table that already exists, with its layout
 * unchanged.
 */
package migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration1To2 : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        createPushMessagesTable(database)
        createPushMessageDetailsTable(database)
        createMenuClicksTable(database)
    }

    /**
     * Keyed by a BIGINT id with nullable JSON; Migration3To4 drops and replaces it with a
     * uuid-keyed layout.
     */
    private fun createPushMessagesTable(database: SupportSQLiteDatabase) {
        val createPushMessagesTableQuery = """CREATE TABLE IF NOT EXISTS 'push_messages' ( 
    'id' BIGINT NOT NULL,
    'push_message_json' TEXT, 
    PRIMARY KEY('id')
)"""

        database.execSQL(createPushMessagesTableQuery)
    }

    /**
     * Holds one row per type with a required show count.
     */
    private fun createPushMessageDetailsTable(database: SupportSQLiteDatabase) {
        val createPushMessagesTableQuery = """CREATE TABLE IF NOT EXISTS 'push_message_details' (
    'type' TEXT NOT NULL,
    'show_count' INTEGER NOT NULL,
    PRIMARY KEY('type')
)"""

        database.execSQL(createPushMessagesTableQuery)
    }

    /**
     * Keyed by timestamp alone, so two clicks recorded with the same timestamp cannot both be
     * stored.
     */
    private fun createMenuClicksTable(database: SupportSQLiteDatabase) {
        val createPushMessagesTableQuery = """CREATE TABLE IF NOT EXISTS 'menu_clicks' (
    'timestamp' BIGINT NOT NULL,
    'type' TEXT NOT NULL,
    'city_id' INTEGER NOT NULL,
    PRIMARY KEY('timestamp')
)"""

        database.execSQL(createPushMessagesTableQuery)
    }
}
