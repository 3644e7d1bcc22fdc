package migrations

import c1.b_2
import f1.g_2

class Migration16To17 : b_2(16, 17) {
    override fun a(database: g_2) {
        // Omitted counters and coordinates default to 0, so only trip_id must be supplied.
        database.y(
            """CREATE TABLE IF NOT EXISTS remaining_trip_info (
    'trip_id' INTEGER NOT NULL,
    'tta_cycles' INTEGER NOT NULL DEFAULT 0,
    'lat' REAL NOT NULL DEFAULT 0,
    'lon' REAL NOT NULL DEFAULT 0,
    'alt' REAL NOT NULL DEFAULT 0,
    PRIMARY KEY ('trip_id')
)""",
        )
    }
}
