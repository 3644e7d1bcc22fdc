/*
 * Upgrades 4 to 5 by copying trips and their details out of a separate database file into new
 * tables here. migrate attaches that file as tempDb and rebuilds trips and trip_details under
 * main. It then copies the rows and drops the source tables. If any step throws, it logs the error
 * and falls back to empty tables. The steps run in order, so a throw midway leaves the earlier
 * steps applied until the fallback drops them.
 */
package migrations

import android.content.Context
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import timber.log.Timber

class Migration4To5(private val context: Context) : Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
        runCatching {
            // The path comes from the app's database directory. If the attached file lacks rides
            // or ride_details, the INSERT ... SELECT statements throw and the fallback runs. No
            // DETACH runs here, so tempDb stays attached after migrate returns.
            database.execSQL("ATTACH DATABASE '" + context.getDatabasePath("priravik") + "' AS tempDb")

            dropTables(database)

            // The main. prefix places the new tables in this database rather than in tempDb.
            createTripsTable(database, "main.")
            createTripDetailsTable(database, "main.")

            migrateTrips(database)
            migrateTripDetails(database)
        }.onFailure {
            Timber.e(it)
            // The fallback discards anything created or copied so far and leaves both tables
            // present but empty.
            dropTables(database)

            createTripsTable(database, "")
            createTripDetailsTable(database, "")
        }
    }

    private fun dropTables(database: SupportSQLiteDatabase) {
        database.execSQL("DROP TABLE IF EXISTS trips")
        database.execSQL("DROP TABLE IF EXISTS trip_details")
    }

    /**
     * ride_id becomes orderId, which is the primary key, so duplicate ride_id values make the
     * insert throw and send migrate to the fallback.
     */
    private fun migrateTripDetails(database: SupportSQLiteDatabase) {
        database.execSQL(
            """INSERT INTO main.trip_details (orderId, trip_details_json) 
    SELECT ride_id, json_data FROM tempDb.ride_details""",
        )
        database.execSQL(
            """DROP TABLE IF EXISTS tempDb.ride_details""",
        )
    }

    /**
     * Columns map in order: ride_id to id, base_id to baseId, is_active to isActive, timestamp to
     * createTimestamp, json_data to trip_json.
     */
    private fun migrateTrips(database: SupportSQLiteDatabase) {
        database.execSQL(
            """INSERT INTO main.trips (id, baseId, isActive, createTimestamp, trip_json)
    SELECT ride_id, base_id, is_active, timestamp, json_data FROM tempDb.rides""",
        )
        database.execSQL(
            """DROP TABLE IF EXISTS tempDb.rides""",
        )
    }

    /**
     * createTimestamp is TEXT here; Migration15To16 later rebuilds trips with it as INTEGER.
     */
    private fun createTripsTable(database: SupportSQLiteDatabase, prefix: String) {
        val createTripsTableQuery = """
                CREATE TABLE IF NOT EXISTS ${prefix}trips (
                    'id' TEXT NOT NULL, 
                    'baseId' INTEGER NOT NULL, 
                    'isActive' INTEGER NOT NULL, 
                    'createTimestamp' TEXT, 
                    'trip_json' TEXT,
                    PRIMARY KEY ('id', 'baseId')
                )
            """.trimIndent()

        database.execSQL(createTripsTableQuery)
    }

    private fun createTripDetailsTable(database: SupportSQLiteDatabase, prefix: String) {
        val createTripDetailsTableQuery = """
                CREATE TABLE IF NOT EXISTS ${prefix}trip_details (
                    'orderId' TEXT NOT NULL, 
                    'trip_details_json' TEXT, 
                    PRIMARY KEY ('orderId')
                )
            """.trimIndent()

        database.execSQL(createTripDetailsTableQuery)
    }
}
