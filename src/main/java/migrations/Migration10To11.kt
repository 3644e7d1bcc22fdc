package migrations

import c1.b_2
import f1.g_2

class Migration10To11 : b_2(10, 11) {
    override fun a(database: g_2) {
        // Removes every notification row; the table layout stays as before.
        database.y(
            """DELETE FROM 'notifications'""",
        )
    }
}
