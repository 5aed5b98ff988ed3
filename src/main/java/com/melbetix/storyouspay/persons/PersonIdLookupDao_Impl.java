package com.melbetix.storyouspay.persons;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Object;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import javax.annotation.processing.Generated;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class PersonIdLookupDao_Impl implements PersonIdLookupDao {
  private final RoomDatabase __db;

  private final SharedSQLiteStatement __preparedStmtOfInsertOrUpdateLoginHash;

  public PersonIdLookupDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfInsertOrUpdateLoginHash = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "INSERT OR REPLACE INTO PersonIdLookup(personId, username, salt, loginHash) VALUES (?, ?, ?, ?)";
        return _query;
      }
    };
  }

  @Override
  public Object insertOrUpdateLoginHash(final String personId, final String username,
      final byte[] salt, final byte[] hash, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfInsertOrUpdateLoginHash.acquire();
        int _argIndex = 1;
        if (personId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, personId);
        }
        _argIndex = 2;
        if (username == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, username);
        }
        _argIndex = 3;
        if (salt == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindBlob(_argIndex, salt);
        }
        _argIndex = 4;
        if (hash == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindBlob(_argIndex, hash);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeInsert();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfInsertOrUpdateLoginHash.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object findLookup(final String username,
      final Continuation<? super PersonIdLookup> $completion) {
    final String _sql = "SELECT * from PersonIdLookup WHERE username = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (username == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, username);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<PersonIdLookup>() {
      @Override
      @Nullable
      public PersonIdLookup call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPersonId = CursorUtil.getColumnIndexOrThrow(_cursor, "personId");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfSalt = CursorUtil.getColumnIndexOrThrow(_cursor, "salt");
          final int _cursorIndexOfLoginHash = CursorUtil.getColumnIndexOrThrow(_cursor, "loginHash");
          final int _cursorIndexOfPinHash = CursorUtil.getColumnIndexOrThrow(_cursor, "pinHash");
          final int _cursorIndexOfCardHash = CursorUtil.getColumnIndexOrThrow(_cursor, "cardHash");
          final PersonIdLookup _result;
          if (_cursor.moveToFirst()) {
            final String _tmpPersonId;
            if (_cursor.isNull(_cursorIndexOfPersonId)) {
              _tmpPersonId = null;
            } else {
              _tmpPersonId = _cursor.getString(_cursorIndexOfPersonId);
            }
            final String _tmpUsername;
            if (_cursor.isNull(_cursorIndexOfUsername)) {
              _tmpUsername = null;
            } else {
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            }
            final byte[] _tmpSalt;
            if (_cursor.isNull(_cursorIndexOfSalt)) {
              _tmpSalt = null;
            } else {
              _tmpSalt = _cursor.getBlob(_cursorIndexOfSalt);
            }
            final byte[] _tmpLoginHash;
            if (_cursor.isNull(_cursorIndexOfLoginHash)) {
              _tmpLoginHash = null;
            } else {
              _tmpLoginHash = _cursor.getBlob(_cursorIndexOfLoginHash);
            }
            final byte[] _tmpPinHash;
            if (_cursor.isNull(_cursorIndexOfPinHash)) {
              _tmpPinHash = null;
            } else {
              _tmpPinHash = _cursor.getBlob(_cursorIndexOfPinHash);
            }
            final byte[] _tmpCardHash;
            if (_cursor.isNull(_cursorIndexOfCardHash)) {
              _tmpCardHash = null;
            } else {
              _tmpCardHash = _cursor.getBlob(_cursorIndexOfCardHash);
            }
            _result = new PersonIdLookup(_tmpPersonId,_tmpUsername,_tmpSalt,_tmpLoginHash,_tmpPinHash,_tmpCardHash);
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

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
