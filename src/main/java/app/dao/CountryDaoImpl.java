/*
 * Keeps two tables of JSON text keyed by an integer id, countries and countries_info, and reads
 * and writes them through Room as Kotlin suspend calls run by CoroutinesRoom.execute. Each read
 * takes a pooled query, maps every cursor row to a CountryWrapper or CountryInfoWrapper, then
 * closes the cursor and releases the query. Each write runs inside a transaction using either a
 * replace-on-conflict insertion adapter or a shared DELETE statement built in the constructor.
 * count empties countries_info and deleteAll empties countries, each returning how many rows were
 * removed.
 */
package app.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class CountryDaoImpl implements CountryDao {
  private final androidx.room.RoomDatabase __db;

  /**
   * Writes a CountryWrapper with INSERT OR REPLACE. A row clashing on a primary or unique key,
   * such as the same id if id is the key, is overwritten.
   */
  private final androidx.room.EntityInsertionAdapter<CountryWrapper> __insertionAdapterOfCountryWrapper;

  /**
   * Same replace-on-conflict insert as the country adapter, but for countries_info.
   */
  private final androidx.room.EntityInsertionAdapter<CountryInfoWrapper> __insertionAdapterOfCountryInfoWrapper;

  /**
   * Shared DELETE over countries, used by deleteAll. Each acquire is matched by a release in
   * finally.
   */
  private final androidx.room.SharedSQLiteStatement __preparedStmtOfDeleteCountries;

  /**
   * Shared DELETE over countries_info, used by count.
   */
  private final androidx.room.SharedSQLiteStatement __preparedStmtOfDeleteCountryInfo;

  public CountryDaoImpl(androidx.room.RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCountryWrapper = new androidx.room.EntityInsertionAdapter<CountryWrapper>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `countries` (`id`,`country_json`) VALUES (?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, CountryWrapper value) {
        // id is a primitive and is bound directly; only the JSON text can be null, and it is then
        // stored as SQL NULL.
        statement.bindLong(1, value.getId());
        if (value.getCountryJson() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getCountryJson());
        }
      }
    };
    this.__insertionAdapterOfCountryInfoWrapper = new androidx.room.EntityInsertionAdapter<CountryInfoWrapper>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `countries_info` (`id`,`country_info_json`) VALUES (?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, CountryInfoWrapper value) {
        statement.bindLong(1, value.getId());
        if (value.getCountryInfoJson() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getCountryInfoJson());
        }
      }
    };
    this.__preparedStmtOfDeleteCountries = new androidx.room.SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM countries";
      }
    };
    this.__preparedStmtOfDeleteCountryInfo = new androidx.room.SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM countries_info";
      }
    };
  }

  /**
   * Empty because id maps to int and the JSON columns to String, so no converter is required.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object getAll(final Continuation<? super List<CountryWrapper>> $completion) {
    final String _sql = "SELECT * FROM countries";
    // Takes no arguments. The query comes from a shared pool and goes back to it in the finally
    // block.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
    // Lets the read be stopped when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = androidx.room.util.DBUtil.createCancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CountryWrapper>>() {
      @Override
      public List<CountryWrapper> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // Looked up by name once before the loop; a missing column throws here.
          final int _cursorIndexOfCountryJson = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "country_json");
          // An empty table yields an empty list rather than null.
          final List<CountryWrapper> _result = new ArrayList<CountryWrapper>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CountryWrapper _item;
            final int _tmpId;
            // id is read straight into an int with no null branch, unlike country_json.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpCountryJson;
            if (_cursor.isNull(_cursorIndexOfCountryJson)) {
              _tmpCountryJson = null;
            } else {
              _tmpCountryJson = _cursor.getString(_cursorIndexOfCountryJson);
            }
            _item = new CountryWrapper(_tmpId,_tmpCountryJson);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the query released even if building a row throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Deletes all rows of countries_info and returns the number removed.
  @Override
  public Object count(final Continuation<? super Integer> $completion) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Acquired before the transaction and released after endTransaction, so the statement is
        // returned whether the delete commits or rolls back.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCountryInfo.acquire();
        __db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          // If an exception skips this mark, endTransaction undoes the delete.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteCountryInfo.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getAllInfos(final Continuation<? super List<CountryInfoWrapper>> $completion) {
    final String _sql = "SELECT * FROM countries_info";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = androidx.room.util.DBUtil.createCancellationSignal();
    // Read without a transaction, with the same cancellation and cleanup pattern as getAll.
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CountryInfoWrapper>>() {
      @Override
      public List<CountryInfoWrapper> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCountryInfoJson = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "country_info_json");
          // Sized from the cursor's row count; no rows gives an empty list.
          final List<CountryInfoWrapper> _result = new ArrayList<CountryInfoWrapper>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CountryInfoWrapper _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpCountryInfoJson;
            if (_cursor.isNull(_cursorIndexOfCountryInfoJson)) {
              _tmpCountryInfoJson = null;
            } else {
              _tmpCountryInfoJson = _cursor.getString(_cursorIndexOfCountryInfoJson);
            }
            _item = new CountryInfoWrapper(_tmpId,_tmpCountryInfoJson);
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
  public Object insertCountryInfos(final List<CountryInfoWrapper> infos,
      final Continuation<? super List<Long>> $completion) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list is written in one transaction, so an exception part-way rolls back all
          // of it. The returned ids follow the input order, one per element.
          final List<Long> _result = __insertionAdapterOfCountryInfoWrapper.insertAndReturnIdsList(infos);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertCountries(final List<CountryWrapper> countries,
      final Continuation<? super List<Long>> $completion) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // Same all-or-nothing batch as insertCountryInfos, for the countries table.
          final List<Long> _result = __insertionAdapterOfCountryWrapper.insertAndReturnIdsList(countries);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Integer> $completion) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCountries.acquire();
        __db.beginTransaction();
        try {
          // Returns the number of countries rows removed, or 0 when the table is already empty.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteCountries.release(_stmt);
        }
      }
    }, $completion);
  }
}
