/*
 * Upgrades 15 to 16 by rebuilding trips and joint_trips with new layouts and adding
 * archive_order_date. The detail tables are emptied and the trip tables dropped, so no stored trip
 * or detail rows survive the upgrade.
 */
package migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration15To16 : Migration(15, 16) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // trip_details must exist here, because DELETE has no IF EXISTS form and would throw,
        // failing the migration.
        database.execSQL(
            """DELETE FROM trip_details""",
        )
        // Dropping before creating is needed because IF NOT EXISTS would otherwise keep the old
        // trips layout, whose createTimestamp is TEXT.
        database.execSQL(
            """DROP TABLE IF EXISTS trips""",
        )
        database.execSQL(
            """CREATE TABLE IF NOT EXISTS trips (
    'id' TEXT NOT NULL,
    'baseId' INTEGER NOT NULL,
    'isActive' INTEGER NOT NULL,
    'createTimestamp' INTEGER,
    'trip_json' TEXT,
    PRIMARY KEY ('id', 'baseId')
)""",
        )
        database.execSQL(
            """DELETE FROM joint_trip_details""",
        )
        database.execSQL(
            """DROP TABLE IF EXISTS joint_trips""",
        )
        // Compared with the Migration11To12 layout, joint_trips gains a nullable createTimestamp.
        database.execSQL(
            """CREATE TABLE IF NOT EXISTS joint_trips (
    'id' TEXT NOT NULL,
    'createTimestamp' INTEGER,
    'trip_json' TEXT,
    PRIMARY KEY ('id')
)""",
        )
        // One row per base_id; timestamp may be NULL and defaults to NULL.
        database.execSQL(
            """CREATE TABLE IF NOT EXISTS archive_order_date (
    'base_id' INTEGER NOT NULL,
    'timestamp' INTEGER DEFAULT NULL,
    PRIMARY KEY ('base_id')
)""",
        )
    }
}
