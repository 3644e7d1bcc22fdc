package migrations

import c1.b_2
import f1.g_2

class Migration1To2 : b_2(1, 2) {
    /**
     * Creates three independent tables; IF NOT EXISTS leaves any existing table and its schema
     * unchanged.
     */
    override fun a(database: g_2) {
        createPushMessagesTable(database)
        createPushMessageDetailsTable(database)
        createMenuClicksTable(database)
    }

    private fun createPushMessagesTable(database: g_2) {
        val createPushMessagesTableQuery = """CREATE TABLE IF NOT EXISTS 'push_messages' ( 
    'id' BIGINT NOT NULL,
    'push_message_json' TEXT, 
    PRIMARY KEY('id')
)"""

        database.y(createPushMessagesTableQuery)
    }

    private fun createPushMessageDetailsTable(database: g_2) {
        val createPushMessagesTableQuery = """CREATE TABLE IF NOT EXISTS 'push_message_details' (
    'type' TEXT NOT NULL,
    'show_count' INTEGER NOT NULL,
    PRIMARY KEY('type')
)"""

        database.y(createPushMessagesTableQuery)
    }

    /**
     * Keyed by timestamp alone, so two clicks with the same timestamp conflict.
     */
    private fun createMenuClicksTable(database: g_2) {
        val createPushMessagesTableQuery = """CREATE TABLE IF NOT EXISTS 'menu_clicks' (
    'timestamp' BIGINT NOT NULL,
    'type' TEXT NOT NULL,
    'city_id' INTEGER NOT NULL,
    PRIMARY KEY('timestamp')
)"""

        database.y(createPushMessagesTableQuery)
    }
}
