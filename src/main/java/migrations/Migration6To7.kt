package migrations

import c1.b_2
import f1.g_2

class Migration6To7 : b_2(6, 7) {
    override fun a(database: g_2) {
        // Dropped first so IF NOT EXISTS creates the new layout; old rows are discarded.
        database.y("DROP TABLE IF EXISTS 'notifications'")

        val createNotificationsTableQuery = """CREATE TABLE IF NOT EXISTS 'notifications' (
    'uuid' TEXT NOT NULL,
    'is_shown' INTEGER NOT NULL,
    'message_id' TEXT,
    'delivery_timestamp' BIGINT,
    'push_message_json' TEXT,
    PRIMARY KEY('uuid')
)"""

        database.y(createNotificationsTableQuery)
    }
}
