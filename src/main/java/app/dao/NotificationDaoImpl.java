package app.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationDaoImpl implements NotificationDao {
  private final b1.w_2 _db;

  private final b1.k<NotificationWrapper> _insertionAdapterOfNotificationWrapper;

  private final b1.d0_2 _preparedStmtOfDeleteByUuid;

  private final b1.d0_2 _preparedStmtOfDeleteById;

  public NotificationDaoImpl(b1.w_2 __db) {
    this._db = __db;
    this._insertionAdapterOfNotificationWrapper = new b1.k<NotificationWrapper>(__db) {
      @Override
      public String e() {
        // INSERT OR REPLACE means a row that collides on a unique or primary key is deleted and
        // written again, so saving the same notification twice leaves one row rather than failing.
        return "INSERT OR REPLACE INTO `notifications` (`uuid`,`message_id`,`is_shown`,`delivery_timestamp`,`push_message_json`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void i(f1.k statement, NotificationWrapper entity) {
        if (entity.getUuid() == null) {
          statement.T0(1);
        } else {
          statement.z(1, entity.getUuid());
        }
        if (entity.getMessageId() == null) {
          statement.T0(2);
        } else {
          statement.z(2, entity.getMessageId());
        }
        // is_shown is always bound as a number, so it is never stored as NULL from here, unlike
        // the other four columns.
        statement.f0(3, entity.getIsShown());
        if (entity.getDeliveryTimestamp() == null) {
          statement.T0(4);
        } else {
          statement.f0(4, entity.getDeliveryTimestamp());
        }
        if (entity.getPushMessageJson() == null) {
          statement.T0(5);
        } else {
          statement.z(5, entity.getPushMessageJson());
        }
      }
    };
    this._preparedStmtOfDeleteByUuid = new b1.d0_2(__db) {
      @Override
      public String e() {
        // Binding a null uuid gives "uuid = NULL", which is never true in SQL, so such a call
        // deletes nothing rather than deleting rows with a NULL uuid.
        final String _query = "DELETE FROM notifications WHERE uuid =?";
        return _query;
      }
    };
    this._preparedStmtOfDeleteById = new b1.d0_2(__db) {
      @Override
      public String e() {
        // Same NULL rule as the uuid delete: a null id matches no rows.
        final String _query = "DELETE FROM notifications WHERE message_id =?";
        return _query;
      }
    };
  }

  @Override
  public Object getAll(final wf.d_2<? super List<NotificationWrapper>> $completion) {
    // Newest first; in SQLite, NULL sorts as the smallest value, so rows without a
    // delivery_timestamp come last under DESC.
    final String _sql = "SELECT * FROM notifications ORDER BY delivery_timestamp DESC";
    final b1.a0_2 _statement = b1.a0_2.e(_sql, 0);
    final CancellationSignal _cancellationSignal = d1.b_2.a();
    return b1.f_2.a(_db, false, _cancellationSignal, new Callable<List<NotificationWrapper>>() {
      @Override
      public List<NotificationWrapper> call() throws Exception {
        final Cursor _cursor = d1.b_2.c(_db, _statement, false, null);
        try {
          // Columns are looked up by name, so the mapping keeps working whatever order SELECT *
          // returns them in.
          final int _cursorIndexOfUuid = d1.a_2.e(_cursor, "uuid");
          final int _cursorIndexOfMessageId = d1.a_2.e(_cursor, "message_id");
          final int _cursorIndexOfIsShown = d1.a_2.e(_cursor, "is_shown");
          final int _cursorIndexOfDeliveryTimestamp = d1.a_2.e(_cursor, "delivery_timestamp");
          final int _cursorIndexOfPushMessageJson = d1.a_2.e(_cursor, "push_message_json");
          // The count only sets the starting capacity; an empty table yields an empty list, never
          // null.
          final List<NotificationWrapper> _result = new ArrayList<NotificationWrapper>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final NotificationWrapper _item;
            final String _tmpUuid;
            // Each nullable column is checked with isNull first, so an SQL NULL becomes a Java
            // null and not an empty string or zero.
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
            // No isNull check here because the field is a primitive int; a stored NULL would read
            // as 0.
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
            _item = new NotificationWrapper(_tmpUuid,_tmpMessageId,_tmpIsShown,_tmpDeliveryTimestamp,_tmpPushMessageJson);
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
  public Object insert(final NotificationWrapper notification,
      final wf.d_2<? super Long> $completion) {
    return b1.f_2.b(_db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        _db.e();
        try {
          final long _result = _insertionAdapterOfNotificationWrapper.l(notification);
          // This is only reached when the insert did not throw, so the transaction is marked
          // successful only for a completed write.
          _db.D();
          return _result;
        } finally {
          // Always ends the transaction, including on failure, so the database is never left
          // holding it open.
          _db.i();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteById(final String id, final wf.d_2<? super Integer> $completion) {
    return b1.f_2.b(_db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final f1.k _stmt = _preparedStmtOfDeleteById.b();
        int _argIndex = 1;
        if (id == null) {
          _stmt.T0(_argIndex);
        } else {
          _stmt.z(_argIndex, id);
        }
        _db.e();
        try {
          final Integer _result = _stmt.E();
          _db.D();
          return _result;
        } finally {
          _db.i();
          _preparedStmtOfDeleteById.h(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getByUuid(final String uuid,
      final wf.d_2<? super NotificationWrapper> $completion) {
    // LIMIT 1 means that if several rows share a uuid, only the first one the query returns is
    // used.
    final String _sql = "SELECT * FROM notifications WHERE uuid =? LIMIT 1";
    final b1.a0_2 _statement = b1.a0_2.e(_sql, 1);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.T0(_argIndex);
    } else {
      _statement.z(_argIndex, uuid);
    }
    final CancellationSignal _cancellationSignal = d1.b_2.a();
    return b1.f_2.a(_db, false, _cancellationSignal, new Callable<NotificationWrapper>() {
      @Override
      public NotificationWrapper call() throws Exception {
        final Cursor _cursor = d1.b_2.c(_db, _statement, false, null);
        try {
          final int _cursorIndexOfUuid = d1.a_2.e(_cursor, "uuid");
          final int _cursorIndexOfMessageId = d1.a_2.e(_cursor, "message_id");
          final int _cursorIndexOfIsShown = d1.a_2.e(_cursor, "is_shown");
          final int _cursorIndexOfDeliveryTimestamp = d1.a_2.e(_cursor, "delivery_timestamp");
          final int _cursorIndexOfPushMessageJson = d1.a_2.e(_cursor, "push_message_json");
          final NotificationWrapper _result;
          // An empty result gives null rather than an exception, so callers must handle a missing
          // notification.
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
      final wf.d_2<? super NotificationWrapper> $completion) {
    // As with getByUuid, a null messageId matches no row, so the result is null.
    final String _sql = "SELECT * FROM notifications WHERE message_id =? LIMIT 1";
    final b1.a0_2 _statement = b1.a0_2.e(_sql, 1);
    int _argIndex = 1;
    if (messageId == null) {
      _statement.T0(_argIndex);
    } else {
      _statement.z(_argIndex, messageId);
    }
    final CancellationSignal _cancellationSignal = d1.b_2.a();
    return b1.f_2.a(_db, false, _cancellationSignal, new Callable<NotificationWrapper>() {
      @Override
      public NotificationWrapper call() throws Exception {
        final Cursor _cursor = d1.b_2.c(_db, _statement, false, null);
        try {
          final int _cursorIndexOfUuid = d1.a_2.e(_cursor, "uuid");
          final int _cursorIndexOfMessageId = d1.a_2.e(_cursor, "message_id");
          final int _cursorIndexOfIsShown = d1.a_2.e(_cursor, "is_shown");
          final int _cursorIndexOfDeliveryTimestamp = d1.a_2.e(_cursor, "delivery_timestamp");
          final int _cursorIndexOfPushMessageJson = d1.a_2.e(_cursor, "push_message_json");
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
      final wf.d_2<? super Integer> $completion) {
    return b1.f_2.b(_db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final StringBuilder _stringBuilder = d1.d_2.b();
        _stringBuilder.append("DELETE FROM notifications WHERE uuid IN (");
        final int _inputSize = uuids.size();
        d1.d_2.a(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final f1.k _stmt = _db.f(_sql);
        int _argIndex = 1;
        // Values are bound in iteration order from index 1, matching the placeholders in the same
        // order; a null element matches no row for the same reason as the single delete.
        for (String _item : uuids) {
          if (_item == null) {
            _stmt.T0(_argIndex);
          } else {
            _stmt.z(_argIndex, _item);
          }
          _argIndex++;
        }
        // The statement is prepared and bound before the transaction begins, and only its
        // execution runs inside the transaction.
        _db.e();
        try {
          final Integer _result = _stmt.E();
          _db.D();
          return _result;
        } finally {
          _db.i();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteByUuid(final String uuid, final wf.d_2<? super Integer> $completion) {
    return b1.f_2.b(_db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final f1.k _stmt = _preparedStmtOfDeleteByUuid.b();
        int _argIndex = 1;
        if (uuid == null) {
          _stmt.T0(_argIndex);
        } else {
          _stmt.z(_argIndex, uuid);
        }
        _db.e();
        try {
          final Integer _result = _stmt.E();
          _db.D();
          return _result;
        } finally {
          _db.i();
          // Handing the statement back in finally lets it be reused even when the delete throws.
          _preparedStmtOfDeleteByUuid.h(_stmt);
        }
      }
    }, $completion);
  }

  // No type converters are needed because every column maps to a String, int or Long.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
