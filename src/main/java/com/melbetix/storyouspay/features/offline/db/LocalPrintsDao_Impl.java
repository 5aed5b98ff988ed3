package com.melbetix.storyouspay.features.offline.db;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.lang.Boolean;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Integer;
import java.lang.Iterable;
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
import java.util.Set;
import java.util.concurrent.Callable;
import javax.annotation.processing.Generated;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalPrintsDao_Impl implements LocalPrintsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PrintTask> __insertionAdapterOfPrintTask;

  private final DateConverter __dateConverter = new DateConverter();

  private final EntityInsertionAdapter<PrinterState> __insertionAdapterOfPrinterState;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAllPrintsWithState;

  private final SharedSQLiteStatement __preparedStmtOfDeleteStatesOlderThan;

  private final SharedSQLiteStatement __preparedStmtOfDeletePrintTasksOlderThan;

  public LocalPrintsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPrintTask = new EntityInsertionAdapter<PrintTask>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `PrintTask` (`id`,`bill`,`template`,`clientTs`,`deskCode`,`psNumber`,`psTitle`,`psTimestamp`,`isStarted`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PrintTask entity) {
        if (entity.getPrintId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getPrintId());
        }
        if (entity.getBill() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getBill());
        }
        statement.bindLong(3, entity.getTemplate());
        final Long _tmp = __dateConverter.dateToLong(entity.getTimestamp());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp);
        }
        if (entity.getDeskCode() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getDeskCode());
        }
        if (entity.getPsNumber() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getPsNumber());
        }
        if (entity.getPsTitle() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getPsTitle());
        }
        final Long _tmp_1 = __dateConverter.dateToLong(entity.getPsTimestamp());
        if (_tmp_1 == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp_1);
        }
        final int _tmp_2 = entity.isStarted() ? 1 : 0;
        statement.bindLong(9, _tmp_2);
      }
    };
    this.__insertionAdapterOfPrinterState = new EntityInsertionAdapter<PrinterState>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `PrinterState` (`stateId`,`printerId`,`printId`,`state`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PrinterState entity) {
        if (entity.getStateId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getStateId());
        }
        if (entity.getPrinterId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getPrinterId());
        }
        if (entity.getPrintId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPrintId());
        }
        statement.bindLong(4, entity.getState());
      }
    };
    this.__preparedStmtOfUpdateAllPrintsWithState = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE PrinterState SET state = ? WHERE state = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteStatesOlderThan = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = " \n"
                + "        DELETE FROM PrinterState WHERE printId IN\n"
                + "        (SELECT id from PrintTask WHERE clientTs < ?)\n"
                + "    ";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePrintTasksOlderThan = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = " \n"
                + "        DELETE FROM PrintTask WHERE clientTs < ?\n"
                + "    ";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final PrintTask task, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfPrintTask.insert(task);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insert(final List<PrinterState> states,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfPrinterState.insert(states);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateAllPrintsWithState(final int fromState, final int toState,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAllPrintsWithState.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, toState);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, fromState);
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
          __preparedStmtOfUpdateAllPrintsWithState.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteStatesOlderThan(final Date timestamp,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStatesOlderThan.acquire();
        int _argIndex = 1;
        final Long _tmp = __dateConverter.dateToLong(timestamp);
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
          __preparedStmtOfDeleteStatesOlderThan.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deletePrintTasksOlderThan(final Date timestamp,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePrintTasksOlderThan.acquire();
        int _argIndex = 1;
        final Long _tmp = __dateConverter.dateToLong(timestamp);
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
          __preparedStmtOfDeletePrintTasksOlderThan.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getPrintTasks(final List<Integer> withoutStates,
      final List<Integer> withoutTemplate,
      final Continuation<? super List<PrintTaskWithStates>> $completion) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT DISTINCT pt.* FROM PrintTask pt INNER JOIN PrinterState ps ON pt.id = ps.printId WHERE ps.state NOT IN (");
    final int _inputSize = withoutStates.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND pt.template NOT IN (");
    final int _inputSize_1 = withoutTemplate.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize + _inputSize_1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : withoutStates) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    _argIndex = 1 + _inputSize;
    for (Integer _item_1 : withoutTemplate) {
      if (_item_1 == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item_1);
      }
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<PrintTaskWithStates>>() {
      @Override
      @NonNull
      public List<PrintTaskWithStates> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfPrintId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfBill = CursorUtil.getColumnIndexOrThrow(_cursor, "bill");
            final int _cursorIndexOfTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "template");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "clientTs");
            final int _cursorIndexOfDeskCode = CursorUtil.getColumnIndexOrThrow(_cursor, "deskCode");
            final int _cursorIndexOfPsNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "psNumber");
            final int _cursorIndexOfPsTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "psTitle");
            final int _cursorIndexOfPsTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "psTimestamp");
            final int _cursorIndexOfIsStarted = CursorUtil.getColumnIndexOrThrow(_cursor, "isStarted");
            final ArrayMap<String, ArrayList<PrinterState>> _collectionStates = new ArrayMap<String, ArrayList<PrinterState>>();
            while (_cursor.moveToNext()) {
              final String _tmpKey;
              if (_cursor.isNull(_cursorIndexOfPrintId)) {
                _tmpKey = null;
              } else {
                _tmpKey = _cursor.getString(_cursorIndexOfPrintId);
              }
              if (_tmpKey != null) {
                if (!_collectionStates.containsKey(_tmpKey)) {
                  _collectionStates.put(_tmpKey, new ArrayList<PrinterState>());
                }
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipPrinterStateAscomMelbetixStoryouspayFeaturesOfflineDbPrinterState(_collectionStates);
            final List<PrintTaskWithStates> _result = new ArrayList<PrintTaskWithStates>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final PrintTaskWithStates _item_2;
              final PrintTask _tmpPrintTask;
              final String _tmpPrintId;
              if (_cursor.isNull(_cursorIndexOfPrintId)) {
                _tmpPrintId = null;
              } else {
                _tmpPrintId = _cursor.getString(_cursorIndexOfPrintId);
              }
              final String _tmpBill;
              if (_cursor.isNull(_cursorIndexOfBill)) {
                _tmpBill = null;
              } else {
                _tmpBill = _cursor.getString(_cursorIndexOfBill);
              }
              final int _tmpTemplate;
              _tmpTemplate = _cursor.getInt(_cursorIndexOfTemplate);
              final Date _tmpTimestamp;
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfTimestamp);
              }
              _tmpTimestamp = __dateConverter.longToDate(_tmp);
              final String _tmpDeskCode;
              if (_cursor.isNull(_cursorIndexOfDeskCode)) {
                _tmpDeskCode = null;
              } else {
                _tmpDeskCode = _cursor.getString(_cursorIndexOfDeskCode);
              }
              final String _tmpPsNumber;
              if (_cursor.isNull(_cursorIndexOfPsNumber)) {
                _tmpPsNumber = null;
              } else {
                _tmpPsNumber = _cursor.getString(_cursorIndexOfPsNumber);
              }
              final String _tmpPsTitle;
              if (_cursor.isNull(_cursorIndexOfPsTitle)) {
                _tmpPsTitle = null;
              } else {
                _tmpPsTitle = _cursor.getString(_cursorIndexOfPsTitle);
              }
              final Date _tmpPsTimestamp;
              final Long _tmp_1;
              if (_cursor.isNull(_cursorIndexOfPsTimestamp)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getLong(_cursorIndexOfPsTimestamp);
              }
              _tmpPsTimestamp = __dateConverter.longToDate(_tmp_1);
              final boolean _tmpIsStarted;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsStarted);
              _tmpIsStarted = _tmp_2 != 0;
              _tmpPrintTask = new PrintTask(_tmpPrintId,_tmpBill,_tmpTemplate,_tmpTimestamp,_tmpDeskCode,_tmpPsNumber,_tmpPsTitle,_tmpPsTimestamp,_tmpIsStarted);
              final ArrayList<PrinterState> _tmpStatesCollection;
              final String _tmpKey_1;
              if (_cursor.isNull(_cursorIndexOfPrintId)) {
                _tmpKey_1 = null;
              } else {
                _tmpKey_1 = _cursor.getString(_cursorIndexOfPrintId);
              }
              if (_tmpKey_1 != null) {
                _tmpStatesCollection = _collectionStates.get(_tmpKey_1);
              } else {
                _tmpStatesCollection = new ArrayList<PrinterState>();
              }
              _item_2 = new PrintTaskWithStates(_tmpPrintTask,_tmpStatesCollection);
              _result.add(_item_2);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getPrintTasksForPrinter(final List<Integer> withoutStates,
      final List<Integer> withoutTemplate, final String printerId,
      final Continuation<? super List<PrintTaskWithStates>> $completion) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT DISTINCT pt.* FROM PrintTask pt INNER JOIN PrinterState ps ON pt.id = ps.printId WHERE ps.state NOT IN (");
    final int _inputSize = withoutStates.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND pt.template NOT IN (");
    final int _inputSize_1 = withoutTemplate.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append(") AND ps.printerId = ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize + _inputSize_1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : withoutStates) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    _argIndex = 1 + _inputSize;
    for (Integer _item_1 : withoutTemplate) {
      if (_item_1 == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item_1);
      }
      _argIndex++;
    }
    _argIndex = 1 + _inputSize + _inputSize_1;
    if (printerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, printerId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<PrintTaskWithStates>>() {
      @Override
      @NonNull
      public List<PrintTaskWithStates> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfPrintId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfBill = CursorUtil.getColumnIndexOrThrow(_cursor, "bill");
            final int _cursorIndexOfTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "template");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "clientTs");
            final int _cursorIndexOfDeskCode = CursorUtil.getColumnIndexOrThrow(_cursor, "deskCode");
            final int _cursorIndexOfPsNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "psNumber");
            final int _cursorIndexOfPsTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "psTitle");
            final int _cursorIndexOfPsTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "psTimestamp");
            final int _cursorIndexOfIsStarted = CursorUtil.getColumnIndexOrThrow(_cursor, "isStarted");
            final ArrayMap<String, ArrayList<PrinterState>> _collectionStates = new ArrayMap<String, ArrayList<PrinterState>>();
            while (_cursor.moveToNext()) {
              final String _tmpKey;
              if (_cursor.isNull(_cursorIndexOfPrintId)) {
                _tmpKey = null;
              } else {
                _tmpKey = _cursor.getString(_cursorIndexOfPrintId);
              }
              if (_tmpKey != null) {
                if (!_collectionStates.containsKey(_tmpKey)) {
                  _collectionStates.put(_tmpKey, new ArrayList<PrinterState>());
                }
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipPrinterStateAscomMelbetixStoryouspayFeaturesOfflineDbPrinterState(_collectionStates);
            final List<PrintTaskWithStates> _result = new ArrayList<PrintTaskWithStates>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final PrintTaskWithStates _item_2;
              final PrintTask _tmpPrintTask;
              final String _tmpPrintId;
              if (_cursor.isNull(_cursorIndexOfPrintId)) {
                _tmpPrintId = null;
              } else {
                _tmpPrintId = _cursor.getString(_cursorIndexOfPrintId);
              }
              final String _tmpBill;
              if (_cursor.isNull(_cursorIndexOfBill)) {
                _tmpBill = null;
              } else {
                _tmpBill = _cursor.getString(_cursorIndexOfBill);
              }
              final int _tmpTemplate;
              _tmpTemplate = _cursor.getInt(_cursorIndexOfTemplate);
              final Date _tmpTimestamp;
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfTimestamp);
              }
              _tmpTimestamp = __dateConverter.longToDate(_tmp);
              final String _tmpDeskCode;
              if (_cursor.isNull(_cursorIndexOfDeskCode)) {
                _tmpDeskCode = null;
              } else {
                _tmpDeskCode = _cursor.getString(_cursorIndexOfDeskCode);
              }
              final String _tmpPsNumber;
              if (_cursor.isNull(_cursorIndexOfPsNumber)) {
                _tmpPsNumber = null;
              } else {
                _tmpPsNumber = _cursor.getString(_cursorIndexOfPsNumber);
              }
              final String _tmpPsTitle;
              if (_cursor.isNull(_cursorIndexOfPsTitle)) {
                _tmpPsTitle = null;
              } else {
                _tmpPsTitle = _cursor.getString(_cursorIndexOfPsTitle);
              }
              final Date _tmpPsTimestamp;
              final Long _tmp_1;
              if (_cursor.isNull(_cursorIndexOfPsTimestamp)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getLong(_cursorIndexOfPsTimestamp);
              }
              _tmpPsTimestamp = __dateConverter.longToDate(_tmp_1);
              final boolean _tmpIsStarted;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsStarted);
              _tmpIsStarted = _tmp_2 != 0;
              _tmpPrintTask = new PrintTask(_tmpPrintId,_tmpBill,_tmpTemplate,_tmpTimestamp,_tmpDeskCode,_tmpPsNumber,_tmpPsTitle,_tmpPsTimestamp,_tmpIsStarted);
              final ArrayList<PrinterState> _tmpStatesCollection;
              final String _tmpKey_1;
              if (_cursor.isNull(_cursorIndexOfPrintId)) {
                _tmpKey_1 = null;
              } else {
                _tmpKey_1 = _cursor.getString(_cursorIndexOfPrintId);
              }
              if (_tmpKey_1 != null) {
                _tmpStatesCollection = _collectionStates.get(_tmpKey_1);
              } else {
                _tmpStatesCollection = new ArrayList<PrinterState>();
              }
              _item_2 = new PrintTaskWithStates(_tmpPrintTask,_tmpStatesCollection);
              _result.add(_item_2);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object isProcessed(final String printId, final Continuation<? super Boolean> $completion) {
    final String _sql = "SELECT COUNT(*) > 0 FROM PrintTask WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (printId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, printId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<Boolean>() {
      @Override
      @NonNull
      public Boolean call() throws Exception {
        __db.beginTransaction();
        try {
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
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getCountOfPrintTasks(final List<Integer> withoutStates,
      final List<Integer> withoutTemplate, final Continuation<? super Integer> $completion) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT COUNT(DISTINCT pt.id) FROM PrinterState ps INNER JOIN PrintTask pt ON ps.printId = pt.id WHERE ps.state NOT IN (");
    final int _inputSize = withoutStates.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND pt.template NOT IN (");
    final int _inputSize_1 = withoutTemplate.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize + _inputSize_1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : withoutStates) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    _argIndex = 1 + _inputSize;
    for (Integer _item_1 : withoutTemplate) {
      if (_item_1 == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item_1);
      }
      _argIndex++;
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
  public Object getPrintTask(final String printId,
      final Continuation<? super PrintTask> $completion) {
    final String _sql = "SELECT * FROM PrintTask WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (printId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, printId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<PrintTask>() {
      @Override
      @Nullable
      public PrintTask call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfPrintId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfBill = CursorUtil.getColumnIndexOrThrow(_cursor, "bill");
            final int _cursorIndexOfTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "template");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "clientTs");
            final int _cursorIndexOfDeskCode = CursorUtil.getColumnIndexOrThrow(_cursor, "deskCode");
            final int _cursorIndexOfPsNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "psNumber");
            final int _cursorIndexOfPsTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "psTitle");
            final int _cursorIndexOfPsTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "psTimestamp");
            final int _cursorIndexOfIsStarted = CursorUtil.getColumnIndexOrThrow(_cursor, "isStarted");
            final PrintTask _result;
            if (_cursor.moveToFirst()) {
              final String _tmpPrintId;
              if (_cursor.isNull(_cursorIndexOfPrintId)) {
                _tmpPrintId = null;
              } else {
                _tmpPrintId = _cursor.getString(_cursorIndexOfPrintId);
              }
              final String _tmpBill;
              if (_cursor.isNull(_cursorIndexOfBill)) {
                _tmpBill = null;
              } else {
                _tmpBill = _cursor.getString(_cursorIndexOfBill);
              }
              final int _tmpTemplate;
              _tmpTemplate = _cursor.getInt(_cursorIndexOfTemplate);
              final Date _tmpTimestamp;
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfTimestamp);
              }
              _tmpTimestamp = __dateConverter.longToDate(_tmp);
              final String _tmpDeskCode;
              if (_cursor.isNull(_cursorIndexOfDeskCode)) {
                _tmpDeskCode = null;
              } else {
                _tmpDeskCode = _cursor.getString(_cursorIndexOfDeskCode);
              }
              final String _tmpPsNumber;
              if (_cursor.isNull(_cursorIndexOfPsNumber)) {
                _tmpPsNumber = null;
              } else {
                _tmpPsNumber = _cursor.getString(_cursorIndexOfPsNumber);
              }
              final String _tmpPsTitle;
              if (_cursor.isNull(_cursorIndexOfPsTitle)) {
                _tmpPsTitle = null;
              } else {
                _tmpPsTitle = _cursor.getString(_cursorIndexOfPsTitle);
              }
              final Date _tmpPsTimestamp;
              final Long _tmp_1;
              if (_cursor.isNull(_cursorIndexOfPsTimestamp)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getLong(_cursorIndexOfPsTimestamp);
              }
              _tmpPsTimestamp = __dateConverter.longToDate(_tmp_1);
              final boolean _tmpIsStarted;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsStarted);
              _tmpIsStarted = _tmp_2 != 0;
              _result = new PrintTask(_tmpPrintId,_tmpBill,_tmpTemplate,_tmpTimestamp,_tmpDeskCode,_tmpPsNumber,_tmpPsTitle,_tmpPsTimestamp,_tmpIsStarted);
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public LiveData<List<Integer>> getTemplateIdsLive(final List<Integer> withoutStates) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT DISTINCT template FROM PrinterState ps INNER JOIN PrintTask pt ON ps.printId = pt.id WHERE state NOT IN (");
    final int _inputSize = withoutStates.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : withoutStates) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    return __db.getInvalidationTracker().createLiveData(new String[] {"PrinterState",
        "PrintTask"}, false, new Callable<List<Integer>>() {
      @Override
      @Nullable
      public List<Integer> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Integer _item_1;
            if (_cursor.isNull(0)) {
              _item_1 = null;
            } else {
              _item_1 = _cursor.getInt(0);
            }
            _result.add(_item_1);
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
  public Object updateState(final int state, final List<String> printIds,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE PrinterState SET state = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE printId IN (");
        final int _inputSize = printIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, state);
        _argIndex = 2;
        for (String _item : printIds) {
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
  public Object insert(final PrintTaskWithStates taskWithStates,
      final Continuation<? super Unit> $completion) {
    return LocalPrintsDao.DefaultImpls.insert(LocalPrintsDao_Impl.this, taskWithStates, $completion);
  }

  @Override
  public Object deleteTasksOlderThan(final Date timestamp,
      final Continuation<? super Unit> $completion) {
    return LocalPrintsDao.DefaultImpls.deleteTasksOlderThan(LocalPrintsDao_Impl.this, timestamp, $completion);
  }

  @Override
  public Object updateStateChunked(final int state, final Iterable<String> printIds,
      final Continuation<? super Unit> $completion) {
    return LocalPrintsDao.DefaultImpls.updateStateChunked(LocalPrintsDao_Impl.this, state, printIds, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  private void __fetchRelationshipPrinterStateAscomMelbetixStoryouspayFeaturesOfflineDbPrinterState(
      @NonNull final ArrayMap<String, ArrayList<PrinterState>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchArrayMap(_map, true, (map) -> {
        __fetchRelationshipPrinterStateAscomMelbetixStoryouspayFeaturesOfflineDbPrinterState(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `stateId`,`printerId`,`printId`,`state` FROM `PrinterState` WHERE `printId` IN (");
    final int _inputSize = __mapKeySet == null ? 1 : __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (__mapKeySet == null) {
      _stmt.bindNull(_argIndex);
    } else {
      for (String _item : __mapKeySet) {
        if (_item == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "printId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfStateId = 0;
      final int _cursorIndexOfPrinterId = 1;
      final int _cursorIndexOfPrintId = 2;
      final int _cursorIndexOfState = 3;
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        if (_cursor.isNull(_itemKeyIndex)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_itemKeyIndex);
        }
        if (_tmpKey != null) {
          final ArrayList<PrinterState> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final PrinterState _item_1;
            final String _tmpStateId;
            if (_cursor.isNull(_cursorIndexOfStateId)) {
              _tmpStateId = null;
            } else {
              _tmpStateId = _cursor.getString(_cursorIndexOfStateId);
            }
            final String _tmpPrinterId;
            if (_cursor.isNull(_cursorIndexOfPrinterId)) {
              _tmpPrinterId = null;
            } else {
              _tmpPrinterId = _cursor.getString(_cursorIndexOfPrinterId);
            }
            final String _tmpPrintId;
            if (_cursor.isNull(_cursorIndexOfPrintId)) {
              _tmpPrintId = null;
            } else {
              _tmpPrintId = _cursor.getString(_cursorIndexOfPrintId);
            }
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            _item_1 = new PrinterState(_tmpStateId,_tmpPrinterId,_tmpPrintId,_tmpState);
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
