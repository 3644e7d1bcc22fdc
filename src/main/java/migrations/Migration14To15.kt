package migrations

import c1.b_2
import f1.g_2

class Migration14To15 : b_2(14, 15) {
    override fun a(database: g_2) {
        // Only id is required; every other column may be null.
        database.y(
            """CREATE TABLE IF NOT EXISTS identity_status (
    'id' INTEGER NOT NULL,
    'id_phone' TEXT,
    'mcc' TEXT,
    'code' TEXT,
    'is_completed' INTEGER,
    PRIMARY KEY ('id')
)""",
        )
    }
}
