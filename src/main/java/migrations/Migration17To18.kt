package migrations

import c1.b_2
import f1.g_2

class Migration17To18 : b_2(17, 18) {
    override fun a(database: g_2) {
        // Drops the table without recreating it, removing both its rows and its schema.
        database.y(
            """DROP TABLE IF EXISTS 'payment_methods'""",
        )
    }
}
