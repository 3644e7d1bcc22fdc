/*
 * Keeps hello entries in the hello table, each an int id with a JSON string. save upserts through
 * the insertion adapter, load reads back one row or null, and clear deletes every row with the
 * shared delete statement. Each write runs in its own transaction, and the read releases its
 * cursor and pooled query in a finally block.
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
 * Implements HelloDao over the `hello` table, holding at most what save writes by id.
 */
@SuppressWarnings({
    "removal", "unchecked"
})
public final class HelloDaoImpl implements HelloDao {
    // Database shared by the adapter, the delete statement and every call.
    private final RoomDatabase db;

    private final EntityInsertionAdapter<HelloWrapper> insertionAdapter;

    private final SharedSQLiteStatement deleteStatement;

    public HelloDaoImpl(final RoomDatabase db) {
        this.db = db;
        this.insertionAdapter = new EntityInsertionAdapter<HelloWrapper>(db) {
            @Override
            public String createQuery() {
                // OR REPLACE means saving an id already present overwrites its JSON instead of
                // raising a constraint error.
                return "INSERT OR REPLACE INTO `hello` (`id`,`hello_json`) VALUES (?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final HelloWrapper entity) {
                // The id is a primitive int, so it is always bound as a number; only the JSON may
                // be NULL.
                stmt.bindLong(1, entity.getId());
                if (entity.getHelloJson() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getHelloJson());
                }
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM hello";
            }
        };
    }

    // Empty because both columns map directly to int and String.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object load(final Continuation<? super HelloWrapper> $completion) {
        // With no ORDER BY, LIMIT 1 returns whichever row SQLite yields first when several ids are
        // stored.
        final String _sql = "SELECT * FROM hello LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<HelloWrapper>() {
            @Override
            public HelloWrapper call() throws Exception {
                final Cursor _cursor =
                        DBUtil.query(HelloDaoImpl.this.db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfHelloJson = CursorUtil.getColumnIndexOrThrow(_cursor, "hello_json");
                    final HelloWrapper _result;
                    // An empty table leaves the cursor with no first row, so load yields null.
                    if (_cursor.moveToFirst()) {
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpHelloJson;
                        if (_cursor.isNull(_cursorIndexOfHelloJson)) {
                            _tmpHelloJson = null;
                        } else {
                            _tmpHelloJson = _cursor.getString(_cursorIndexOfHelloJson);
                        }
                        _result = new HelloWrapper(_tmpId, _tmpHelloJson);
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
                // Acquired before beginTransaction and released after endTransaction, so the
                // cached statement stays reserved for the whole delete.
                final SupportSQLiteStatement _stmt = deleteStatement.acquire();
                db.beginTransaction();
                try {
                    // The deleted-row count is discarded; clear reports only completion, through
                    // Unit.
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
    public Object save(final HelloWrapper hello, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                db.beginTransaction();
                try {
                    // If insert throws, setTransactionSuccessful is skipped and endTransaction
                    // rolls the upsert back.
                    insertionAdapter.insert(hello);
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            }
        }, $completion);
    }

}
