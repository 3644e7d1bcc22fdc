/*
 * Room callback that runs each time the database opens, turns off recursive triggers and makes
 * sure three delete triggers exist, so removing a trip or joint trip also removes its detail rows
 * and remaining trip info.
 */
package app.data

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

/** Installs triggers that remove dependent trip rows whenever a trip is deleted. */
class TripCleanupCallback internal constructor() : RoomDatabase.Callback() {

    override fun onOpen(db: SupportSQLiteDatabase) {
        // IF NOT EXISTS makes repeating this on every open harmless, and any SQL error is logged
        // with Timber instead of thrown, so the open goes ahead.
        runCatching {
            db.execSQL("PRAGMA recursive_triggers = false;")
            db.execSQL("CREATE TRIGGER IF NOT EXISTS clear_trip_details AFTER DELETE ON trips FOR EACH ROW BEGIN DELETE FROM trip_details WHERE orderId = old.id; END")
            // Joint trip details are matched on their own id column, while trip rows are linked
            // through orderId and trip_id.
            db.execSQL("CREATE TRIGGER IF NOT EXISTS clear_joint_trip_details AFTER DELETE ON joint_trips FOR EACH ROW BEGIN DELETE FROM joint_trip_details WHERE id = old.id; END")
            db.execSQL("CREATE TRIGGER IF NOT EXISTS clear_remaining_trip_info AFTER DELETE ON trips FOR EACH ROW BEGIN DELETE FROM remaining_trip_info WHERE trip_id = old.id; END")
        }.exceptionOrNull()?.let { timber.log.Timber.e(it) }
    }
}
