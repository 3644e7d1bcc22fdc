/*
 * Stores and reads favorite entries in the favorites table through a RoomDatabase given at
 * construction. Each entry is a string id paired with a JSON string. Reads acquire a pooled query
 * and run it through CoroutinesRoom.execute with a cancellation signal, then map cursor rows to
 * FavoriteWrapper and release the cursor and query in a finally block. Writes open an explicit
 * transaction: the insertion adapter upserts rows and the shared delete statement empties the
 * table. The adapter and delete statement are built once in the constructor and reused by every
 * call on the same instance.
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

import kotlin.coroutines.Continuation;

@SuppressWarnings({
    "removal", "unchecked"
})
public final class FavoritesDaoImpl implements FavoriteDao {
    // Database that every query, statement and transaction here runs against; the adapter and
    // delete statement are bound to this same instance.
    private final RoomDatabase db;

    // Built once and reused for every insert, so its SQL is not rebuilt on each call.
    private final EntityInsertionAdapter<FavoriteWrapper> insertionAdapter;

    // Shared statement behind getFavoriteCount; each acquire must be paired with a release so the
    // cached statement can be handed out again.
    private final SharedSQLiteStatement deleteStatement;

    public FavoritesDaoImpl(final RoomDatabase db) {
        this.db = db;
        this.insertionAdapter = new EntityInsertionAdapter<FavoriteWrapper>(db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes every insert an upsert: inserting id "a" twice leaves one row
                // holding the later JSON rather than raising a constraint error.
                return "INSERT OR REPLACE INTO `favorites` (`id`,`favorite_json`) VALUES (?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final FavoriteWrapper entity) {
                // Parameters are 1-based and follow the column order in the SQL above; a null id
                // or JSON is bound as SQL NULL instead of failing.
                if (entity.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getId());
                }
                if (entity.getFavoriteJson() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getFavoriteJson());
                }
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM favorites";
            }
        };
    }

    // No type converters are needed because both columns map straight to String.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object getAllFavorites(final Continuation<? super List<FavoriteWrapper>> $completion) {
        final String _sql = "SELECT * FROM favorites";
        // No bind arguments; the pooled query must be released after use, which the finally block
        // below does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Lets coroutine cancellation abort the read; false in the call below means the read runs
        // without a transaction.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<FavoriteWrapper>>() {
            @Override
            public List<FavoriteWrapper> call() throws Exception {
                final Cursor _cursor =
                        DBUtil.query(FavoritesDaoImpl.this.db, _statement, false, null);
                try {
                    // Throws if either column is absent from the result, so a schema mismatch
                    // fails here before any row is read.
                    final int _cursorIndexOfFavoriteId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfFavoriteJson = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_json");
                    final List<FavoriteWrapper> _result =
                            new ArrayList<FavoriteWrapper>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final FavoriteWrapper _item;
                        final String _tmpFavoriteId;
                        // A NULL column becomes a null field, so a returned wrapper can carry a
                        // null id or JSON.
                        if (_cursor.isNull(_cursorIndexOfFavoriteId)) {
                            _tmpFavoriteId = null;
                        } else {
                            _tmpFavoriteId = _cursor.getString(_cursorIndexOfFavoriteId);
                        }
                        final String _tmpFavoriteJson;
                        if (_cursor.isNull(_cursorIndexOfFavoriteJson)) {
                            _tmpFavoriteJson = null;
                        } else {
                            _tmpFavoriteJson = _cursor.getString(_cursorIndexOfFavoriteJson);
                        }
                        _item = new FavoriteWrapper(_tmpFavoriteId, _tmpFavoriteJson);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object getFavoriteById(final String id,
                                  final Continuation<? super FavoriteWrapper> $completion) {
        // LIMIT 1 keeps at most one row, so the cursor never holds more than a single candidate.
        final String _sql = "SELECT * FROM favorites WHERE id=? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id binds NULL, and since id=NULL is never true in SQL, the lookup then finds
        // nothing and yields null.
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<FavoriteWrapper>() {
            @Override
            public FavoriteWrapper call() throws Exception {
                final Cursor _cursor =
                        DBUtil.query(FavoritesDaoImpl.this.db, _statement, false, null);
                try {
                    final int _cursorIndexOfFavoriteId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfFavoriteJson = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_json");
                    final FavoriteWrapper _result;
                    // moveToFirst is false on an empty result, so an unknown id gives null rather
                    // than an exception.
                    if (_cursor.moveToFirst()) {
                        final String _tmpFavoriteId;
                        if (_cursor.isNull(_cursorIndexOfFavoriteId)) {
                            _tmpFavoriteId = null;
                        } else {
                            _tmpFavoriteId = _cursor.getString(_cursorIndexOfFavoriteId);
                        }
                        final String _tmpFavoriteJson;
                        if (_cursor.isNull(_cursorIndexOfFavoriteJson)) {
                            _tmpFavoriteJson = null;
                        } else {
                            _tmpFavoriteJson = _cursor.getString(_cursorIndexOfFavoriteJson);
                        }
                        _result = new FavoriteWrapper(_tmpFavoriteId,
                                _tmpFavoriteJson);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object insertFavorites(final List<FavoriteWrapper> favorites,
                                  final Continuation<? super List<Long>> $completion) {
        // true marks this as write work run under Room's transaction handling, matching the
        // explicit transaction opened below.
        return CoroutinesRoom.execute(db, true, new Callable<List<Long>>() {
            @Override
            public List<Long> call() throws Exception {
                db.beginTransaction();
                try {
                    // Returns one row id per input wrapper, in list order; an empty list inserts
                    // nothing and returns an empty list. If any insert throws,
                    // setTransactionSuccessful is skipped and endTransaction rolls the whole batch
                    // back.
                    final List<Long> _result = insertionAdapter.insertAndReturnIdsList(favorites);
                    db.setTransactionSuccessful();
                    return _result;
                } finally {
                    db.endTransaction();
                }
            }
        }, $completion);
    }

    // Deletes every favorite and yields the number of removed rows.
    @Override
    public Object getFavoriteCount(final Continuation<? super Integer> $completion) {
        return CoroutinesRoom.execute(db, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // Acquired before the transaction and released only after endTransaction, so the
                // shared statement stays reserved for the whole delete.
                final SupportSQLiteStatement _stmt = deleteStatement.acquire();
                db.beginTransaction();
                try {
                    // executeUpdateDelete returns the affected row count, boxed here: three stored
                    // favorites yield 3, and an empty table yields 0.
                    final Integer _result = _stmt.executeUpdateDelete();
                    db.setTransactionSuccessful();
                    return _result;
                } finally {
                    db.endTransaction();
                    deleteStatement.release(_stmt);
                }
            }
        }, $completion);
    }

}
