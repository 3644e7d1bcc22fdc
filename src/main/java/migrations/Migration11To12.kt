package migrations

import c1.b_2
import f1.g_2

class Migration11To12 : b_2(11, 12) {
    override fun a(database: g_2) {
        // IF NOT EXISTS makes rerunning this on an existing table a no-op.
        database.y(
            """CREATE TABLE IF NOT EXISTS joint_trips (
    'id' TEXT NOT NULL,
    'trip_json' TEXT,
    PRIMARY KEY ('id')
)""",
        )
    }
}
