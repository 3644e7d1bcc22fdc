package migrations

import c1.b_2
import f1.g_2

class Migration3To4 : b_2(3, 4) {
    override fun a(database: g_2) {
        // Dropped first, since IF NOT EXISTS would otherwise keep the old id-keyed table and its
        // rows.
        database.y("DROP TABLE IF EXISTS 'push_messages'")

        val createPushMessagesTableQuery = """CREATE TABLE IF NOT EXISTS 'push_messages' (
    'uuid' TEXT NOT NULL,
    'message_id' TEXT,
    'delivery_timestamp' BIGINT,
    'push_message_json' TEXT,
    PRIMARY KEY('uuid')
)"""

        database.y(createPushMessagesTableQuery)
    }
}
