package com.melbetix.storyouspay.checkout;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.melbetix.storyouspay.model.Discount;
import com.melbetix.storyouspay.model.TerminalTransactionInfo;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Object;
import java.lang.Override;
import java.lang.String;
import java.lang.StringBuilder;
import java.lang.SuppressWarnings;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import javax.annotation.processing.Generated;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class CheckoutDao_Impl implements CheckoutDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Checkout> __insertionAdapterOfCheckout;

  private final Converters __converters = new Converters();

  private final EntityInsertionAdapter<Payment> __insertionAdapterOfPayment;

  private final EntityDeletionOrUpdateAdapter<Payment> __deletionAdapterOfPayment;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCheckout;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCheckout;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCheckout_1;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCheckout_2;

  public CheckoutDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCheckout = new EntityInsertionAdapter<Checkout>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `Checkouts` (`psCode`,`originPrice`,`discount`,`personsCount`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Checkout entity) {
        if (entity.getPsCode() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getPsCode());
        }
        final String _tmp = __converters.bigDecimalToString(entity.getOriginPrice());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        final String _tmp_1 = __converters.discountToJson(entity.getDiscount());
        if (_tmp_1 == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp_1);
        }
        statement.bindLong(4, entity.getPersonsCount());
        statement.bindLong(5, entity.getId());
      }
    };
    this.__insertionAdapterOfPayment = new EntityInsertionAdapter<Payment>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR ABORT INTO `payments` (`paymentId`,`checkoutId`,`value`,`tips`,`rounding`,`method`,`transaction`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Payment entity) {
        if (entity.getPaymentId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getPaymentId());
        }
        statement.bindLong(2, entity.getCheckoutId());
        final String _tmp = __converters.bigDecimalToString(entity.getValue());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        final String _tmp_1 = __converters.bigDecimalToString(entity.getTips());
        if (_tmp_1 == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp_1);
        }
        final String _tmp_2 = __converters.bigDecimalToString(entity.getRounding());
        if (_tmp_2 == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp_2);
        }
        if (entity.getMethod() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getMethod());
        }
        final String _tmp_3 = __converters.transactionInfoToJson(entity.getTransaction());
        if (_tmp_3 == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp_3);
        }
      }
    };
    this.__deletionAdapterOfPayment = new EntityDeletionOrUpdateAdapter<Payment>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `payments` WHERE `paymentId` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Payment entity) {
        if (entity.getPaymentId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getPaymentId());
        }
      }
    };
    this.__preparedStmtOfDeleteCheckout = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM Checkouts WHERE psCode=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCheckout = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE Checkouts SET personsCount = ? WHERE psCode = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCheckout_1 = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE Checkouts SET discount = ? WHERE psCode = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCheckout_2 = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE Checkouts SET originPrice = ? WHERE psCode = ?";
        return _query;
      }
    };
  }

  @Override
  public Object addCheckout(final Checkout checkout, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfCheckout.insert(checkout);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object addPayment(final Payment payment, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfPayment.insert(payment);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deletePayment(final Payment payment, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfPayment.handle(payment);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object addPayment(final String psCode, final Payment payment,
      final Continuation<? super CheckoutWithPayments> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> CheckoutDao.super.addPayment(psCode, payment, __cont), $completion);
  }

  @Override
  public Object deleteCheckout(final String psCode, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCheckout.acquire();
        int _argIndex = 1;
        if (psCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, psCode);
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
          __preparedStmtOfDeleteCheckout.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object updateCheckout(final String psCode, final int personCount,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCheckout.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, personCount);
        _argIndex = 2;
        if (psCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, psCode);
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
          __preparedStmtOfUpdateCheckout.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object updateCheckout(final String psCode, final Discount discount,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCheckout_1.acquire();
        int _argIndex = 1;
        final String _tmp = __converters.discountToJson(discount);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _tmp);
        }
        _argIndex = 2;
        if (psCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, psCode);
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
          __preparedStmtOfUpdateCheckout_1.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object updateCheckout(final String psCode, final BigDecimal originPrice,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCheckout_2.acquire();
        int _argIndex = 1;
        final String _tmp = __converters.bigDecimalToString(originPrice);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _tmp);
        }
        _argIndex = 2;
        if (psCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, psCode);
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
          __preparedStmtOfUpdateCheckout_2.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<CheckoutWithPayments>> getCheckoutWithPaymentsFlow(final String psCode) {
    final String _sql = "SELECT * FROM Checkouts WHERE psCode=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (psCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, psCode);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"payments",
        "Checkouts"}, new Callable<List<CheckoutWithPayments>>() {
      @Override
      @NonNull
      public List<CheckoutWithPayments> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfPsCode = CursorUtil.getColumnIndexOrThrow(_cursor, "psCode");
          final int _cursorIndexOfOriginPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "originPrice");
          final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
          final int _cursorIndexOfPersonsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "personsCount");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final LongSparseArray<ArrayList<Payment>> _collectionPayments = new LongSparseArray<ArrayList<Payment>>();
          while (_cursor.moveToNext()) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfId);
            if (!_collectionPayments.containsKey(_tmpKey)) {
              _collectionPayments.put(_tmpKey, new ArrayList<Payment>());
            }
          }
          _cursor.moveToPosition(-1);
          __fetchRelationshippaymentsAscomMelbetixStoryouspayCheckoutPayment(_collectionPayments);
          final List<CheckoutWithPayments> _result = new ArrayList<CheckoutWithPayments>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CheckoutWithPayments _item;
            final Checkout _tmpCheckout;
            final String _tmpPsCode;
            if (_cursor.isNull(_cursorIndexOfPsCode)) {
              _tmpPsCode = null;
            } else {
              _tmpPsCode = _cursor.getString(_cursorIndexOfPsCode);
            }
            final BigDecimal _tmpOriginPrice;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfOriginPrice)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfOriginPrice);
            }
            _tmpOriginPrice = __converters.stringToBigDecimal(_tmp);
            final Discount _tmpDiscount;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDiscount)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfDiscount);
            }
            _tmpDiscount = __converters.jsonToDiscount(_tmp_1);
            final int _tmpPersonsCount;
            _tmpPersonsCount = _cursor.getInt(_cursorIndexOfPersonsCount);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _tmpCheckout = new Checkout(_tmpPsCode,_tmpOriginPrice,_tmpDiscount,_tmpPersonsCount,_tmpId);
            final ArrayList<Payment> _tmpPaymentsCollection;
            final long _tmpKey_1;
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            _tmpPaymentsCollection = _collectionPayments.get(_tmpKey_1);
            _item = new CheckoutWithPayments(_tmpCheckout,_tmpPaymentsCollection);
            _result.add(_item);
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
  public Object getCheckoutWithPayments(final String psCode,
      final Continuation<? super List<CheckoutWithPayments>> $completion) {
    final String _sql = "SELECT * FROM Checkouts WHERE psCode=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (psCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, psCode);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<CheckoutWithPayments>>() {
      @Override
      @NonNull
      public List<CheckoutWithPayments> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfPsCode = CursorUtil.getColumnIndexOrThrow(_cursor, "psCode");
            final int _cursorIndexOfOriginPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "originPrice");
            final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
            final int _cursorIndexOfPersonsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "personsCount");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final LongSparseArray<ArrayList<Payment>> _collectionPayments = new LongSparseArray<ArrayList<Payment>>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfId);
              if (!_collectionPayments.containsKey(_tmpKey)) {
                _collectionPayments.put(_tmpKey, new ArrayList<Payment>());
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshippaymentsAscomMelbetixStoryouspayCheckoutPayment(_collectionPayments);
            final List<CheckoutWithPayments> _result = new ArrayList<CheckoutWithPayments>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final CheckoutWithPayments _item;
              final Checkout _tmpCheckout;
              final String _tmpPsCode;
              if (_cursor.isNull(_cursorIndexOfPsCode)) {
                _tmpPsCode = null;
              } else {
                _tmpPsCode = _cursor.getString(_cursorIndexOfPsCode);
              }
              final BigDecimal _tmpOriginPrice;
              final String _tmp;
              if (_cursor.isNull(_cursorIndexOfOriginPrice)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfOriginPrice);
              }
              _tmpOriginPrice = __converters.stringToBigDecimal(_tmp);
              final Discount _tmpDiscount;
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfDiscount)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfDiscount);
              }
              _tmpDiscount = __converters.jsonToDiscount(_tmp_1);
              final int _tmpPersonsCount;
              _tmpPersonsCount = _cursor.getInt(_cursorIndexOfPersonsCount);
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfId);
              _tmpCheckout = new Checkout(_tmpPsCode,_tmpOriginPrice,_tmpDiscount,_tmpPersonsCount,_tmpId);
              final ArrayList<Payment> _tmpPaymentsCollection;
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
              _tmpPaymentsCollection = _collectionPayments.get(_tmpKey_1);
              _item = new CheckoutWithPayments(_tmpCheckout,_tmpPaymentsCollection);
              _result.add(_item);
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
  public Object getCheckoutWithPayments(final int id,
      final Continuation<? super CheckoutWithPayments> $completion) {
    final String _sql = "SELECT * FROM Checkouts WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<CheckoutWithPayments>() {
      @Override
      @Nullable
      public CheckoutWithPayments call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfPsCode = CursorUtil.getColumnIndexOrThrow(_cursor, "psCode");
            final int _cursorIndexOfOriginPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "originPrice");
            final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
            final int _cursorIndexOfPersonsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "personsCount");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final LongSparseArray<ArrayList<Payment>> _collectionPayments = new LongSparseArray<ArrayList<Payment>>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfId);
              if (!_collectionPayments.containsKey(_tmpKey)) {
                _collectionPayments.put(_tmpKey, new ArrayList<Payment>());
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshippaymentsAscomMelbetixStoryouspayCheckoutPayment(_collectionPayments);
            final CheckoutWithPayments _result;
            if (_cursor.moveToFirst()) {
              final Checkout _tmpCheckout;
              final String _tmpPsCode;
              if (_cursor.isNull(_cursorIndexOfPsCode)) {
                _tmpPsCode = null;
              } else {
                _tmpPsCode = _cursor.getString(_cursorIndexOfPsCode);
              }
              final BigDecimal _tmpOriginPrice;
              final String _tmp;
              if (_cursor.isNull(_cursorIndexOfOriginPrice)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfOriginPrice);
              }
              _tmpOriginPrice = __converters.stringToBigDecimal(_tmp);
              final Discount _tmpDiscount;
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfDiscount)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfDiscount);
              }
              _tmpDiscount = __converters.jsonToDiscount(_tmp_1);
              final int _tmpPersonsCount;
              _tmpPersonsCount = _cursor.getInt(_cursorIndexOfPersonsCount);
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfId);
              _tmpCheckout = new Checkout(_tmpPsCode,_tmpOriginPrice,_tmpDiscount,_tmpPersonsCount,_tmpId);
              final ArrayList<Payment> _tmpPaymentsCollection;
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
              _tmpPaymentsCollection = _collectionPayments.get(_tmpKey_1);
              _result = new CheckoutWithPayments(_tmpCheckout,_tmpPaymentsCollection);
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
  public Object getCheckout(final String psCode,
      final Continuation<? super List<Checkout>> $completion) {
    final String _sql = "SELECT * FROM Checkouts WHERE psCode=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (psCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, psCode);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Checkout>>() {
      @Override
      @NonNull
      public List<Checkout> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPsCode = CursorUtil.getColumnIndexOrThrow(_cursor, "psCode");
          final int _cursorIndexOfOriginPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "originPrice");
          final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
          final int _cursorIndexOfPersonsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "personsCount");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<Checkout> _result = new ArrayList<Checkout>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Checkout _item;
            final String _tmpPsCode;
            if (_cursor.isNull(_cursorIndexOfPsCode)) {
              _tmpPsCode = null;
            } else {
              _tmpPsCode = _cursor.getString(_cursorIndexOfPsCode);
            }
            final BigDecimal _tmpOriginPrice;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfOriginPrice)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfOriginPrice);
            }
            _tmpOriginPrice = __converters.stringToBigDecimal(_tmp);
            final Discount _tmpDiscount;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDiscount)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfDiscount);
            }
            _tmpDiscount = __converters.jsonToDiscount(_tmp_1);
            final int _tmpPersonsCount;
            _tmpPersonsCount = _cursor.getInt(_cursorIndexOfPersonsCount);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item = new Checkout(_tmpPsCode,_tmpOriginPrice,_tmpDiscount,_tmpPersonsCount,_tmpId);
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

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  private void __fetchRelationshippaymentsAscomMelbetixStoryouspayCheckoutPayment(
      @NonNull final LongSparseArray<ArrayList<Payment>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
        __fetchRelationshippaymentsAscomMelbetixStoryouspayCheckoutPayment(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `paymentId`,`checkoutId`,`value`,`tips`,`rounding`,`method`,`transaction` FROM `payments` WHERE `checkoutId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "checkoutId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfPaymentId = 0;
      final int _cursorIndexOfCheckoutId = 1;
      final int _cursorIndexOfValue = 2;
      final int _cursorIndexOfTips = 3;
      final int _cursorIndexOfRounding = 4;
      final int _cursorIndexOfMethod = 5;
      final int _cursorIndexOfTransaction = 6;
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        final ArrayList<Payment> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final Payment _item_1;
          final String _tmpPaymentId;
          if (_cursor.isNull(_cursorIndexOfPaymentId)) {
            _tmpPaymentId = null;
          } else {
            _tmpPaymentId = _cursor.getString(_cursorIndexOfPaymentId);
          }
          final int _tmpCheckoutId;
          _tmpCheckoutId = _cursor.getInt(_cursorIndexOfCheckoutId);
          final BigDecimal _tmpValue;
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfValue)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfValue);
          }
          _tmpValue = __converters.stringToBigDecimal(_tmp);
          final BigDecimal _tmpTips;
          final String _tmp_1;
          if (_cursor.isNull(_cursorIndexOfTips)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfTips);
          }
          _tmpTips = __converters.stringToBigDecimal(_tmp_1);
          final BigDecimal _tmpRounding;
          final String _tmp_2;
          if (_cursor.isNull(_cursorIndexOfRounding)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getString(_cursorIndexOfRounding);
          }
          _tmpRounding = __converters.stringToBigDecimal(_tmp_2);
          final String _tmpMethod;
          if (_cursor.isNull(_cursorIndexOfMethod)) {
            _tmpMethod = null;
          } else {
            _tmpMethod = _cursor.getString(_cursorIndexOfMethod);
          }
          final TerminalTransactionInfo _tmpTransaction;
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfTransaction)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfTransaction);
          }
          _tmpTransaction = __converters.jsonToTransactionInfo(_tmp_3);
          _item_1 = new Payment(_tmpPaymentId,_tmpCheckoutId,_tmpValue,_tmpTips,_tmpRounding,_tmpMethod,_tmpTransaction);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
