package app.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OnboardingDaoImpl implements OnboardingDao {
  private final b1.w_2 _db;

  private final b1.k<OnboardingWrapper> _insertionAdapterOfOnboardingWrapper;

  private final b1.d0_2 _preparedStmtOfDeleteByType;

  private final b1.d0_2 _preparedStmtOfDeleteAll;

  public OnboardingDaoImpl(b1.w_2 __db) {
    this._db = __db;
    this._insertionAdapterOfOnboardingWrapper = new b1.k<OnboardingWrapper>(__db) {
      @Override
      public String e() {
        // INSERT OR REPLACE makes save an upsert: a row that collides on a unique or primary key,
        // likely type, is replaced and not rejected.
        return "INSERT OR REPLACE INTO `onboarding` (`type`,`is_shown`,`onboarding_json`) VALUES (?,?,?)";
      }

      @Override
      public void i(f1.k statement, OnboardingWrapper entity) {
        if (entity.getType() == null) {
          statement.T0(1);
        } else {
          statement.z(1, entity.getType());
        }
        // is_shown is always bound as a number, so this writer never stores NULL in it.
        statement.f0(2, entity.getIsShown());
        if (entity.getOnboardingJson() == null) {
          statement.T0(3);
        } else {
          statement.z(3, entity.getOnboardingJson());
        }
      }
    };
    this._preparedStmtOfDeleteByType = new b1.d0_2(__db) {
      @Override
      public String e() {
        // A null type binds as NULL, and "type = NULL" is never true, so nothing is deleted.
        final String _query = "DELETE FROM onboarding WHERE type=?";
        return _query;
      }
    };
    this._preparedStmtOfDeleteAll = new b1.d0_2(__db) {
      @Override
      public String e() {
        final String _query = "DELETE FROM onboarding";
        return _query;
      }
    };
  }

  @Override
  public Object save(final OnboardingWrapper onboarding,
      final wf.d_2<? super sf.c0_2> $completion) {
    return b1.f_2.b(_db, true, new Callable<sf.c0_2>() {
      @Override
      public sf.c0_2 call() throws Exception {
        _db.e();
        try {
          // Runs inside the begin/end pair so the replace happens in one transaction.
          _insertionAdapterOfOnboardingWrapper.k(onboarding);
          _db.D();
          return sf.c0_2.a;
        } finally {
          _db.i();
        }
      }
    }, $completion);
  }

  @Override
  public Object get(final String type,
      final wf.d_2<? super OnboardingWrapper> $completion) {
    // There is no LIMIT, but only the first row is read; if several rows shared a type, the rest
    // would be ignored.
    final String _sql = "SELECT * FROM onboarding WHERE type=?";
    final b1.a0_2 _statement = b1.a0_2.e(_sql, 1);
    int _argIndex = 1;
    if (type == null) {
      _statement.T0(_argIndex);
    } else {
      _statement.z(_argIndex, type);
    }
    final CancellationSignal _cancellationSignal = d1.b_2.a();
    return b1.f_2.a(_db, false, _cancellationSignal, new Callable<OnboardingWrapper>() {
      @Override
      public OnboardingWrapper call() throws Exception {
        final Cursor _cursor = d1.b_2.c(_db, _statement, false, null);
        try {
          // Columns are found by name, so the column order of SELECT * does not matter.
          final int _cursorIndexOfType = d1.a_2.e(_cursor, "type");
          final int _cursorIndexOfIsShown = d1.a_2.e(_cursor, "is_shown");
          final int _cursorIndexOfOnboardingJson = d1.a_2.e(_cursor, "onboarding_json");
          final OnboardingWrapper _result;
          // No matching row gives null, not an exception.
          if (_cursor.moveToFirst()) {
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final int _tmpIsShown;
            // A stored NULL in is_shown would read as 0 because the target is a primitive int.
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
  public Object count(final String type, final wf.d_2<? super Integer> $completion) {
    return b1.f_2.b(_db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final f1.k _stmt = _preparedStmtOfDeleteByType.b();
        int _argIndex = 1;
        if (type == null) {
          _stmt.T0(_argIndex);
        } else {
          _stmt.z(_argIndex, type);
        }
        _db.e();
        try {
          final Integer _result = _stmt.E();
          _db.D();
          return _result;
        } finally {
          _db.i();
          _preparedStmtOfDeleteByType.h(_stmt);
        }
      }
    }, $completion);
  }

  // All columns are plain String or int, so no converters are required.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
