/*
 * Stores identity verification records in identity_status, each holding an int id, a phone id, an
 * mcc, a code and a nullable completed flag. saveIdentityStatus upserts one record inside a
 * transaction. verifyIdentity looks up a record by the exact phone, mcc and code triple and
 * returns the first match or null. The Boolean flag is written as 1, 0 or NULL and read back with
 * the matching rule, so the write and read paths must keep the same encoding.
 */
package app.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements IdentityStatusDao over `identity_status`; there is no delete path here, only reads
 * and upserts.
 */
@SuppressWarnings({
    "removal", "unchecked"
})
public final class IdentityStatusDaoImpl implements IdentityStatusDao {
    // Database used by the insertion adapter and by every query and transaction.
    private final RoomDatabase db;

    private final EntityInsertionAdapter<IdentityStatusWrapper> insertionAdapter;

    public IdentityStatusDaoImpl(final RoomDatabase db) {
        this.db = db;
        this.insertionAdapter = new EntityInsertionAdapter<IdentityStatusWrapper>(db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so a wrapper with id 0 inserts NULL for
                // the key and leaves it to the table's own rules. Any other id is stored as given,
                // and OR REPLACE overwrites a row that clashes with it.
                return "INSERT OR REPLACE INTO `identity_status` (`id`,`id_phone`,`mcc`,`code`,`is_completed`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final IdentityStatusWrapper entity) {
                // Binding 0 here is exactly what the nullif in the SQL above matches on.
                stmt.bindLong(1, entity.getId());
                if (entity.getIdPhone() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getIdPhone());
                }
                if (entity.getMcc() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getMcc());
                }
                if (entity.getCode() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getCode());
                }
                // The Boolean is stored as an integer: true becomes 1, false becomes 0 and null
                // becomes NULL, so an unknown state survives a round trip.
                final Integer _tmp;
                if (entity.isCompleted() == null) {
                    _tmp = null;
                } else {
                    _tmp = entity.isCompleted() ? 1 : 0;
                }
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, _tmp);
                }
            }
        };
    }

    // Empty because the Boolean-to-integer mapping is done inline in bind and in the read.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object verifyIdentity(final String idPhone, final String mcc, final String code,
                                 final Continuation<? super IdentityStatusWrapper> $completion) {
        // Every condition must match exactly; a comparison with NULL is never true in SQL, so any
        // null argument makes the query return no row.
        final String _sql = "SELECT * FROM identity_status WHERE id_phone=? AND mcc=? AND code=?";
        // Three placeholders, bound below in the order phone, mcc, code.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (idPhone == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, idPhone);
        }
        _argIndex = 2;
        if (mcc == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, mcc);
        }
        _argIndex = 3;
        if (code == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, code);
        }
        // Lets coroutine cancellation abort the lookup; false in the call below means it runs
        // without a transaction.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<IdentityStatusWrapper>() {
            @Override
            public IdentityStatusWrapper call() throws Exception {
                final Cursor _cursor =
                        DBUtil.query(IdentityStatusDaoImpl.this.db, _statement, false, null);
                try {
                    // Each lookup throws if its column is missing, failing before any row is
                    // mapped.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfIdPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "id_phone");
                    final int _cursorIndexOfMcc = CursorUtil.getColumnIndexOrThrow(_cursor, "mcc");
                    final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
                    final int _cursorIndexOfIsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_completed");
                    final IdentityStatusWrapper _result;
                    // Only the first row is mapped: if several records share the triple, the rest
                    // are ignored, and with none the result is null.
                    if (_cursor.moveToFirst()) {
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpIdPhone;
                        if (_cursor.isNull(_cursorIndexOfIdPhone)) {
                            _tmpIdPhone = null;
                        } else {
                            _tmpIdPhone = _cursor.getString(_cursorIndexOfIdPhone);
                        }
                        final String _tmpMcc;
                        if (_cursor.isNull(_cursorIndexOfMcc)) {
                            _tmpMcc = null;
                        } else {
                            _tmpMcc = _cursor.getString(_cursorIndexOfMcc);
                        }
                        final String _tmpCode;
                        if (_cursor.isNull(_cursorIndexOfCode)) {
                            _tmpCode = null;
                        } else {
                            _tmpCode = _cursor.getString(_cursorIndexOfCode);
                        }
                        final Boolean _tmpIsCompleted;
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfIsCompleted)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfIsCompleted);
                        }
                        // Any nonzero value reads as true: 1 gives true, 0 gives false, 2 would
                        // also give true, and NULL stays null.
                        _tmpIsCompleted = _tmp == null ? null : _tmp != 0;
                        _result = new IdentityStatusWrapper(_tmpId, _tmpIdPhone,
                                _tmpMcc, _tmpCode, _tmpIsCompleted);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Runs on every path, so the cursor is closed and the pooled query released
                    // even if mapping throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object saveIdentityStatus(final IdentityStatusWrapper status,
                                     final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                db.beginTransaction();
                try {
                    // A failing insert skips setTransactionSuccessful, so endTransaction rolls it
                    // back and the exception propagates out of the callable.
                    insertionAdapter.insert(status);
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            }
        }, $completion);
    }

}
