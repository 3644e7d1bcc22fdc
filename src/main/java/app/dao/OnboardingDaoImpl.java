/*
 * Persists onboarding records in the onboarding table, each keyed by a type string and carrying a
 * shown flag and a JSON payload. save runs as a write through CoroutinesRoom.execute inside an
 * explicit transaction. get and count each bind a single type argument into a fresh query and run
 * it as a read with a cancellation signal. The constructor also builds an insert adapter and two
 * reusable delete statements, one keyed by type and one that clears the table.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class OnboardingDaoImpl implements OnboardingDao {
  private final RoomDatabase _db;

  // Inserts with INSERT OR REPLACE, so saving a record that conflicts with a table constraint
  // overwrites the stored row instead of failing.
  private final EntityInsertionAdapter<OnboardingWrapper> _insertionAdapterOfOnboardingWrapper;

  // A reusable statement that removes the rows for one type; a NULL type matches nothing under =.
  private final SharedSQLiteStatement _preparedStmtOfDeleteByType;

  // A reusable statement with no arguments that empties the whole table.
  private final SharedSQLiteStatement _preparedStmtOfDeleteAll;

  public OnboardingDaoImpl(RoomDatabase __db) {
    this._db = __db;
    this._insertionAdapterOfOnboardingWrapper = new EntityInsertionAdapter<OnboardingWrapper>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `onboarding` (`type`,`is_shown`,`onboarding_json`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, OnboardingWrapper entity) {
        if (entity.getType() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getType());
        }
        // The shown flag is bound as an integer with no null branch; get reads it back with
        // getInt.
        statement.bindLong(2, entity.isShown());
        if (entity.getOnboardingJson() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getOnboardingJson());
        }
      }
    };
    this._preparedStmtOfDeleteByType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM onboarding WHERE type=?";
        return _query;
      }
    };
    this._preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM onboarding";
        return _query;
      }
    };
  }

  @Override
  public Object save(final OnboardingWrapper onboarding,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(_db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        _db.beginTransaction();
        try {
          // insert discards the row id, so save resolves to Unit whether the row was new or
          // replaced.
          _insertionAdapterOfOnboardingWrapper.insert(onboarding);
          // Skipping this line through an exception makes endTransaction roll the insert back.
          _db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          _db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object get(final String type,
      final Continuation<? super OnboardingWrapper> $completion) {
    // There is no LIMIT, but only the first row is read below; without an ORDER BY, which row that
    // is when several share a type is left to SQLite.
    final String _sql = "SELECT * FROM onboarding WHERE type=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(_db, false, _cancellationSignal, new Callable<OnboardingWrapper>() {
      @Override
      public OnboardingWrapper call() throws Exception {
        final Cursor _cursor = DBUtil.query(_db, _statement, false, null);
        try {
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfIsShown = CursorUtil.getColumnIndexOrThrow(_cursor, "is_shown");
          final int _cursorIndexOfOnboardingJson = CursorUtil.getColumnIndexOrThrow(_cursor, "onboarding_json");
          final OnboardingWrapper _result;
          // An empty result resolves to null rather than throwing.
          if (_cursor.moveToFirst()) {
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final int _tmpIsShown;
            _tmpIsShown = _cursor.getInt(_cursorIndexOfIsShown);
            final String _tmpOnboardingJson;
            if (_cursor.isNull(_cursorIndexOfOnboardingJson)) {
              _tmpOnboardingJson = null;
            } else {
              _tmpOnboardingJson = _cursor.getString(_cursorIndexOfOnboardingJson);
            }
            _result = new OnboardingWrapper(_tmpType,_tmpIsShown,_tmpOnboardingJson);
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
  public Object count(final String type, final Continuation<? super Integer> $completion) {
    // Counts only the rows for the type whose shown flag is non-zero. For example, matching rows
    // with is_shown values 1, 0 and 2 give a count of 2.
    final String _sql = "SELECT COUNT(*) FROM onboarding WHERE type=? AND is_shown != 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(_db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(_db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) always returns one row; the fallback to 0 also covers an empty cursor or a
          // NULL value.
          if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
            _result = _cursor.getInt(0);
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // No type converters are needed, because the three columns are plain text and an integer.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
