/*
 * Persists push messages and per-type push detail records in SQLite through Room, with every
 * method run as a Kotlin suspend call via CoroutinesRoom.execute. Messages are read in message_id
 * then delivery_timestamp order and can be removed in bulk or by a list of message ids or uuids,
 * using an IN clause built to the list's size. Details are looked up by type, returning at most
 * one row or null. Inserts replace on conflict, and each write runs in a transaction that rolls
 * back if it throws. The adapters and the two shared DELETE statements are created once in the
 * constructor and reused.
 */
package app.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class PushMessageDaoImpl implements PushMessageDao {
  private final androidx.room.RoomDatabase __db;

  /**
   * Writes a PushMessageWrapper with INSERT OR REPLACE, so a row that clashes on a primary or
   * unique key is overwritten.
   */
  private final androidx.room.EntityInsertionAdapter<PushMessageWrapper> __insertionAdapterOfPushMessageWrapper;

  /**
   * Replace-on-conflict insert for push_message_details. Re-inserting a type that clashes on a key
   * overwrites its show_count.
   */
  private final androidx.room.EntityInsertionAdapter<PushMessageDetailsWrapper> __insertionAdapterOfPushMessageDetailsWrapper;

  /**
   * Shared DELETE over push_messages, used by count.
   */
  private final androidx.room.SharedSQLiteStatement __preparedStmtOfDeleteMessages;

  /**
   * Shared DELETE over push_message_details, used by deleteAll.
   */
  private final androidx.room.SharedSQLiteStatement __preparedStmtOfDeleteDetails;

  public PushMessageDaoImpl(androidx.room.RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPushMessageWrapper = new androidx.room.EntityInsertionAdapter<PushMessageWrapper>(__db) {
      @Override
      public String createQuery() {
        // The bind indexes follow this column order: 1 uuid, 2 message_id, 3 delivery_timestamp, 4
        // push_message_json.
        return "INSERT OR REPLACE INTO `push_messages` (`uuid`,`message_id`,`delivery_timestamp`,`push_message_json`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, PushMessageWrapper value) {
        if (value.getUuid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getUuid());
        }
        if (value.getMessageId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getMessageId());
        }
        // The delivery timestamp is a boxed Long, so it can be absent and is then stored as SQL
        // NULL.
        if (value.getDeliveryTimestamp() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, value.getDeliveryTimestamp());
        }
        if (value.getPushMessageJson() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getPushMessageJson());
        }
      }
    };
    this.__insertionAdapterOfPushMessageDetailsWrapper = new androidx.room.EntityInsertionAdapter<PushMessageDetailsWrapper>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `push_message_details` (`type`,`show_count`) VALUES (?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, PushMessageDetailsWrapper value) {
        if (value.getType() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getType());
        }
        // show_count is a primitive and is always bound as a number.
        statement.bindLong(2, value.getShowCount());
      }
    };
    this.__preparedStmtOfDeleteMessages = new androidx.room.SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM push_messages";
      }
    };
    this.__preparedStmtOfDeleteDetails = new androidx.room.SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM push_message_details";
      }
    };
  }

  /**
   * Empty because every column maps directly to String, Long or int.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object getAll(final Continuation<? super List<PushMessageWrapper>> $completion) {
    // Rows are sorted by message_id, and rows sharing a message_id are sorted by
    // delivery_timestamp ascending. In SQLite, NULLs sort first in ascending order.
    final String _sql = "SELECT * FROM push_messages ORDER BY message_id, delivery_timestamp ASC";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
    // Lets the read be stopped when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = androidx.room.util.DBUtil.createCancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<PushMessageWrapper>>() {
      @Override
      public List<PushMessageWrapper> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUuid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfMessageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfDeliveryTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_timestamp");
          final int _cursorIndexOfPushMessageJson = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "push_message_json");
          // An empty table yields an empty list, never null.
          final List<PushMessageWrapper> _result = new ArrayList<PushMessageWrapper>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PushMessageWrapper _item;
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
            // Kept boxed so that a NULL delivery_timestamp comes back as null instead of a number.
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
            _item = new PushMessageWrapper(_tmpUuid,_tmpMessageId,_tmpDeliveryTimestamp,_tmpPushMessageJson);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled query released even if mapping a row throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteByIds(final List<String> ids, final Continuation<? super Integer> $completion) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The SQL is rebuilt on every call because the number of placeholders depends on the list.
        // For example, three ids give DELETE FROM push_messages WHERE message_id IN (?,?,?).
        final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM push_messages WHERE message_id IN (");
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, ids.size());
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        // Placeholders are numbered from 1 in list order, so the first id fills index 1. A null id
        // binds NULL, which never equals any message_id under SQL comparison.
        int _argIndex = 1;
        for (String _item : ids) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          // Returns how many message rows matched one of the given ids and were deleted.
          final Integer _result = _stmt.executeUpdateDelete();
          // If an exception skips this mark, endTransaction rolls the delete back.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertAll(final List<PushMessageWrapper> messages,
      final Continuation<? super List<Long>> $completion) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // The batch is written in one transaction and rolls back entirely if any insert throws.
          // Ids are returned in input order.
          final List<Long> _result = __insertionAdapterOfPushMessageWrapper.insertAndReturnIdsList(messages);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes all rows of push_messages and returns the number removed.
  @Override
  public Object count(final Continuation<? super Integer> $completion) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Acquired before the transaction and released only after endTransaction, so the shared
        // statement is returned on both success and failure.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessages.acquire();
        __db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteMessages.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Integer> $completion) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Same acquire, transaction and release order as count, but clearing push_message_details.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDetails.acquire();
        __db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteDetails.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getByType(final String type,
      final Continuation<? super PushMessageDetailsWrapper> $completion) {
    // LIMIT 1 caps the result at one row even if several rows share the type.
    final String _sql = "SELECT * FROM push_message_details WHERE type =? LIMIT 1";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null type binds NULL, and type = NULL is never true in SQL, so the lookup then yields no
    // row.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    final CancellationSignal _cancellationSignal = androidx.room.util.DBUtil.createCancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<PushMessageDetailsWrapper>() {
      @Override
      public PushMessageDetailsWrapper call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfShowCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "show_count");
          final PushMessageDetailsWrapper _result;
          // Only the first row is read. When there is none, the method returns null rather than
          // throwing, so callers must handle a missing type.
          if (_cursor.moveToFirst()) {
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final int _tmpShowCount;
            // show_count goes straight into an int with no null branch.
            _tmpShowCount = _cursor.getInt(_cursorIndexOfShowCount);
            _result = new PushMessageDetailsWrapper(_tmpType,_tmpShowCount);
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
  public Object deleteByUuids(final List<String> uuids,
      final Continuation<? super Integer> $completion) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Built the same way as in deleteByIds but matching uuid. For example, two uuids give IN
        // (?,?), bound at indexes 1 and 2.
        final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM push_messages WHERE uuid IN (");
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, uuids.size());
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : uuids) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          // Yields the number of messages removed, which is 0 if none of the uuids matched.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insert(final PushMessageDetailsWrapper value,
      final Continuation<? super Long> $completion) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the SQLite rowid of the written details row. Under REPLACE, a clashing row is
          // removed first, then the new one is written.
          final Long _result = __insertionAdapterOfPushMessageDetailsWrapper.insertAndReturnId(value);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }
}
