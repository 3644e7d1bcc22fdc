package migrations

import c1.b_2
import f1.g_2

class Migration12To13 : b_2(12, 13) {
    override fun a(database: g_2) {
        // Keyed by id alone, so each trip holds at most one details row.
        database.y(
            """CREATE TABLE IF NOT EXISTS joint_trip_details (
    'id' TEXT NOT NULL,
    'trip_details_json' TEXT,
    PRIMARY KEY ('id')
)""",
        )
    }
}
