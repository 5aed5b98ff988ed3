package com.melbetix.storyouspay.features.offline.db;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.lang.Boolean;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Integer;
import java.lang.Long;
import java.lang.Object;
import java.lang.Override;
import java.lang.String;
import java.lang.StringBuilder;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import javax.annotation.processing.Generated;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class RequestsQueueDao_Impl implements RequestsQueueDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<OfflineRequest> __insertionAdapterOfOfflineRequest;

  private final DateConverter __dateConverter = new DateConverter();

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDelete_1;

  private final SharedSQLiteStatement __preparedStmtOfDelete_2;

  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  private final SharedSQLiteStatement __preparedStmtOfUpdate_1;

  private final SharedSQLiteStatement __preparedStmtOfMarkNotSynchronized;

  public RequestsQueueDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOfflineRequest = new EntityInsertionAdapter<OfflineRequest>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR ABORT INTO `RequestsQueue` (`nonce`,`data`,`connectionName`,`containerName`,`psCode`,`keyDo`,`timestamp`,`reason`,`lastTry`,`containsInit`,`synced`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final OfflineRequest entity) {
        if (entity.getNonce() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getNonce());
        }
        if (entity.getData() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getData());
        }
        if (entity.getConnectionName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getConnectionName());
        }
        if (entity.getContainerName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getContainerName());
        }
        if (entity.getPsCode() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getPsCode());
        }
        if (entity.getKeyDo() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getKeyDo());
        }
        final Long _tmp = __dateConverter.dateToLong(entity.getTimestamp());
        if (_tmp == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp);
        }
        if (entity.getReason() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getReason());
        }
        final Long _tmp_1 = __dateConverter.dateToLong(entity.getLastTry());
        if (_tmp_1 == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, _tmp_1);
        }
        final int _tmp_2 = entity.getContainsInit() ? 1 : 0;
        statement.bindLong(10, _tmp_2);
        final int _tmp_3 = entity.getSynced() ? 1 : 0;
        statement.bindLong(11, _tmp_3);
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM RequestsQueue WHERE synced = 1 AND timestamp < ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete_1 = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM RequestsQueue WHERE nonce = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete_2 = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM RequestsQueue";
        return _query;
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE RequestsQueue SET reason = ?, lastTry = ? WHERE nonce = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdate_1 = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE RequestsQueue SET data = ? WHERE nonce = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkNotSynchronized = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE RequestsQueue SET synced = 0 WHERE timestamp >= ?";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final OfflineRequest request, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfOfflineRequest.insertAndReturnId(request);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final Date beforeTimestamp,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        final Long _tmp = __dateConverter.dateToLong(beforeTimestamp);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp);
        }
        try {
          __db.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDelete.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final long nonce, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete_1.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, nonce);
        try {
          __db.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDelete_1.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete_2.acquire();
        try {
          __db.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDelete_2.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final long nonce, final String reason, final Date lastTry,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
        int _argIndex = 1;
        if (reason == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, reason);
        }
        _argIndex = 2;
        final Long _tmp = __dateConverter.dateToLong(lastTry);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp);
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, nonce);
        try {
          __db.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdate.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final String nonce, final String data,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate_1.acquire();
        int _argIndex = 1;
        if (data == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, data);
        }
        _argIndex = 2;
        if (nonce == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, nonce);
        }
        try {
          __db.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdate_1.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object markNotSynchronized(final Date fromTimestamp,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkNotSynchronized.acquire();
        int _argIndex = 1;
        final Long _tmp = __dateConverter.dateToLong(fromTimestamp);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp);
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
          __preparedStmtOfMarkNotSynchronized.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getAllUnsync(final Continuation<? super List<OfflineRequest>> $completion) {
    final String _sql = "SELECT * FROM RequestsQueue WHERE reason = '' AND synced = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<OfflineRequest>>() {
      @Override
      @NonNull
      public List<OfflineRequest> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfNonce = CursorUtil.getColumnIndexOrThrow(_cursor, "nonce");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfConnectionName = CursorUtil.getColumnIndexOrThrow(_cursor, "connectionName");
          final int _cursorIndexOfContainerName = CursorUtil.getColumnIndexOrThrow(_cursor, "containerName");
          final int _cursorIndexOfPsCode = CursorUtil.getColumnIndexOrThrow(_cursor, "psCode");
          final int _cursorIndexOfKeyDo = CursorUtil.getColumnIndexOrThrow(_cursor, "keyDo");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "reason");
          final int _cursorIndexOfLastTry = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTry");
          final int _cursorIndexOfContainsInit = CursorUtil.getColumnIndexOrThrow(_cursor, "containsInit");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final List<OfflineRequest> _result = new ArrayList<OfflineRequest>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final OfflineRequest _item;
            final Long _tmpNonce;
            if (_cursor.isNull(_cursorIndexOfNonce)) {
              _tmpNonce = null;
            } else {
              _tmpNonce = _cursor.getLong(_cursorIndexOfNonce);
            }
            final String _tmpData;
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmpData = null;
            } else {
              _tmpData = _cursor.getString(_cursorIndexOfData);
            }
            final String _tmpConnectionName;
            if (_cursor.isNull(_cursorIndexOfConnectionName)) {
              _tmpConnectionName = null;
            } else {
              _tmpConnectionName = _cursor.getString(_cursorIndexOfConnectionName);
            }
            final String _tmpContainerName;
            if (_cursor.isNull(_cursorIndexOfContainerName)) {
              _tmpContainerName = null;
            } else {
              _tmpContainerName = _cursor.getString(_cursorIndexOfContainerName);
            }
            final String _tmpPsCode;
            if (_cursor.isNull(_cursorIndexOfPsCode)) {
              _tmpPsCode = null;
            } else {
              _tmpPsCode = _cursor.getString(_cursorIndexOfPsCode);
            }
            final String _tmpKeyDo;
            if (_cursor.isNull(_cursorIndexOfKeyDo)) {
              _tmpKeyDo = null;
            } else {
              _tmpKeyDo = _cursor.getString(_cursorIndexOfKeyDo);
            }
            final Date _tmpTimestamp;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfTimestamp);
            }
            _tmpTimestamp = __dateConverter.longToDate(_tmp);
            final String _tmpReason;
            if (_cursor.isNull(_cursorIndexOfReason)) {
              _tmpReason = null;
            } else {
              _tmpReason = _cursor.getString(_cursorIndexOfReason);
            }
            final Date _tmpLastTry;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfLastTry)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfLastTry);
            }
            _tmpLastTry = __dateConverter.longToDate(_tmp_1);
            final boolean _tmpContainsInit;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfContainsInit);
            _tmpContainsInit = _tmp_2 != 0;
            final boolean _tmpSynced;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfSynced);
            _tmpSynced = _tmp_3 != 0;
            _item = new OfflineRequest(_tmpNonce,_tmpData,_tmpConnectionName,_tmpContainerName,_tmpPsCode,_tmpKeyDo,_tmpTimestamp,_tmpReason,_tmpLastTry,_tmpContainsInit,_tmpSynced);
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
  public int getUnsyncedRequestsCount() {
    final String _sql = "SELECT COUNT(nonce) FROM RequestsQueue WHERE synced = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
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

  @Override
  public LiveData<Integer> getUnsyncRequestsCountLive() {
    final String _sql = "SELECT COUNT(nonce) FROM RequestsQueue WHERE synced = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"RequestsQueue"}, false, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<Integer> getUnsyncRequestsCountFlow() {
    final String _sql = "SELECT COUNT(nonce) FROM RequestsQueue WHERE synced = 0 AND reason = ''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"RequestsQueue"}, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object countRequestsByPsCode(final Continuation<? super List<RequestsCount>> $completion) {
    final String _sql = "SELECT psCode, COUNT(nonce) AS count FROM RequestsQueue WHERE synced = 0 AND reason = '' GROUP BY psCode";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<RequestsCount>>() {
      @Override
      @NonNull
      public List<RequestsCount> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPsCode = 0;
          final int _cursorIndexOfCount = 1;
          final List<RequestsCount> _result = new ArrayList<RequestsCount>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RequestsCount _item;
            final String _tmpPsCode;
            if (_cursor.isNull(_cursorIndexOfPsCode)) {
              _tmpPsCode = null;
            } else {
              _tmpPsCode = _cursor.getString(_cursorIndexOfPsCode);
            }
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            _item = new RequestsCount(_tmpPsCode,_tmpCount);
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
  public Object countPsUpdateRequestsByPsCode(
      final Continuation<? super List<RequestsCount>> $completion) {
    final String _sql = "SELECT psCode, COUNT(nonce) AS count FROM RequestsQueue WHERE synced = 0 AND reason = '' AND (containsInit = 1 OR keyDo = 'FINISH_PS_UPDATE') GROUP BY psCode";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<RequestsCount>>() {
      @Override
      @NonNull
      public List<RequestsCount> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPsCode = 0;
          final int _cursorIndexOfCount = 1;
          final List<RequestsCount> _result = new ArrayList<RequestsCount>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RequestsCount _item;
            final String _tmpPsCode;
            if (_cursor.isNull(_cursorIndexOfPsCode)) {
              _tmpPsCode = null;
            } else {
              _tmpPsCode = _cursor.getString(_cursorIndexOfPsCode);
            }
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            _item = new RequestsCount(_tmpPsCode,_tmpCount);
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
  public Object getRequestsData(final String psCode, final String containerName, final String keyDo,
      final int limit, final Continuation<? super List<String>> $completion) {
    final String _sql = "SELECT data FROM RequestsQueue WHERE reason = '' AND synced = 0 AND psCode = ? AND containerName LIKE ?||'%' AND keyDo LIKE ?||'%' ORDER BY timestamp LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (psCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, psCode);
    }
    _argIndex = 2;
    if (containerName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, containerName);
    }
    _argIndex = 3;
    if (keyDo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyDo);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      @NonNull
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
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
  public Object getRequests(final String containerName, final String keyDo, final int limit,
      final Continuation<? super List<OfflineRequest>> $completion) {
    final String _sql = "SELECT * FROM RequestsQueue WHERE reason = '' AND synced = 0 AND containerName LIKE ?||'%' AND keyDo LIKE ?||'%' ORDER BY timestamp LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (containerName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, containerName);
    }
    _argIndex = 2;
    if (keyDo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyDo);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<OfflineRequest>>() {
      @Override
      @NonNull
      public List<OfflineRequest> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfNonce = CursorUtil.getColumnIndexOrThrow(_cursor, "nonce");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfConnectionName = CursorUtil.getColumnIndexOrThrow(_cursor, "connectionName");
          final int _cursorIndexOfContainerName = CursorUtil.getColumnIndexOrThrow(_cursor, "containerName");
          final int _cursorIndexOfPsCode = CursorUtil.getColumnIndexOrThrow(_cursor, "psCode");
          final int _cursorIndexOfKeyDo = CursorUtil.getColumnIndexOrThrow(_cursor, "keyDo");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "reason");
          final int _cursorIndexOfLastTry = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTry");
          final int _cursorIndexOfContainsInit = CursorUtil.getColumnIndexOrThrow(_cursor, "containsInit");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final List<OfflineRequest> _result = new ArrayList<OfflineRequest>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final OfflineRequest _item;
            final Long _tmpNonce;
            if (_cursor.isNull(_cursorIndexOfNonce)) {
              _tmpNonce = null;
            } else {
              _tmpNonce = _cursor.getLong(_cursorIndexOfNonce);
            }
            final String _tmpData;
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmpData = null;
            } else {
              _tmpData = _cursor.getString(_cursorIndexOfData);
            }
            final String _tmpConnectionName;
            if (_cursor.isNull(_cursorIndexOfConnectionName)) {
              _tmpConnectionName = null;
            } else {
              _tmpConnectionName = _cursor.getString(_cursorIndexOfConnectionName);
            }
            final String _tmpContainerName;
            if (_cursor.isNull(_cursorIndexOfContainerName)) {
              _tmpContainerName = null;
            } else {
              _tmpContainerName = _cursor.getString(_cursorIndexOfContainerName);
            }
            final String _tmpPsCode;
            if (_cursor.isNull(_cursorIndexOfPsCode)) {
              _tmpPsCode = null;
            } else {
              _tmpPsCode = _cursor.getString(_cursorIndexOfPsCode);
            }
            final String _tmpKeyDo;
            if (_cursor.isNull(_cursorIndexOfKeyDo)) {
              _tmpKeyDo = null;
            } else {
              _tmpKeyDo = _cursor.getString(_cursorIndexOfKeyDo);
            }
            final Date _tmpTimestamp;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfTimestamp);
            }
            _tmpTimestamp = __dateConverter.longToDate(_tmp);
            final String _tmpReason;
            if (_cursor.isNull(_cursorIndexOfReason)) {
              _tmpReason = null;
            } else {
              _tmpReason = _cursor.getString(_cursorIndexOfReason);
            }
            final Date _tmpLastTry;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfLastTry)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfLastTry);
            }
            _tmpLastTry = __dateConverter.longToDate(_tmp_1);
            final boolean _tmpContainsInit;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfContainsInit);
            _tmpContainsInit = _tmp_2 != 0;
            final boolean _tmpSynced;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfSynced);
            _tmpSynced = _tmp_3 != 0;
            _item = new OfflineRequest(_tmpNonce,_tmpData,_tmpConnectionName,_tmpContainerName,_tmpPsCode,_tmpKeyDo,_tmpTimestamp,_tmpReason,_tmpLastTry,_tmpContainsInit,_tmpSynced);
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
  public Object getPsCodes(final Continuation<? super List<String>> $completion) {
    final String _sql = "SELECT DISTINCT(psCode) FROM RequestsQueue WHERE synced = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      @NonNull
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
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
  public Object getFailedPsCodes(final Continuation<? super List<String>> $completion) {
    final String _sql = "SELECT DISTINCT(psCode) FROM RequestsQueue WHERE synced = 0 AND reason = '' AND psCode NOT IN (SELECT psCode FROM RequestsQueue WHERE containsInit = 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      @NonNull
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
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
  public Object getFirstPsCodeFromFailedRequests(final Continuation<? super String> $completion) {
    final String _sql = "SELECT psCode FROM RequestsQueue WHERE synced = 0 AND reason != '' LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
      @Override
      @Nullable
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getString(0);
            }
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
  public Object getFirstRequest(final String psCode,
      final Continuation<? super OfflineRequest> $completion) {
    final String _sql = "SELECT * FROM RequestsQueue WHERE psCode = ? AND synced = 0 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (psCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, psCode);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<OfflineRequest>() {
      @Override
      @NonNull
      public OfflineRequest call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfNonce = CursorUtil.getColumnIndexOrThrow(_cursor, "nonce");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfConnectionName = CursorUtil.getColumnIndexOrThrow(_cursor, "connectionName");
          final int _cursorIndexOfContainerName = CursorUtil.getColumnIndexOrThrow(_cursor, "containerName");
          final int _cursorIndexOfPsCode = CursorUtil.getColumnIndexOrThrow(_cursor, "psCode");
          final int _cursorIndexOfKeyDo = CursorUtil.getColumnIndexOrThrow(_cursor, "keyDo");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "reason");
          final int _cursorIndexOfLastTry = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTry");
          final int _cursorIndexOfContainsInit = CursorUtil.getColumnIndexOrThrow(_cursor, "containsInit");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final OfflineRequest _result;
          if (_cursor.moveToFirst()) {
            final Long _tmpNonce;
            if (_cursor.isNull(_cursorIndexOfNonce)) {
              _tmpNonce = null;
            } else {
              _tmpNonce = _cursor.getLong(_cursorIndexOfNonce);
            }
            final String _tmpData;
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmpData = null;
            } else {
              _tmpData = _cursor.getString(_cursorIndexOfData);
            }
            final String _tmpConnectionName;
            if (_cursor.isNull(_cursorIndexOfConnectionName)) {
              _tmpConnectionName = null;
            } else {
              _tmpConnectionName = _cursor.getString(_cursorIndexOfConnectionName);
            }
            final String _tmpContainerName;
            if (_cursor.isNull(_cursorIndexOfContainerName)) {
              _tmpContainerName = null;
            } else {
              _tmpContainerName = _cursor.getString(_cursorIndexOfContainerName);
            }
            final String _tmpPsCode;
            if (_cursor.isNull(_cursorIndexOfPsCode)) {
              _tmpPsCode = null;
            } else {
              _tmpPsCode = _cursor.getString(_cursorIndexOfPsCode);
            }
            final String _tmpKeyDo;
            if (_cursor.isNull(_cursorIndexOfKeyDo)) {
              _tmpKeyDo = null;
            } else {
              _tmpKeyDo = _cursor.getString(_cursorIndexOfKeyDo);
            }
            final Date _tmpTimestamp;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfTimestamp);
            }
            _tmpTimestamp = __dateConverter.longToDate(_tmp);
            final String _tmpReason;
            if (_cursor.isNull(_cursorIndexOfReason)) {
              _tmpReason = null;
            } else {
              _tmpReason = _cursor.getString(_cursorIndexOfReason);
            }
            final Date _tmpLastTry;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfLastTry)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfLastTry);
            }
            _tmpLastTry = __dateConverter.longToDate(_tmp_1);
            final boolean _tmpContainsInit;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfContainsInit);
            _tmpContainsInit = _tmp_2 != 0;
            final boolean _tmpSynced;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfSynced);
            _tmpSynced = _tmp_3 != 0;
            _result = new OfflineRequest(_tmpNonce,_tmpData,_tmpConnectionName,_tmpContainerName,_tmpPsCode,_tmpKeyDo,_tmpTimestamp,_tmpReason,_tmpLastTry,_tmpContainsInit,_tmpSynced);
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
  public Object getFirstPsCodeFromNewRequests(final Continuation<? super String> $completion) {
    final String _sql = "SELECT psCode FROM RequestsQueue WHERE synced = 0 AND reason = '' AND (keyDo = 'FINISH_PS_UPDATE' OR containsInit = 1) LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
      @Override
      @Nullable
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getString(0);
            }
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
  public Object getRequestsCount(final String psCode,
      final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(nonce) FROM RequestsQueue WHERE psCode = ? AND synced = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (psCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, psCode);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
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
  public Object countPsCodeUnsentRequests(final String psCode,
      final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(nonce) FROM RequestsQueue WHERE psCode = ? AND synced = 0 AND reason = ''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (psCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, psCode);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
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
  public Object hasRequestsWithInit(final String psCode,
      final Continuation<? super Boolean> $completion) {
    final String _sql = "SELECT EXISTS(SELECT * FROM RequestsQueue WHERE psCode = ? AND synced = 0 AND reason = '' AND containsInit = 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (psCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, psCode);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
      @Override
      @NonNull
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp == null ? null : _tmp != 0;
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
  public Object getStaleUnsyncRequestCount(final Date staleTimestamp,
      final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(nonce) FROM RequestsQueue WHERE synced = 0 AND timestamp < ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final Long _tmp = __dateConverter.dateToLong(staleTimestamp);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp_1;
            if (_cursor.isNull(0)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(0);
            }
            _result = _tmp_1;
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
  public Object delete(final List<Long> nonces, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM RequestsQueue WHERE nonce IN (");
        final int _inputSize = nonces.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Long _item : nonces) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        __db.beginTransaction();
        try {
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
  public Object markSynchronized(final List<String> nonces,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE RequestsQueue SET synced = 1 WHERE nonce in (");
        final int _inputSize = nonces.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : nonces) {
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
