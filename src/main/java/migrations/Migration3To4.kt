/*
 * Upgrades 3 to 4 by replacing push_messages with a uuid-keyed layout that adds message id and
 * delivery time columns.
 */
package migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration3To4 : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Dropping first is needed so IF NOT EXISTS cannot keep the old id-keyed layout; any old
        // rows are lost.
        database.execSQL("DROP TABLE IF EXISTS 'push_messages'")

        val createPushMessagesTableQuery = """CREATE TABLE IF NOT EXISTS 'push_messages' (
    'uuid' TEXT NOT NULL,
    'message_id' TEXT,
    'delivery_timestamp' BIGINT,
    'push_message_json' TEXT,
    PRIMARY KEY('uuid')
)"""

        database.execSQL(createPushMessagesTableQuery)
    }
}
