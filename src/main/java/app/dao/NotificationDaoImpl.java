/*
 * Stores and reads notification rows in the SQLite table notifications. Each row holds a uuid, a
 * message id, a shown flag, a delivery timestamp and a JSON payload. Every operation returns
 * through CoroutinesRoom.execute, so callers suspend until the work finishes. Writes pass true and
 * wrap their statement in an explicit transaction; reads pass false together with a cancellation
 * signal. The constructor builds one insert adapter and two reusable delete statements, which the
 * write methods acquire and release. Each read compiles a fresh RoomSQLiteQuery and maps cursor
 * rows, column by column, into NotificationWrapper objects.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationDaoImpl implements NotificationDao {
  // The database that every statement, transaction and query here runs against; the insert adapter
  // and both reusable statements are bound to it in the constructor.
  private final RoomDatabase _db;

  // Writes one NotificationWrapper with INSERT OR REPLACE, so a row that conflicts with a table
  // constraint is replaced rather than making the insert fail.
  private final EntityInsertionAdapter<NotificationWrapper> _insertionAdapterOfNotificationWrapper;

  // A compiled statement reused across calls; each acquire must be paired with a release, which
  // deleteByUuid does in its finally block.
  private final SharedSQLiteStatement _preparedStmtOfDeleteByUuid;

  // The same pattern as the uuid delete, keyed on message_id and used by deleteById.
  private final SharedSQLiteStatement _preparedStmtOfDeleteById;

  public NotificationDaoImpl(RoomDatabase __db) {
    this._db = __db;
    this._insertionAdapterOfNotificationWrapper = new EntityInsertionAdapter<NotificationWrapper>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes 1 to 5 below; changing either one without
        // the other puts values into the wrong columns.
        return "INSERT OR REPLACE INTO `notifications` (`uuid`,`message_id`,`is_shown`,`delivery_timestamp`,`push_message_json`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, NotificationWrapper entity) {
        // Nullable text fields are bound as SQL NULL explicitly instead of passing null to
        // bindString.
        if (entity.getUuid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUuid());
        }
        if (entity.getMessageId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getMessageId());
        }
        // The shown flag has no null branch; it is stored as an integer, and the readers get it
        // back with getInt.
        statement.bindLong(3, entity.isShown());
        if (entity.getDeliveryTimestamp() == null) {
          statement.bindNull(4);
        } else {
          // The timestamp is a boxed Long and is unboxed only after the null check, so a missing
          // timestamp becomes NULL instead of throwing.
          statement.bindLong(4, entity.getDeliveryTimestamp());
        }
        if (entity.getPushMessageJson() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getPushMessageJson());
        }
      }
    };
    this._preparedStmtOfDeleteByUuid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matching with = means a NULL bound for uuid compares as unknown and deletes nothing.
        final String _query = "DELETE FROM notifications WHERE uuid =?";
        return _query;
      }
    };
    this._preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM notifications WHERE message_id =?";
        return _query;
      }
    };
  }

  @Override
  public Object getAll(final Continuation<? super List<NotificationWrapper>> $completion) {
    // Newest deliveries come first. SQLite sorts NULL as the smallest value, so rows without a
    // timestamp end up last under DESC.
    final String _sql = "SELECT * FROM notifications ORDER BY delivery_timestamp DESC";
    // The query takes zero bind arguments; the finally block in call releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false marks a read. The cancellation signal lets a cancelled coroutine abort the running
    // query.
    return CoroutinesRoom.execute(_db, false, _cancellationSignal, new Callable<List<NotificationWrapper>>() {
      @Override
      public List<NotificationWrapper> call() throws Exception {
        final Cursor _cursor = DBUtil.query(_db, _statement, false, null);
        try {
          // Column indexes are looked up once, before the loop, and the lookup throws if the table
          // lacks any of these columns.
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfIsShown = CursorUtil.getColumnIndexOrThrow(_cursor, "is_shown");
          final int _cursorIndexOfDeliveryTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_timestamp");
          final int _cursorIndexOfPushMessageJson = CursorUtil.getColumnIndexOrThrow(_cursor, "push_message_json");
          // The list is presized to the row count; an empty table yields an empty list, never
          // null.
          final List<NotificationWrapper> _result = new ArrayList<NotificationWrapper>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final NotificationWrapper _item;
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            final String _tmpMessageId;
            if (_cursor.isNull(_cursorIndexOfMessageId)) {
              _tmpMessageId = null;
            } else {
              _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            }
            final int _tmpIsShown;
            _tmpIsShown = _cursor.getInt(_cursorIndexOfIsShown);
            final Long _tmpDeliveryTimestamp;
            if (_cursor.isNull(_cursorIndexOfDeliveryTimestamp)) {
              _tmpDeliveryTimestamp = null;
            } else {
              _tmpDeliveryTimestamp = _cursor.getLong(_cursorIndexOfDeliveryTimestamp);
            }
            final String _tmpPushMessageJson;
            if (_cursor.isNull(_cursorIndexOfPushMessageJson)) {
              _tmpPushMessageJson = null;
            } else {
              _tmpPushMessageJson = _cursor.getString(_cursorIndexOfPushMessageJson);
            }
            // The arguments follow the constructor's parameter order: uuid, message id, shown
            // flag, timestamp, JSON.
            _item = new NotificationWrapper(_tmpUuid,_tmpMessageId,_tmpIsShown,_tmpDeliveryTimestamp,_tmpPushMessageJson);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the query both happen even when mapping throws;
          // _statement must not be touched after release.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object insert(final NotificationWrapper notification,
      final Continuation<? super Long> $completion) {
    // true marks the call as a write.
    return CoroutinesRoom.execute(_db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        _db.beginTransaction();
        try {
          // Returns the row id of the inserted row, or -1 when the insert does not succeed.
          final long _result = _insertionAdapterOfNotificationWrapper.insertAndReturnId(notification);
          // Marking success before endTransaction commits the insert; if an exception skips this
          // line, endTransaction rolls the insert back.
          _db.setTransactionSuccessful();
          return _result;
        } finally {
          _db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteById(final String id, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(_db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The shared statement is taken here and returned in the finally block, even when the
        // delete fails.
        final SupportSQLiteStatement _stmt = _preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        // A null id binds NULL, which message_id = NULL never matches, so the call removes 0 rows.
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, id);
        }
        _db.beginTransaction();
        try {
          // The count of deleted rows, 0 when nothing matched.
          final Integer _result = _stmt.executeUpdateDelete();
          _db.setTransactionSuccessful();
          return _result;
        } finally {
          _db.endTransaction();
          // The statement is released only after the transaction ends, so no other caller can
          // rebind it while it is still in use.
          _preparedStmtOfDeleteById.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getByUuid(final String uuid,
      final Continuation<? super NotificationWrapper> $completion) {
    // LIMIT 1 returns at most one row. Without an ORDER BY, which row comes back when several
    // share a uuid is left to SQLite.
    final String _sql = "SELECT * FROM notifications WHERE uuid =? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(_db, false, _cancellationSignal, new Callable<NotificationWrapper>() {
      @Override
      public NotificationWrapper call() throws Exception {
        final Cursor _cursor = DBUtil.query(_db, _statement, false, null);
        try {
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfIsShown = CursorUtil.getColumnIndexOrThrow(_cursor, "is_shown");
          final int _cursorIndexOfDeliveryTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_timestamp");
          final int _cursorIndexOfPushMessageJson = CursorUtil.getColumnIndexOrThrow(_cursor, "push_message_json");
          final NotificationWrapper _result;
          // When no row matches, moveToFirst returns false and the method resolves to null rather
          // than throwing.
          if (_cursor.moveToFirst()) {
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            final String _tmpMessageId;
            if (_cursor.isNull(_cursorIndexOfMessageId)) {
              _tmpMessageId = null;
            } else {
              _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            }
            final int _tmpIsShown;
            _tmpIsShown = _cursor.getInt(_cursorIndexOfIsShown);
            final Long _tmpDeliveryTimestamp;
            if (_cursor.isNull(_cursorIndexOfDeliveryTimestamp)) {
              _tmpDeliveryTimestamp = null;
            } else {
              _tmpDeliveryTimestamp = _cursor.getLong(_cursorIndexOfDeliveryTimestamp);
            }
            final String _tmpPushMessageJson;
            if (_cursor.isNull(_cursorIndexOfPushMessageJson)) {
              _tmpPushMessageJson = null;
            } else {
              _tmpPushMessageJson = _cursor.getString(_cursorIndexOfPushMessageJson);
            }
            _result = new NotificationWrapper(_tmpUuid,_tmpMessageId,_tmpIsShown,_tmpDeliveryTimestamp,_tmpPushMessageJson);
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
  public Object getById(final String messageId,
      final Continuation<? super NotificationWrapper> $completion) {
    // Mirrors getByUuid but filters on message_id; a null argument matches nothing and resolves to
    // null.
    final String _sql = "SELECT * FROM notifications WHERE message_id =? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (messageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(_db, false, _cancellationSignal, new Callable<NotificationWrapper>() {
      @Override
      public NotificationWrapper call() throws Exception {
        final Cursor _cursor = DBUtil.query(_db, _statement, false, null);
        try {
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfIsShown = CursorUtil.getColumnIndexOrThrow(_cursor, "is_shown");
          final int _cursorIndexOfDeliveryTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_timestamp");
          final int _cursorIndexOfPushMessageJson = CursorUtil.getColumnIndexOrThrow(_cursor, "push_message_json");
          final NotificationWrapper _result;
          if (_cursor.moveToFirst()) {
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            final String _tmpMessageId;
            if (_cursor.isNull(_cursorIndexOfMessageId)) {
              _tmpMessageId = null;
            } else {
              _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            }
            final int _tmpIsShown;
            _tmpIsShown = _cursor.getInt(_cursorIndexOfIsShown);
            final Long _tmpDeliveryTimestamp;
            if (_cursor.isNull(_cursorIndexOfDeliveryTimestamp)) {
              _tmpDeliveryTimestamp = null;
            } else {
              _tmpDeliveryTimestamp = _cursor.getLong(_cursorIndexOfDeliveryTimestamp);
            }
            final String _tmpPushMessageJson;
            if (_cursor.isNull(_cursorIndexOfPushMessageJson)) {
              _tmpPushMessageJson = null;
            } else {
              _tmpPushMessageJson = _cursor.getString(_cursorIndexOfPushMessageJson);
            }
            _result = new NotificationWrapper(_tmpUuid,_tmpMessageId,_tmpIsShown,_tmpDeliveryTimestamp,_tmpPushMessageJson);
          } else {
            // A missing message id gives null, just as in getByUuid.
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
  public Object deleteByUuids(final List<String> uuids,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(_db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The SQL is built on every call because the number of placeholders depends on the list
        // size. For example, three uuids produce DELETE FROM notifications WHERE uuid IN (?,?,?).
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM notifications WHERE uuid IN (");
        // uuids must not be null, since size() is called on it directly.
        final int _inputSize = uuids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // This statement is compiled fresh each time rather than shared, because its text changes
        // with the list length.
        final SupportSQLiteStatement _stmt = _db.compileStatement(_sql);
        // Indexes start at 1 and advance once per element, so the n-th list item fills the n-th
        // placeholder. A null element binds NULL and matches no row.
        int _argIndex = 1;
        for (String _item : uuids) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        _db.beginTransaction();
        try {
          // Returns how many rows the IN list removed; duplicate uuids in the list do not delete a
          // row twice.
          final Integer _result = _stmt.executeUpdateDelete();
          _db.setTransactionSuccessful();
          return _result;
        } finally {
          _db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteByUuid(final String uuid, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(_db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Same acquire, bind, execute and release sequence as deleteById, keyed on uuid.
        final SupportSQLiteStatement _stmt = _preparedStmtOfDeleteByUuid.acquire();
        int _argIndex = 1;
        if (uuid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, uuid);
        }
        _db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          _db.setTransactionSuccessful();
          return _result;
        } finally {
          _db.endTransaction();
          _preparedStmtOfDeleteByUuid.release(_stmt);
        }
      }
    }, $completion);
  }

  // Returns an empty list because every column maps directly to a string or an integer, so no type
  // converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
