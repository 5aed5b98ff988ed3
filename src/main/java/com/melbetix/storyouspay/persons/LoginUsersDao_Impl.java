package com.melbetix.storyouspay.persons;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.AmbiguousColumnResolver;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Long;
import java.lang.Object;
import java.lang.Override;
import java.lang.String;
import java.lang.StringBuilder;
import java.lang.SuppressWarnings;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import javax.annotation.processing.Generated;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class LoginUsersDao_Impl implements LoginUsersDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  private final EntityInsertionAdapter<UserLoginState> __insertionAdapterOfUserLoginState;

  private final EntityInsertionAdapter<UserLoginState> __insertionAdapterOfUserLoginState_1;

  private final RoomTypeConverters __roomTypeConverters = new RoomTypeConverters();

  private final SharedSQLiteStatement __preparedStmtOfMarkAsLoggedIn;

  private final SharedSQLiteStatement __preparedStmtOfMarkAsLoggedOut;

  public LoginUsersDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `User` (`personId`,`saltId`,`firstName`,`lastName`,`username`,`loginPin`,`loginCardId`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final User entity) {
        if (entity.getPersonId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getPersonId());
        }
        if (entity.getSaltId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSaltId());
        }
        if (entity.getFirstName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getFirstName());
        }
        if (entity.getLastName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getLastName());
        }
        if (entity.getUsername() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getUsername());
        }
        if (entity.getLoginPin() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getLoginPin());
        }
        if (entity.getLoginCardId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getLoginCardId());
        }
      }
    };
    this.__insertionAdapterOfUserLoginState = new EntityInsertionAdapter<UserLoginState>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `UserLoginState` (`personId`,`lastLogin`,`isLoggedIn`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final UserLoginState entity) {
        if (entity.getPersonId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getPersonId());
        }
        final Long _tmp = __roomTypeConverters.dateToSeconds(entity.getLastLogin());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, _tmp);
        }
        final int _tmp_1 = entity.isLoggedIn() ? 1 : 0;
        statement.bindLong(3, _tmp_1);
      }
    };
    this.__insertionAdapterOfUserLoginState_1 = new EntityInsertionAdapter<UserLoginState>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `UserLoginState` (`personId`,`lastLogin`,`isLoggedIn`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final UserLoginState entity) {
        if (entity.getPersonId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getPersonId());
        }
        final Long _tmp = __roomTypeConverters.dateToSeconds(entity.getLastLogin());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, _tmp);
        }
        final int _tmp_1 = entity.isLoggedIn() ? 1 : 0;
        statement.bindLong(3, _tmp_1);
      }
    };
    this.__preparedStmtOfMarkAsLoggedIn = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE UserLoginState SET isLoggedIn = 1, lastLogin = ? WHERE personId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkAsLoggedOut = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE UserLoginState SET isLoggedIn = 0 WHERE personId = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertOrUpdateUsers(final List<User> users,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfUser.insert(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertLoginStates(final List<UserLoginState> states,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfUserLoginState.insert(states);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertMissingLoginStates(final List<UserLoginState> states,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfUserLoginState_1.insert(states);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object cleanAndUpdate(final List<User> users,
      final Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> LoginUsersDao.super.cleanAndUpdate(users, __cont), $completion);
  }

  @Override
  public Object markAsLoggedIn(final String userId, final Date lastLogin,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkAsLoggedIn.acquire();
        int _argIndex = 1;
        final Long _tmp = __roomTypeConverters.dateToSeconds(lastLogin);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp);
        }
        _argIndex = 2;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfMarkAsLoggedIn.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object markAsLoggedOut(final String userId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkAsLoggedOut.acquire();
        int _argIndex = 1;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfMarkAsLoggedOut.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Flow<Map<User, UserLoginState>> getUsers() {
    final String _sql = "SELECT * FROM User JOIN UserLoginState ON User.personId = UserLoginState.personId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, true, new String[] {"User",
        "UserLoginState"}, new Callable<Map<User, UserLoginState>>() {
      @Override
      @NonNull
      public Map<User, UserLoginState> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int[][] _cursorIndices = AmbiguousColumnResolver.resolve(_cursor.getColumnNames(), new String[][] {{"personId",
                "saltId", "firstName", "lastName", "username", "loginPin", "loginCardId"},
                {"personId", "lastLogin", "isLoggedIn"}});
            final Map<User, UserLoginState> _result = new LinkedHashMap<User, UserLoginState>();
            while (_cursor.moveToNext()) {
              final User _key;
              final String _tmpPersonId;
              if (_cursor.isNull(_cursorIndices[0][0])) {
                _tmpPersonId = null;
              } else {
                _tmpPersonId = _cursor.getString(_cursorIndices[0][0]);
              }
              final String _tmpSaltId;
              if (_cursor.isNull(_cursorIndices[0][1])) {
                _tmpSaltId = null;
              } else {
                _tmpSaltId = _cursor.getString(_cursorIndices[0][1]);
              }
              final String _tmpFirstName;
              if (_cursor.isNull(_cursorIndices[0][2])) {
                _tmpFirstName = null;
              } else {
                _tmpFirstName = _cursor.getString(_cursorIndices[0][2]);
              }
              final String _tmpLastName;
              if (_cursor.isNull(_cursorIndices[0][3])) {
                _tmpLastName = null;
              } else {
                _tmpLastName = _cursor.getString(_cursorIndices[0][3]);
              }
              final String _tmpUsername;
              if (_cursor.isNull(_cursorIndices[0][4])) {
                _tmpUsername = null;
              } else {
                _tmpUsername = _cursor.getString(_cursorIndices[0][4]);
              }
              final String _tmpLoginPin;
              if (_cursor.isNull(_cursorIndices[0][5])) {
                _tmpLoginPin = null;
              } else {
                _tmpLoginPin = _cursor.getString(_cursorIndices[0][5]);
              }
              final String _tmpLoginCardId;
              if (_cursor.isNull(_cursorIndices[0][6])) {
                _tmpLoginCardId = null;
              } else {
                _tmpLoginCardId = _cursor.getString(_cursorIndices[0][6]);
              }
              _key = new User(_tmpPersonId,_tmpSaltId,_tmpFirstName,_tmpLastName,_tmpUsername,_tmpLoginPin,_tmpLoginCardId);
              if (_cursor.isNull(_cursorIndices[1][0]) && _cursor.isNull(_cursorIndices[1][1]) &&
                  _cursor.isNull(_cursorIndices[1][2])) {
                _result.put(_key, null);
                continue;
              }
              final UserLoginState _value;
              final String _tmpPersonId_1;
              if (_cursor.isNull(_cursorIndices[1][0])) {
                _tmpPersonId_1 = null;
              } else {
                _tmpPersonId_1 = _cursor.getString(_cursorIndices[1][0]);
              }
              final Date _tmpLastLogin;
              final Long _tmp;
              if (_cursor.isNull(_cursorIndices[1][1])) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndices[1][1]);
              }
              _tmpLastLogin = __roomTypeConverters.secondsToDate(_tmp);
              final boolean _tmpIsLoggedIn;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndices[1][2]);
              _tmpIsLoggedIn = _tmp_1 != 0;
              _value = new UserLoginState(_tmpPersonId_1,_tmpLastLogin,_tmpIsLoggedIn);
              if (!_result.containsKey(_key)) {
                _result.put(_key, _value);
              }
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object cleanUsers(final List<String> userIds,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM User WHERE NOT personId IN (");
        final int _inputSize = userIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : userIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object cleanUserLoginStates(final List<String> userIds,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM UserLoginState WHERE NOT personId IN (");
        final int _inputSize = userIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : userIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
