package migrations

import android.content.Context
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import timber.log.Timber

class Migration7To8(private val context: Context) : Migration(7, 8) {
    override fun migrate(database: SupportSQLiteDatabase) {
        runCatching {
            // Migration4To5 leaves this same file attached as tempDb when both run in one upgrade
            // (SQLite refuses DETACH inside the upgrade's transaction), so a refused ATTACH reuses it.
            runCatching { database.execSQL("ATTACH DATABASE '" + context.getDatabasePath("priravik") + "' AS tempDb") }

            recreateHelloTable(database)

            // Stores one row under id 0. An empty source gives NULL hello_json, and multiple rows
            // take the first.
            database.execSQL(
                """INSERT INTO main.hello (id, hello_json) VALUES(0, (SELECT json_data FROM tempDb.hello))""",
            )
            database.execSQL(
                """DROP TABLE IF EXISTS tempDb.hello""",
            )
        }.onFailure {
            Timber.e(it)
            // On failure the table is recreated empty.
            recreateHelloTable(database)
        }
    }

    private fun recreateHelloTable(database: SupportSQLiteDatabase) {
        database.execSQL("DROP TABLE IF EXISTS main.hello")

        val createHelloTableQuery = """CREATE TABLE IF NOT EXISTS main.hello (
    'id' INTEGER NOT NULL,
    'hello_json' TEXT,
    PRIMARY KEY ('id')
)"""

        database.execSQL(createHelloTableQuery)
    }
}
