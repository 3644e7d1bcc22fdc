/*
 * Upgrades 6 to 7 by dropping notifications and recreating it keyed by uuid, with a required
 * is_shown flag and nullable message fields. Any old rows are lost.
 */
package migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration6To7 : Migration(6, 7) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("DROP TABLE IF EXISTS 'notifications'")

        val createNotificationsTableQuery = """CREATE TABLE IF NOT EXISTS 'notifications' (
    'uuid' TEXT NOT NULL,
    'is_shown' INTEGER NOT NULL,
    'message_id' TEXT,
    'delivery_timestamp' BIGINT,
    'push_message_json' TEXT,
    PRIMARY KEY('uuid')
)"""

        database.execSQL(createNotificationsTableQuery)
    }
}
