/*
 * Builds SQLite files shaped like those that older installs left behind, opens them through
 * LocalDataSourceImpl with the component's Room migrations, and checks that their rows survive.
 * The version-10 test fills the VERSION_10 tables in a separate directory. A ContextWrapper
 * redirects only getDatabasePath there, so the app's own database stays untouched as the
 * reference. schema() then compares the migrated file with that reference. The version-4 test adds
 * the first versions' database at the app's real database path and expects its hello row to come
 * through.
 */
package app.data

import android.content.ContextWrapper
import android.database.sqlite.SQLiteDatabase
import android.location.Location
import app.di.RootComponent
import com.priravik.priravik.PriravikApplication
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app's database opened over a file an older version left: the migrations bring it to the current schema. */
@RunWith(RobolectricTestRunner::class)
class DatabaseMigrationTest {

    @Test
    fun version10FileKeepsItsRowsAndEndsWithTheFreshSchema() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val component = (app as PriravikApplication).generatedComponent() as RootComponent
        // The one file name serves both the app's database and the old-install copy, so schema()
        // compares files that the code opens in the same way.
        val name = app.packageName + "-db"
        // the app's own database, made by createAllTables at its start
        component.localDataSource().countAllTrips(null)
        // A directory of its own under cacheDir keeps the old file apart from the app's database
        // of the same name.
        val dir = File(app.cacheDir, "old-install").apply { mkdirs() }
        // Every call except getDatabasePath goes to the application, so the data source opens the
        // old file under its usual name.
        val oldPhone = object : ContextWrapper(app) {
            override fun getDatabasePath(name: String) = File(dir, name)
        }
        // Raw SQLite, not Room, so no migration runs while the old rows are written; use() closes
        // the file before LocalDataSourceImpl opens it.
        SQLiteDatabase.openOrCreateDatabase(File(dir, name), null).use { db ->
            VERSION_10.forEach(db::execSQL)
            // Columns in declared order: timestamp 1000, type "taxi", city_id 7, which is the city
            // that getMenuItems(7) asks for below.
            db.execSQL("INSERT INTO menu_clicks VALUES (?, ?, ?)", arrayOf<Any>(1000L, "taxi", 7))
            // show_count 3 for type "promo", read back through getCountByType.
            db.execSQL("INSERT INTO push_message_details VALUES (?, ?)", arrayOf<Any>("promo", 3))
            // A stored notification, so the empty-inbox check below sees a row removed rather than
            // an inbox that was never filled.
            db.execSQL("INSERT INTO notifications VALUES (?, ?, ?, ?, ?)", arrayOf<Any>("u1", 0, "1", 5L, "{\"uuid\":\"u1\"}"))
            // Sets SQLite's user_version, which Room reads to pick the migrations that start from
            // version 10.
            db.version = 10
        }

        // The migrations have run on the old file by the time the reads below return.
        val local = LocalDataSourceImpl(oldPhone, component.roomMigrations())

