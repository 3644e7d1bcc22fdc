/*
 * Maps six tables to wrapper objects and sends every coroutine query through a few shared helpers.
 * Reads go from query through read to readList, readOne or count: these bind the arguments, run
 * the query through CoroutinesRoom.execute, turn cursor rows into wrappers through a RowReader and
 * release the statement. Writes go through write or writeUnit, which compile, bind and run one
 * statement inside a transaction. Inserts use the six adapters built in the constructor, all
 * INSERT OR REPLACE, through insertOne, insertAll or insertUnit. findIdByBaseId is the only method
 * that blocks and runs on the calling thread; the rest return Object because each call either
 * suspends or hands its value to the continuation.
 */
package app.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of TripDao (what room-compiler would generate) over the tables trips,
 * trip_details, joint_trips, joint_trip_details, archive_order_date and remaining_trip_info, as the
 * migrations create them.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TripDaoImpl implements TripDao {
    // The database that every helper uses to compile statements, run queries and open
    // transactions.
    private final RoomDatabase db;

    private final EntityInsertionAdapter<TripWrapper> tripAdapter;

    private final EntityInsertionAdapter<JointTripWrapper> jointTripAdapter;

    private final EntityInsertionAdapter<TripDetailsWrapper> tripDetailsAdapter;

    private final EntityInsertionAdapter<JointTripDetailsWrapper> jointTripDetailsAdapter;

    private final EntityInsertionAdapter<ArchiveOrderDateWrapper> archiveOrderDateAdapter;

    private final EntityInsertionAdapter<RemainingTripInfoWrapper> remainingTripInfoAdapter;

    // Each adapter is built once here and reused by every insert on its table. The column order in
    // its SQL must match its bind indexes, which start at 1.
    public TripDaoImpl(final RoomDatabase db) {
        this.db = db;
        this.tripAdapter = new EntityInsertionAdapter<TripWrapper>(db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE removes any row whose key conflicts and writes the new one, so
                // inserting a trip again overwrites it instead of failing.
                return "INSERT OR REPLACE INTO `trips` (`id`,`baseId`,`isActive`,`createTimestamp`,`trip_json`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final TripWrapper entity) {
                stmt.bindString(1, entity.getId());
                stmt.bindLong(2, entity.getBaseId());
                // The active flag is bound with bindLong and read back with getInt, so it is
                // stored as an integer column.
                stmt.bindLong(3, entity.isActive());
                // createTimestamp and trip_json may be null, so they go through the helpers that
                // bind SQL NULL.
                bindNullableLong(stmt, 4, entity.getCreateTimestamp());
                bindNullableString(stmt, 5, entity.getTripJson());
            }
        };
        this.jointTripAdapter = new EntityInsertionAdapter<JointTripWrapper>(db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `joint_trips` (`id`,`createTimestamp`,`trip_json`) VALUES (?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final JointTripWrapper entity) {
                stmt.bindString(1, entity.getId());
                bindNullableLong(stmt, 2, entity.getCreateTimestamp());
                bindNullableString(stmt, 3, entity.getTripJson());
            }
        };
        this.tripDetailsAdapter = new EntityInsertionAdapter<TripDetailsWrapper>(db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `trip_details` (`orderId`,`trip_details_json`) VALUES (?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final TripDetailsWrapper entity) {
                stmt.bindString(1, entity.getOrderId());
                bindNullableString(stmt, 2, entity.getTripDetailsJson());
            }
        };
        this.jointTripDetailsAdapter = new EntityInsertionAdapter<JointTripDetailsWrapper>(db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `joint_trip_details` (`id`,`trip_details_json`) VALUES (?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final JointTripDetailsWrapper entity) {
                stmt.bindString(1, entity.getId());
                bindNullableString(stmt, 2, entity.getTripDetailsJson());
            }
        };
        this.archiveOrderDateAdapter = new EntityInsertionAdapter<ArchiveOrderDateWrapper>(db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `archive_order_date` (`base_id`,`timestamp`) VALUES (?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final ArchiveOrderDateWrapper entity) {
                stmt.bindLong(1, entity.getBaseId());
                bindNullableLong(stmt, 2, entity.getTimestamp());
            }
        };
        this.remainingTripInfoAdapter = new EntityInsertionAdapter<RemainingTripInfoWrapper>(db) {
            @Override
            public String createQuery() {
                // updateTripEntity also uses this adapter, so an update inserts the row when none
                // exists yet.
                return "INSERT OR REPLACE INTO `remaining_trip_info` (`trip_id`,`tta_cycles`,`lat`,`lon`,`alt`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final RemainingTripInfoWrapper entity) {
                stmt.bindLong(1, entity.getTripId());
                stmt.bindLong(2, entity.getCycles());
                // lat, lon and alt are the only REAL columns; they are bound with bindDouble
                // because query() and write() can bind only text, NULL or integers.
                stmt.bindDouble(3, entity.getLat());
                stmt.bindDouble(4, entity.getLon());
                stmt.bindDouble(5, entity.getAlt());
            }
        };
    }

    // Returns an empty list because every column is bound and read directly as a String, long, int
    // or double, so no type converter is needed.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    // A boxed Long needs this check, because unboxing a null to pass it to bindLong would throw a
    // NullPointerException.
    private static void bindNullableLong(final SupportSQLiteStatement stmt, final int index, final Long value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindLong(index, value);
        }
    }

    // Strings take the same path, so a null field is stored as SQL NULL.
    private static void bindNullableString(final SupportSQLiteStatement stmt, final int index, final String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    private static String getStringOrNull(final Cursor cursor, final int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    // isNull is checked first because getLong on a NULL column can yield 0, which would make a
    // missing timestamp look like a real 0.
    private static Long getLongOrNull(final Cursor cursor, final int index) {
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }

    // ---- rows to wrappers

    private static TripWrapper readTrip(final Cursor c) {
        // Column indexes are looked up by name for each row, so the reader does not depend on the
        // column order of SELECT *. A missing column throws instead of returning -1.
        return new TripWrapper(
                c.getString(CursorUtil.getColumnIndexOrThrow(c, "id")),
                c.getInt(CursorUtil.getColumnIndexOrThrow(c, "baseId")),
                c.getInt(CursorUtil.getColumnIndexOrThrow(c, "isActive")),
                getLongOrNull(c, CursorUtil.getColumnIndexOrThrow(c, "createTimestamp")),
                getStringOrNull(c, CursorUtil.getColumnIndexOrThrow(c, "trip_json")));
    }

    private static JointTripWrapper readJointTrip(final Cursor c) {
        return new JointTripWrapper(
                c.getString(CursorUtil.getColumnIndexOrThrow(c, "id")),
                getLongOrNull(c, CursorUtil.getColumnIndexOrThrow(c, "createTimestamp")),
                getStringOrNull(c, CursorUtil.getColumnIndexOrThrow(c, "trip_json")));
    }

    // orderId is the column that getDetailsEntity, deleteDetailsById and deleteDetailsOlderThan
    // match against.
    private static TripDetailsWrapper readTripDetails(final Cursor c) {
        return new TripDetailsWrapper(
                c.getString(CursorUtil.getColumnIndexOrThrow(c, "orderId")),
                getStringOrNull(c, CursorUtil.getColumnIndexOrThrow(c, "trip_details_json")));
    }

    private static JointTripDetailsWrapper readJointTripDetails(final Cursor c) {
        return new JointTripDetailsWrapper(
                c.getString(CursorUtil.getColumnIndexOrThrow(c, "id")),
                getStringOrNull(c, CursorUtil.getColumnIndexOrThrow(c, "trip_details_json")));
    }

    private static RemainingTripInfoWrapper readRemainingTripInfo(final Cursor c) {
        // tta_cycles is bound with bindLong but read back as an int.
        return new RemainingTripInfoWrapper(
                c.getLong(CursorUtil.getColumnIndexOrThrow(c, "trip_id")),
                c.getInt(CursorUtil.getColumnIndexOrThrow(c, "tta_cycles")),
                c.getDouble(CursorUtil.getColumnIndexOrThrow(c, "lat")),
                c.getDouble(CursorUtil.getColumnIndexOrThrow(c, "lon")),
                c.getDouble(CursorUtil.getColumnIndexOrThrow(c, "alt")));
    }

    // The per-row mapper passed to readList and readOne. It must read only the current row and
    // never move the cursor, because the caller drives the iteration and moving it would skip
    // rows.
    private interface RowReader<T> {
        T read(Cursor cursor);
    }

    // Arguments bind in order to placeholders 1 to n, and acquire is sized by args.length, so the
    // SQL needs exactly one ? per argument. null binds NULL and a String binds as text. Any other
    // value must be a Number and is bound through longValue; anything else throws
    // ClassCastException. For example, baseId 5 arrives boxed as an Integer and is bound as 5L.
    private static RoomSQLiteQuery query(final String sql, final Object... args) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, args.length);
        for (int i = 0; i < args.length; i++) {
            final Object arg = args[i];
            if (arg == null) {
                statement.bindNull(i + 1);
            } else if (arg instanceof String) {
                statement.bindString(i + 1, (String) arg);
            } else {
                statement.bindLong(i + 1, ((Number) arg).longValue());
            }
        }
        return statement;
    }

    /** Runs a read query off the caller's thread; the statement is released when done. */
    private <T> Object read(final RoomSQLiteQuery statement, final Callable<T> body, final Continuation<? super T> completion) {
        // The cancellation signal lets the query stop when the calling coroutine is cancelled.
        // false tells CoroutinesRoom that the body needs no transaction.
        final CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(db, false, signal, body, completion);
    }

    private <T> Object readList(final String sql, final RowReader<T> reader, final Continuation<? super List<T>> completion, final Object... args) {
        final RoomSQLiteQuery statement = query(sql, args);
        return read(statement, () -> {
            final Cursor cursor = DBUtil.query(db, statement, false, null);
            try {
                // The list is presized from the row count. No match gives an empty list, never
                // null.
                final List<T> result = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    result.add(reader.read(cursor));
                }
                return result;
            } finally {
                // Closing and releasing happen in finally, so they run on exceptions too. Once
                // released, the pooled RoomSQLiteQuery may be reused and must not be touched
                // again.
                cursor.close();
                statement.release();
            }
        }, completion);
    }

    /** The first row, or null when the query returns none. */
    private <T> Object readOne(final String sql, final RowReader<T> reader, final Continuation<? super T> completion, final Object... args) {
        final RoomSQLiteQuery statement = query(sql, args);
        return read(statement, () -> {
            final Cursor cursor = DBUtil.query(db, statement, false, null);
            try {
                // Only the first row is mapped; the callers add LIMIT 1 so that no more rows are
                // fetched.
                return cursor.moveToFirst() ? reader.read(cursor) : null;
            } finally {
                cursor.close();
                statement.release();
            }
        }, completion);
    }

    private Object count(final String sql, final Continuation<? super Integer> completion, final Object... args) {
        // Reads column 0 of the single result row and maps NULL to 0. For example, SELECT COUNT(*)
        // FROM trips on an empty table returns one row holding 0, so the result is 0, not null.
        return readOne(sql, cursor -> cursor.isNull(0) ? 0 : cursor.getInt(0), completion, args);
    }

    /** Runs a write statement in a transaction and returns the number of changed rows. */
    private Object write(final String sql, final Continuation<? super Integer> completion, final Object... args) {
        // true marks this as a write. The statement is compiled on every call, so any SQL string
        // works here, and it is closed in finally after the transaction ends.
        return CoroutinesRoom.execute(db, true, () -> {
            final SupportSQLiteStatement stmt = db.compileStatement(sql);
            for (int i = 0; i < args.length; i++) {
                final Object arg = args[i];
                if (arg == null) {
                    stmt.bindNull(i + 1);
                } else if (arg instanceof String) {
                    stmt.bindString(i + 1, (String) arg);
                } else {
                    stmt.bindLong(i + 1, ((Number) arg).longValue());
                }
            }
            // Without setTransactionSuccessful, endTransaction rolls the change back, so a failing
            // statement leaves the table unchanged. The result is the number of rows changed;
            // deleting an id that is not present returns 0.
            db.beginTransaction();
            try {
                final Integer result = stmt.executeUpdateDelete();
                db.setTransactionSuccessful();
                return result;
            } finally {
                db.endTransaction();
                stmt.close();
            }
        }, completion);
    }

    // Works like write but drops the row count and returns Unit.INSTANCE, which a Kotlin suspend
    // function without a result value expects.
    private Object writeUnit(final String sql, final Continuation<? super Unit> completion, final Object... args) {
        return CoroutinesRoom.execute(db, true, () -> {
            final SupportSQLiteStatement stmt = db.compileStatement(sql);
            for (int i = 0; i < args.length; i++) {
                final Object arg = args[i];
                if (arg == null) {
                    stmt.bindNull(i + 1);
                } else if (arg instanceof String) {
                    stmt.bindString(i + 1, (String) arg);
                } else {
                    stmt.bindLong(i + 1, ((Number) arg).longValue());
                }
            }
            db.beginTransaction();
            try {
                stmt.executeUpdateDelete();
                db.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                db.endTransaction();
                stmt.close();
            }
        }, completion);
    }

    private <T> Object insertOne(final EntityInsertionAdapter<T> adapter, final T entity, final Continuation<? super Long> completion) {
        return CoroutinesRoom.execute(db, true, () -> {
            db.beginTransaction();
            try {
                // insertAndReturnId gives the row id of the written row. Under INSERT OR REPLACE
                // this is the id of the replacing row.
                final long id = adapter.insertAndReturnId(entity);
                db.setTransactionSuccessful();
                return id;
            } finally {
                db.endTransaction();
            }
        }, completion);
    }

    private <T> Object insertAll(final EntityInsertionAdapter<T> adapter, final List<? extends T> entities, final Continuation<? super List<Long>> completion) {
        return CoroutinesRoom.execute(db, true, () -> {
            db.beginTransaction();
            try {
                // Returns one id per entity in list order, and an empty list gives an empty list.
                // All rows share one transaction, so a failure partway through also undoes the
                // rows inserted before it.
                final List<Long> ids = adapter.insertAndReturnIdsList(entities);
                db.setTransactionSuccessful();
                return ids;
            } finally {
                db.endTransaction();
            }
        }, completion);
    }

    private <T> Object insertUnit(final EntityInsertionAdapter<T> adapter, final T entity, final Continuation<? super Unit> completion) {
        return CoroutinesRoom.execute(db, true, () -> {
            db.beginTransaction();
            try {
                // insert does not return the row id, which is why the helper returns Unit.
                adapter.insert(entity);
                db.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                db.endTransaction();
            }
        }, completion);
    }

    // ---- TripDao

    @Override
    public Object getTripsByBaseId(final int baseId, final Continuation<? super List<TripWrapper>> $completion) {
        // The int baseId is boxed and bound as a long by query().
        return readList("SELECT * FROM trips WHERE baseId = ?", TripDaoImpl::readTrip, $completion, baseId);
    }

    @Override
    public Object countByBaseId(final int baseId, final Continuation<? super Integer> $completion) {
        return count("SELECT COUNT(*) FROM trips WHERE baseId = ?", $completion, baseId);
    }

    @Override
    public Long findIdByBaseId(final int baseId) {
        // This selects the timestamp column, so the result is the stored timestamp for that
        // base_id. It is null when no row exists or when the timestamp is NULL. Index 0 is the
        // single selected column.
        final RoomSQLiteQuery statement = query("SELECT timestamp FROM archive_order_date WHERE base_id = ? LIMIT 1", baseId);
        // Unlike every other method here, this one blocks its caller. Room's assertion guards
        // against calling it from inside a suspending transaction's coroutine context.
        db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(db, statement, false, null);
        try {
            return cursor.moveToFirst() ? getLongOrNull(cursor, 0) : null;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public Object insertEntity(final ArchiveOrderDateWrapper entity, final Continuation<? super Unit> $completion) {
        // Goes through insertUnit because this method returns Unit rather than a row id.
        return insertUnit(archiveOrderDateAdapter, entity, $completion);
    }

    @Override
    public Object insertDetails(final JointTripDetailsWrapper details, final Continuation<? super Long> $completion) {
        return insertOne(jointTripDetailsAdapter, details, $completion);
    }

    @Override
    public Object insertEntityDetails(final TripDetailsWrapper details, final Continuation<? super Long> $completion) {
        return insertOne(tripDetailsAdapter, details, $completion);
    }

    @Override
    public Object insertTrips(final List<TripWrapper> trips, final Continuation<? super List<Long>> $completion) {
        return insertAll(tripAdapter, trips, $completion);
    }

    @Override
    public Object insertTripInfos(final List<JointTripWrapper> trips, final Continuation<? super List<Long>> $completion) {
        return insertAll(jointTripAdapter, trips, $completion);
    }

    @Override
    public Object deleteByBaseId(final int baseId, final Continuation<? super Unit> $completion) {
        // Removes every trip row with this baseId. The table's other rows and the related detail
        // rows stay.
        return writeUnit("DELETE FROM trips WHERE baseId = ?", $completion, baseId);
    }

    // Runs the same SQL as deleteAllTrips, but returns Unit instead of the deleted row count.
    @Override
    public Object clearTrips(final Continuation<? super Unit> $completion) {
        return writeUnit("DELETE FROM trips", $completion);
    }

    @Override
    public Object countTrips(final Continuation<? super Integer> $completion) {
        return count("SELECT COUNT(*) FROM trips", $completion);
    }

    @Override
    public Object countJointTrips(final Continuation<? super Integer> $completion) {
        return count("SELECT COUNT(*) FROM joint_trips", $completion);
    }

    @Override
    public Object countDetails(final Continuation<? super Integer> $completion) {
        return count("SELECT COUNT(*) FROM trip_details", $completion);
    }

    @Override
    public Object deleteById(final String id, final Continuation<? super Integer> $completion) {
        // Deletes only from joint_trips; a trips row with the same id is left in place.
        return write("DELETE FROM joint_trips WHERE id = ?", $completion, id);
    }

    @Override
    public Object deleteTrip(final String id, final Continuation<? super Integer> $completion) {
        return write("DELETE FROM trips WHERE id = ?", $completion, id);
    }

    @Override
    public Object getDetailsEntity(final String id, final Continuation<? super TripDetailsWrapper> $completion) {
        // Matches trip_details.orderId against the given id and returns null when there is no such
        // row.
        return readOne("SELECT * FROM trip_details WHERE orderId = ? LIMIT 1", TripDaoImpl::readTripDetails, $completion, id);
    }

    @Override
    public Object getJointDetailsById(final String id, final Continuation<? super JointTripDetailsWrapper> $completion) {
        return readOne("SELECT * FROM joint_trip_details WHERE id = ? LIMIT 1", TripDaoImpl::readJointTripDetails, $completion, id);
    }

    @Override
    public Object deleteDetailsById(final String id, final Continuation<? super Integer> $completion) {
        return write("DELETE FROM trip_details WHERE orderId = ?", $completion, id);
    }

    @Override
    public Object getTripEntity(final long tripId, final Continuation<? super RemainingTripInfoWrapper> $completion) {
        // tripId is already a long and is bound unchanged.
        return readOne("SELECT * FROM remaining_trip_info WHERE trip_id = ? LIMIT 1", TripDaoImpl::readRemainingTripInfo, $completion, tripId);
    }

    @Override
    public Object getTrip(final String id, final Continuation<? super TripWrapper> $completion) {
        return readOne("SELECT * FROM trips WHERE id = ? LIMIT 1", TripDaoImpl::readTrip, $completion, id);
    }

    @Override
    public Object getJointTrip(final String id, final Continuation<? super JointTripWrapper> $completion) {
        return readOne("SELECT * FROM joint_trips WHERE id = ? LIMIT 1", TripDaoImpl::readJointTrip, $completion, id);
    }

    @Override
    public Object getAllTrips(final Continuation<? super List<TripWrapper>> $completion) {
        return readList("SELECT * FROM trips", TripDaoImpl::readTrip, $completion);
    }

    @Override
    public Object getAllJointTrips(final Continuation<? super List<JointTripWrapper>> $completion) {
        return readList("SELECT * FROM joint_trips", TripDaoImpl::readJointTrip, $completion);
    }

    @Override
    public Object updateTripEntity(final RemainingTripInfoWrapper entity, final Continuation<? super Unit> $completion) {
        // Uses the INSERT OR REPLACE adapter, so a missing row is inserted and a conflicting row
        // is replaced in full.
        return insertUnit(remainingTripInfoAdapter, entity, $completion);
    }

    @Override
    public Object deleteAllTrips(final Continuation<? super Integer> $completion) {
        return write("DELETE FROM trips", $completion);
    }

    @Override
    public Object deleteDetailsOlderThan(final long olderThan, final Continuation<? super Unit> $completion) {
        // Must run before deleteOlderThan with the same cutoff. The subquery finds details through
        // trips rows, so once those trips are gone their details can no longer be matched. Trips
        // with a NULL createTimestamp never match, because NULL < ? is never true.
        return writeUnit("DELETE FROM trip_details WHERE orderId IN (SELECT id FROM trips WHERE createTimestamp < ?)", $completion, olderThan);
    }

    @Override
    public Object deleteOlderThan(final long olderThan, final Continuation<? super Unit> $completion) {
        // Deletes strictly older rows. With olderThan 1000, a trip at 999 is deleted and one at
        // 1000 is kept; rows with a NULL createTimestamp always stay.
        return writeUnit("DELETE FROM trips WHERE createTimestamp < ?", $completion, olderThan);
    }

    @Override
    public Object deleteArchiveOrderDates(final Continuation<? super Integer> $completion) {
        // Clears archive_order_date and returns how many rows were removed.
        return write("DELETE FROM archive_order_date", $completion);
    }

    @Override
    public Object deleteArchiveOrderDate(final int baseId, final Continuation<? super Integer> $completion) {
        return write("DELETE FROM archive_order_date WHERE base_id = ?", $completion, baseId);
    }

    @Override
    public Object deleteTripEntity(final long tripId, final Continuation<? super Integer> $completion) {
        // Removes the remaining_trip_info row for this trip; the trips table is not touched.
        return write("DELETE FROM remaining_trip_info WHERE trip_id = ?", $completion, tripId);
    }

    @Override
    public Object deleteAllJointTrips(final Continuation<? super Integer> $completion) {
        return write("DELETE FROM joint_trips", $completion);
    }

    @Override
    public Object deleteAllTripDetails(final Continuation<? super Integer> $completion) {
        // Clears all trip details regardless of age, unlike deleteDetailsOlderThan, and returns
        // the number of rows removed.
        return write("DELETE FROM trip_details", $completion);
    }
}
