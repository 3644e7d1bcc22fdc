package migrations

import c1.b_2
import f1.g_2

class Migration13To14 : b_2(13, 14) {
    override fun a(database: g_2) {
        // One row per type; is_shown is required and onboarding_json may be null.
        database.y(
            """CREATE TABLE IF NOT EXISTS onboarding (
    'type' TEXT NOT NULL,
    'is_shown' INTEGER NOT NULL,
    'onboarding_json' TEXT,
    PRIMARY KEY ('type')
)""",
        )
    }
}