        // Only the row with city_id 7 matches, mapped to its type: ["taxi"].
        assertEquals(listOf("taxi"), local.getMenuItems(7).map { it.type })
        assertEquals(3, local.getCountByType("promo"))
        // 10 to 11 empties the inbox
        assertTrue(local.getPushMessages().isEmpty())
        // remaining_trip_info comes with 16 to 17
        local.saveTrackPoint(5L, 3, Location("").apply { latitude = 55.8; longitude = 49.1 })
        // The 3 saved for trip 5 reads back, so the table added by the later migration accepts
        // writes.
        assertEquals(3, local.getTripLocation(5L).first)
        // Both files must report version 18 (asserted in schema()) and have identical tables and
        // columns.
        assertEquals(schema(app.getDatabasePath(name)), schema(File(dir, name)))
    }

    @Test
    fun version4FileKeepsTheLoginOfTheFirstVersionsDatabase() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val component = (app as PriravikApplication).generatedComponent() as RootComponent
        // A directory apart from the version-10 test's, so the two old files never meet.
        val dir = File(app.cacheDir, "v4-install").apply { mkdirs() }
        val oldPhone = object : ContextWrapper(app) {
            override fun getDatabasePath(name: String) = File(dir, name)
        }
        // the first versions' database, which 4 to 5 and 7 to 8 copy from under one alias
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("priravik").apply { parentFile?.mkdirs() }, null).use { db ->
            db.execSQL("CREATE TABLE rides (ride_id TEXT, base_id INTEGER, is_active INTEGER, timestamp TEXT, json_data TEXT)")
            // The legacy database sits under the app's real database directory, not under the
            // redirected one.
            db.execSQL("CREATE TABLE ride_details (ride_id TEXT, json_data TEXT)")
            db.execSQL("CREATE TABLE hello (json_data TEXT)")
            // The version-4 file gets no hello table of its own; this legacy row is the one the
            // final check expects to find.
            db.execSQL("INSERT INTO hello VALUES ('{}')")
        }
        // The filter drops trips, trip_details (both start with "CREATE TABLE trip") and hello,
        // leaving the other tables of VERSION_10.
        SQLiteDatabase.openOrCreateDatabase(File(dir, app.packageName + "-db"), null).use { db ->
            VERSION_10.filterNot { it.startsWith("CREATE TABLE trip") || it.startsWith("CREATE TABLE hello") }.forEach(db::execSQL)
            // user_version 4, so the migrations run from 4 upward.
            db.version = 4
        }

        assertTrue(LocalDataSourceImpl(oldPhone, component.roomMigrations()).getHello() != null)
    }

    /** Each table's columns (name, type affinity, not null, default, key position) as SQLite reports them. */
    private fun schema(file: File): Map<String, List<String>> =
        SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            assertEquals(18, db.version)
            // android_metadata and room_master_table are bookkeeping tables of Android and Room,
            // not part of the app's schema.
            val tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT IN ('android_metadata', 'room_master_table')", null)
                .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
            // Table order does not matter to Map equality; column order matters, since each value
            // is a List.
            tables.sorted().associateWith { table ->
                db.rawQuery("PRAGMA table_info(`$table`)", null).use { c ->
                    generateSequence {
                        // table_info columns 1 to 5 are name, type, notnull, default and pk. For
                        // example, menu_clicks' timestamp becomes "timestamp INTEGER 1 null 1"
                        // once BIGINT is rewritten to match the type of a freshly created column.
                        if (c.moveToNext()) "${c.getString(1)} ${c.getString(2).replace("BIGINT", "INTEGER")} ${c.getInt(3)} ${c.getString(4)} ${c.getInt(5)}" else null
                    }.toList()
                }
            }
        }

    /**
     * The version-4 test derives its file from this list by filtering, so a table added here also
     * lands in that file unless it is filtered out.
     */
    private companion object {
        /** Version 10 as migrations 1..10 leave it (the tables no migration creates are those of version 1). */
        val VERSION_10 = listOf(
            "CREATE TABLE hello ('id' INTEGER NOT NULL, 'hello_json' TEXT, PRIMARY KEY ('id'))",
            "CREATE TABLE countries ('id' INTEGER NOT NULL, 'country_json' TEXT, PRIMARY KEY ('id'))",
            "CREATE TABLE countries_info ('id' INTEGER NOT NULL, 'country_info_json' TEXT, PRIMARY KEY ('id'))",
            "CREATE TABLE settings ('id' INTEGER NOT NULL, 'settings_json' TEXT, PRIMARY KEY ('id'))",
            "CREATE TABLE tariffs ('code' TEXT NOT NULL, 'tariff_json' TEXT, PRIMARY KEY('code'))",
            "CREATE TABLE payment_methods ('id' INTEGER NOT NULL, 'type' TEXT NOT NULL, 'payment_method_json' TEXT, PRIMARY KEY('id', 'type'))",
            "CREATE TABLE favorites ('id' TEXT NOT NULL, 'favorite_json' TEXT, PRIMARY KEY('id'))",
            "CREATE TABLE push_messages ('uuid' TEXT NOT NULL, 'message_id' TEXT, 'delivery_timestamp' BIGINT, 'push_message_json' TEXT, PRIMARY KEY('uuid'))",
            "CREATE TABLE push_message_details ('type' TEXT NOT NULL, 'show_count' INTEGER NOT NULL, PRIMARY KEY('type'))",
            "CREATE TABLE menu_clicks ('timestamp' BIGINT NOT NULL, 'type' TEXT NOT NULL, 'city_id' INTEGER NOT NULL, PRIMARY KEY('timestamp'))",
            "CREATE TABLE notifications ('uuid' TEXT NOT NULL, 'is_shown' INTEGER NOT NULL, 'message_id' TEXT, 'delivery_timestamp' BIGINT, 'push_message_json' TEXT, PRIMARY KEY('uuid'))",
            "CREATE TABLE trips ('id' TEXT NOT NULL, 'baseId' INTEGER NOT NULL, 'isActive' INTEGER NOT NULL, 'createTimestamp' TEXT, 'trip_json' TEXT, PRIMARY KEY ('id', 'baseId'))",
            "CREATE TABLE trip_details ('orderId' TEXT NOT NULL, 'trip_details_json' TEXT, PRIMARY KEY ('orderId'))"
        )
    }
}
