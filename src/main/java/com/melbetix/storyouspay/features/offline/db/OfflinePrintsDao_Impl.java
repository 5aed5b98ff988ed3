package com.melbetix.storyouspay.features.offline.db;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Integer;
import java.lang.Object;
import java.lang.Override;
import java.lang.String;
import java.lang.StringBuilder;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import javax.annotation.processing.Generated;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class OfflinePrintsDao_Impl implements OfflinePrintsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<OfflinePrintInsert> __insertionAdapterOfOfflinePrintInsertAsOfflinePrint;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public OfflinePrintsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOfflinePrintInsertAsOfflinePrint = new EntityInsertionAdapter<OfflinePrintInsert>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `Prints` (`nonce`,`data`,`printerId`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final OfflinePrintInsert entity) {
        statement.bindLong(1, entity.getNonce());
        if (entity.getData() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getData());
        }
        if (entity.getPrinterId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPrinterId());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM Prints WHERE nonce = ? AND printerId = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final List<OfflinePrintInsert> offlinePrints,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfOfflinePrintInsertAsOfflinePrint.insert(offlinePrints);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final long nonce, final String printerId,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, nonce);
        _argIndex = 2;
        if (printerId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, printerId);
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
  public Object getPrintData(final List<String> printerIds,
      final Continuation<? super List<PrintData>> $completion) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT r.nonce AS nonce, r.data AS requestData, p.data as printData from Prints p JOIN RequestsQueue r ON p.nonce = r.nonce WHERE p.printerId in (");
    final int _inputSize = printerIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : printerIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<PrintData>>() {
      @Override
      @NonNull
      public List<PrintData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfNonce = 0;
          final int _cursorIndexOfRequestData = 1;
          final int _cursorIndexOfPrintData = 2;
          final List<PrintData> _result = new ArrayList<PrintData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PrintData _item_1;
            final long _tmpNonce;
            _tmpNonce = _cursor.getLong(_cursorIndexOfNonce);
            final String _tmpRequestData;
            if (_cursor.isNull(_cursorIndexOfRequestData)) {
              _tmpRequestData = null;
            } else {
              _tmpRequestData = _cursor.getString(_cursorIndexOfRequestData);
            }
            final String _tmpPrintData;
            if (_cursor.isNull(_cursorIndexOfPrintData)) {
              _tmpPrintData = null;
            } else {
              _tmpPrintData = _cursor.getString(_cursorIndexOfPrintData);
            }
            _item_1 = new PrintData(_tmpNonce,_tmpRequestData,_tmpPrintData);
            _result.add(_item_1);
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
  public Object delete(final List<String> nonces, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM Prints WHERE nonce in (");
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
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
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
