package migrations

import c1.b_2
import f1.g_2

class Migration15To16 : b_2(15, 16) {
    override fun a(database: g_2) {
        // Details are cleared before trips are dropped, so none outlive their trips.
        database.y(
            """DELETE FROM trip_details""",
        )
        database.y(
            """DROP TABLE IF EXISTS trips""",
        )
        // createTimestamp becomes INTEGER, and SQLite cannot change a column type, so the table is
        // recreated.
        database.y(
            """CREATE TABLE IF NOT EXISTS trips (
    'id' TEXT NOT NULL,
    'baseId' INTEGER NOT NULL,
    'isActive' INTEGER NOT NULL,
    'createTimestamp' INTEGER,
    'trip_json' TEXT,
    PRIMARY KEY ('id', 'baseId')
)""",
        )
        database.y(
            """DELETE FROM joint_trip_details""",
        )
        database.y(
            """DROP TABLE IF EXISTS joint_trips""",
        )
        database.y(
            """CREATE TABLE IF NOT EXISTS joint_trips (
    'id' TEXT NOT NULL,
    'createTimestamp' INTEGER,
    'trip_json' TEXT,
    PRIMARY KEY ('id')
)""",
        )
        // timestamp defaults to NULL when an insert omits it.
        database.y(
            """CREATE TABLE IF NOT EXISTS archive_order_date (
    'base_id' INTEGER NOT NULL,
    'timestamp' INTEGER DEFAULT NULL,
    PRIMARY KEY ('base_id')
)""",
        )
    }
}
