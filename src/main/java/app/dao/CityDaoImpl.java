/*
 * Stores and reads menu click records and tariff records in two SQLite tables through Room, with
 * every method taking the caller's Continuation so it runs as a Kotlin suspend call via
 * CoroutinesRoom.execute. Reads take a pooled query, walk a cursor and copy each row into a new
 * MenuClickItem or TariffWrapper, then free the cursor and query in a finally block. Writes wrap
 * either an insertion adapter or a shared DELETE statement in a transaction. The adapters and
 * shared statements are built once in the constructor from the same database handle and reused by
 * later calls.
 */
package app.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class CityDaoImpl implements CityDao {
  /**
   * Database that every query, statement and transaction here runs against; it is also handed to
   * each adapter and shared statement built in the constructor.
   */
  private final androidx.room.RoomDatabase __db;

  /**
   * Writes a MenuClickItem with INSERT OR REPLACE, so a row that clashes on a primary or unique
   * key is replaced rather than raising a conflict error.
   */
  private final androidx.room.EntityInsertionAdapter<MenuClickItem> __insertionAdapterOfMenuClickItem;

  /**
   * Same replace-on-conflict insert as the click adapter, but for TariffWrapper rows in the
   * tariffs table.
   */
  private final androidx.room.EntityInsertionAdapter<TariffWrapper> __insertionAdapterOfTariffWrapper;

  /**
   * Holds the DELETE over menu_clicks. Each acquire must be paired with a release, as count does
   * in its finally block, so the compiled statement can be handed out again.
   */
  private final androidx.room.SharedSQLiteStatement __preparedStmtOfDeleteClicks;

  /**
   * Holds the DELETE over tariffs and is used only by countAll, with the same acquire-then-release
   * pairing.
   */
  private final androidx.room.SharedSQLiteStatement __preparedStmtOfDeleteTariffs;

  public CityDaoImpl(androidx.room.RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMenuClickItem = new androidx.room.EntityInsertionAdapter<MenuClickItem>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes below: 1 is timestamp, 2 is type and 3 is
        // city_id.
        return "INSERT OR REPLACE INTO `menu_clicks` (`timestamp`,`type`,`city_id`) VALUES (?,?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, MenuClickItem value) {
        statement.bindLong(1, value.getTimestamp());
        // A null type is stored as SQL NULL and the readers map NULL back to null, so the value
        // round-trips unchanged.
        if (value.getType() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getType());
        }
        // Both timestamp and cityId are primitives, so they are bound directly with no null
        // branch.
        statement.bindLong(3, value.getCityId());
      }
    };
    this.__insertionAdapterOfTariffWrapper = new androidx.room.EntityInsertionAdapter<TariffWrapper>(__db) {
      @Override
      public String createQuery() {
        // Binds code at index 1 and tariff_json at index 2; either may be null and is then stored
        // as SQL NULL.
        return "INSERT OR REPLACE INTO `tariffs` (`code`,`tariff_json`) VALUES (?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, TariffWrapper value) {
        if (value.getCode() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getCode());
        }
        if (value.getTariffJson() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getTariffJson());
        }
      }
    };
    this.__preparedStmtOfDeleteClicks = new androidx.room.SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM menu_clicks";
      }
    };
    this.__preparedStmtOfDeleteTariffs = new androidx.room.SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM tariffs";
      }
    };
  }

  /**
   * Returns an empty list because every column maps straight to a String, long or int, so no type
   * converter is needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object getAll(final Continuation<? super List<TariffWrapper>> $completion) {
    final String _sql = "SELECT * FROM tariffs";
    // Takes no bind arguments. The pooled query is handed back by release in the finally block,
    // after the cursor has been read.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
    // Lets the read be stopped when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = androidx.room.util.DBUtil.createCancellationSignal();
    // false means the read is not wrapped in a transaction. The list built in call becomes the
    // coroutine's result through $completion.
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TariffWrapper>>() {
      @Override
      public List<TariffWrapper> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up once before the loop. If a column is missing, this throws
          // instead of reading the wrong field.
          final int _cursorIndexOfTariffCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfTariffJson = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "tariff_json");
          // Sized from the row count. An empty table gives an empty list, never null.
          final List<TariffWrapper> _result = new ArrayList<TariffWrapper>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TariffWrapper _item;
            final String _tmpTariffCode;
            if (_cursor.isNull(_cursorIndexOfTariffCode)) {
              _tmpTariffCode = null;
            } else {
              _tmpTariffCode = _cursor.getString(_cursorIndexOfTariffCode);
            }
            final String _tmpTariffJson;
            if (_cursor.isNull(_cursorIndexOfTariffJson)) {
              _tmpTariffJson = null;
            } else {
              _tmpTariffJson = _cursor.getString(_cursorIndexOfTariffJson);
            }
            _item = new TariffWrapper(_tmpTariffCode,_tmpTariffJson);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the query released even when mapping throws, so a failed read
          // still frees both.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Deletes all rows of menu_clicks and returns the number removed.
  @Override
  public Object count(final Continuation<? super Integer> $completion) {
    // true asks for the delete to run as a transactional write, and the body also opens its own
    // transaction around the statement.
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Acquired before the transaction and released only in finally, so the shared statement is
        // given back whether the delete succeeds or throws.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteClicks.acquire();
        __db.beginTransaction();
        try {
          // Yields the number of rows removed; an empty table gives 0.
          final Integer _result = _stmt.executeUpdateDelete();
          // If an exception skips this mark, endTransaction rolls the delete back and leaves the
          // table as it was.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteClicks.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object insert(final MenuClickItem item, final Continuation<? super Long> $completion) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the SQLite rowid of the written row. Under REPLACE, a clashing row is removed
          // first and a new row is written.
          final Long _result = __insertionAdapterOfMenuClickItem.insertAndReturnId(item);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertAll(final List<TariffWrapper> tariffs,
      final Continuation<? super List<Long>> $completion) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // Inserts the tariffs in list order within one transaction. If any insert throws, the
          // whole batch is rolled back. The ids come back in input order, so three tariffs give a
          // three-element id list.
          final List<Long> _result = __insertionAdapterOfTariffWrapper.insertAndReturnIdsList(tariffs);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getByCityId(final int cityId,
      final Continuation<? super List<MenuClickItem>> $completion) {
    final String _sql = "SELECT * FROM menu_clicks WHERE city_id =?";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // cityId fills the single placeholder at index 1 and is widened to long for binding. For
    // example, cityId 7 yields only rows whose city_id is 7.
    _statement.bindLong(_argIndex, cityId);
    final CancellationSignal _cancellationSignal = androidx.room.util.DBUtil.createCancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MenuClickItem>>() {
      @Override
      public List<MenuClickItem> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCityId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
          final List<MenuClickItem> _result = new ArrayList<MenuClickItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MenuClickItem _item;
            final long _tmpTimestamp;
            // timestamp and city_id go into primitives, so unlike type they have no null branch.
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final int _tmpCityId;
            _tmpCityId = _cursor.getInt(_cursorIndexOfCityId);
            _item = new MenuClickItem(_tmpTimestamp,_tmpType,_tmpCityId);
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

  // Deletes all rows of tariffs and returns the number removed.
  @Override
  public Object countAll(final Continuation<? super Integer> $completion) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Acquired before the transaction opens and released in finally after it ends, matching
        // the order used in count.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTariffs.acquire();
        __db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteTariffs.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getAllClicks(final Continuation<? super List<MenuClickItem>> $completion) {
    // Uses the same row mapping as getByCityId but with no filter or ORDER BY, so the order of the
    // returned clicks is whatever SQLite yields.
    final String _sql = "SELECT * FROM menu_clicks";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = androidx.room.util.DBUtil.createCancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MenuClickItem>>() {
      @Override
      public List<MenuClickItem> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCityId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
          final List<MenuClickItem> _result = new ArrayList<MenuClickItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MenuClickItem _item;
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final int _tmpCityId;
            _tmpCityId = _cursor.getInt(_cursorIndexOfCityId);
            _item = new MenuClickItem(_tmpTimestamp,_tmpType,_tmpCityId);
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
}
