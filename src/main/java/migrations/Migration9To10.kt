package migrations

import c1.b_2
import f1.g_2

class Migration9To10 : b_2(9, 10) {
    override fun a(database: g_2) {
        // Clears all rows but keeps the table and its schema.
        database.y(
            """DELETE FROM 'push_messages'""",
        )
    }
}
