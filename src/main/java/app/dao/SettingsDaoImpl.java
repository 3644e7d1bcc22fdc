/*
 * Keeps app settings in the settings table, each row an int id plus a JSON string. save upserts a
 * wrapper, getData reads back the first row or null, and clear empties the table. Each write runs
 * in its own transaction, while the read releases its cursor and pooled query in a finally block.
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

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements SettingsDao over the `settings` table; every call goes through
 * CoroutinesRoom.execute, so it suspends and runs off the caller's thread.
 */
@SuppressWarnings({
    "removal", "unchecked"
})
public final class SettingsDaoImpl implements SettingsDao {
    // Database shared by the adapter, the delete statement and every call.
    private final RoomDatabase db;

    private final EntityInsertionAdapter<SettingsWrapper> insertionAdapter;

    private final SharedSQLiteStatement deleteStatement;

    public SettingsDaoImpl(final RoomDatabase db) {
        this.db = db;
        this.insertionAdapter = new EntityInsertionAdapter<SettingsWrapper>(db) {
            @Override
            public String createQuery() {
                // OR REPLACE lets save overwrite the JSON of a stored id rather than fail; saving
                // a different id adds a second row.
                return "INSERT OR REPLACE INTO `settings` (`id`,`settings_json`) VALUES (?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final SettingsWrapper entity) {
                // The primitive int id is always bound; only settings_json can be NULL.
                stmt.bindLong(1, entity.getId());
                if (entity.getSettingsJson() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getSettingsJson());
                }
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM settings";
            }
        };
    }

    // Empty because both columns map directly to int and String.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object getData(final Continuation<? super SettingsWrapper> $completion) {
        // No LIMIT here: the whole table is queried but only the row the cursor reaches first is
        // mapped, and with no ORDER BY nothing fixes which row that is.
        final String _sql = "SELECT * FROM settings";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<SettingsWrapper>() {
            @Override
            public SettingsWrapper call() throws Exception {
                final Cursor _cursor =
                        DBUtil.query(SettingsDaoImpl.this.db, _statement, false, null);
                try {
                    // Throws if either column is missing, so a schema mismatch fails before any
                    // row is read.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfSettingsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "settings_json");
                    final SettingsWrapper _result;
                    // An empty table gives null rather than a default wrapper.
                    if (_cursor.moveToFirst()) {
                        final int _tmpSettingsId;
                        _tmpSettingsId = _cursor.getInt(_cursorIndexOfId);

                        final String _tmpSettingsJson;
                        if (_cursor.isNull(_cursorIndexOfSettingsJson)) {
                            _tmpSettingsJson = null;
                        } else {
                            _tmpSettingsJson = _cursor.getString(_cursorIndexOfSettingsJson);
                        }
                        _result = new SettingsWrapper(_tmpSettingsId, _tmpSettingsJson);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Closes the cursor and returns the query to the pool whether mapping
                    // succeeded or threw.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object clear(final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Acquired before the transaction and released after endTransaction, so the shared
                // statement is not handed out mid-delete.
                final SupportSQLiteStatement _stmt = deleteStatement.acquire();
                db.beginTransaction();
                try {
                    // The deleted-row count is dropped; callers learn only that the clear
                    // finished.
                    _stmt.executeUpdateDelete();
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                    deleteStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object save(final SettingsWrapper settings, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                db.beginTransaction();
                try {
                    // If insert throws, setTransactionSuccessful is skipped and endTransaction
                    // rolls the upsert back.
                    insertionAdapter.insert(settings);
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            }
        }, $completion);
    }

}
