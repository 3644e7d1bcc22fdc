package migrations

import android.content.Context
import c1.b_2
import f1.g_2
import lj.a_2

class Migration7To8(private val context: Context) : b_2(7, 8) {
    override fun a(database: g_2) {
        runCatching {
            database.y("ATTACH DATABASE '" + context.getDatabasePath("priravik") + "' AS tempDb")

            recreateHelloTable(database)

            // Stores one row under id 0. An empty source gives NULL hello_json, and multiple rows
            // take the first.
            database.y(
                """INSERT INTO main.hello (id, hello_json) VALUES(0, (SELECT json_data FROM tempDb.hello))""",
            )
            database.y(
                """DROP TABLE IF EXISTS tempDb.hello""",
            )
        }.onFailure {
            a_2.a.c(it)
            // On failure the table is recreated empty.
            recreateHelloTable(database)
        }
    }

    private fun recreateHelloTable(database: g_2) {
        database.y("DROP TABLE IF EXISTS hello")

        val createHelloTableQuery = """CREATE TABLE IF NOT EXISTS main.hello (
    'id' INTEGER NOT NULL,
    'hello_json' TEXT,
    PRIMARY KEY ('id')
)"""

        database.y(createHelloTableQuery)
    }
}
