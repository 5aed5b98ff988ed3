package com.melbetix.transactions.data.db;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.paging.PagingSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Integer;
import java.lang.Long;
import java.lang.Object;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import javax.annotation.processing.Generated;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class TransactionsDao_Impl implements TransactionsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Transaction> __insertionAdapterOfTransaction;

  private final Converters __converters = new Converters();

  private final SharedSQLiteStatement __preparedStmtOfDeleteTransactionsAboveTheLimit;

  public TransactionsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTransaction = new EntityInsertionAdapter<Transaction>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `transactions` (`id`,`transactionId`,`externalTransactionId`,`paymentId`,`state`,`amount`,`currency`,`sequenceId`,`authCode`,`cardNumber`,`cardType`,`cardToken`,`paymentSessionCode`,`timestamp`,`paymentBillId`,`preauthData`,`appId`,`createDate`,`switchTransactionId`,`originalAmount`,`originalCurrency`,`poiTransactionId`,`sellerTerminalTicket`,`customerTerminalTicket`,`waiter`,`terminalId`,`tableIdentifier`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Transaction entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getTransactionId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTransactionId());
        }
        if (entity.getExternalTransactionId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getExternalTransactionId());
        }
        if (entity.getPaymentId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPaymentId());
        }
        statement.bindLong(5, entity.getState());
        final String _tmp = __converters.bigDecimalToString(entity.getAmount());
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp);
        }
        if (entity.getCurrency() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getCurrency());
        }
        if (entity.getSequenceId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getSequenceId());
        }
        if (entity.getAuthCode() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getAuthCode());
        }
        if (entity.getCardNumber() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getCardNumber());
        }
        if (entity.getCardType() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getCardType());
        }
        if (entity.getCardToken() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getCardToken());
        }
        if (entity.getPaymentSessionCode() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getPaymentSessionCode());
        }
        final Long _tmp_1 = __converters.dateToLong(entity.getTimestamp());
        if (_tmp_1 == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, _tmp_1);
        }
        if (entity.getPaymentBillId() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getPaymentBillId());
        }
        if (entity.getPreauthData() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getPreauthData());
        }
        if (entity.getAppId() == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, entity.getAppId());
        }
        final Long _tmp_2 = __converters.dateToLong(entity.getCreateDate());
        if (_tmp_2 == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, _tmp_2);
        }
        if (entity.getSwitchTransactionId() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getSwitchTransactionId());
        }
        if (entity.getOriginalAmount() == null) {
          statement.bindNull(20);
        } else {
          statement.bindLong(20, entity.getOriginalAmount());
        }
        if (entity.getOriginalCurrency() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getOriginalCurrency());
        }
        if (entity.getPoiTransactionId() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getPoiTransactionId());
        }
        if (entity.getSellerTerminalTicket() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getSellerTerminalTicket());
        }
        if (entity.getCustomerTerminalTicket() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getCustomerTerminalTicket());
        }
        if (entity.getWaiter() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getWaiter());
        }
        if (entity.getTerminalId() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getTerminalId());
        }
        if (entity.getTableIdentifier() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, entity.getTableIdentifier());
        }
      }
    };
    this.__preparedStmtOfDeleteTransactionsAboveTheLimit = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM transactions WHERE id NOT IN (SELECT id FROM transactions ORDER BY id DESC LIMIT ?)";
        return _query;
      }
    };
  }

  @Override
  public Object addTransaction(final Transaction transaction,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfTransaction.insert(transaction);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object addTransactionAndDeleteOld(final Transaction transaction,
      final Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> TransactionsDao.super.addTransactionAndDeleteOld(transaction, __cont), $completion);
  }

  @Override
  public void deleteTransactionsAboveTheLimit(final int offset) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTransactionsAboveTheLimit.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, offset);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteTransactionsAboveTheLimit.release(_stmt);
    }
  }

  @Override
  public Object getTransactions(final String paymentId,
      final Continuation<? super List<Transaction>> $completion) {
    final String _sql = "SELECT * FROM transactions WHERE paymentId = ? ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (paymentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, paymentId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Transaction>>() {
      @Override
      @NonNull
      public List<Transaction> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionId");
          final int _cursorIndexOfExternalTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "externalTransactionId");
          final int _cursorIndexOfPaymentId = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentId");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfSequenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "sequenceId");
          final int _cursorIndexOfAuthCode = CursorUtil.getColumnIndexOrThrow(_cursor, "authCode");
          final int _cursorIndexOfCardNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "cardNumber");
          final int _cursorIndexOfCardType = CursorUtil.getColumnIndexOrThrow(_cursor, "cardType");
          final int _cursorIndexOfCardToken = CursorUtil.getColumnIndexOrThrow(_cursor, "cardToken");
          final int _cursorIndexOfPaymentSessionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentSessionCode");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfPaymentBillId = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentBillId");
          final int _cursorIndexOfPreauthData = CursorUtil.getColumnIndexOrThrow(_cursor, "preauthData");
          final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
          final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createDate");
          final int _cursorIndexOfSwitchTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "switchTransactionId");
          final int _cursorIndexOfOriginalAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "originalAmount");
          final int _cursorIndexOfOriginalCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "originalCurrency");
          final int _cursorIndexOfPoiTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "poiTransactionId");
          final int _cursorIndexOfSellerTerminalTicket = CursorUtil.getColumnIndexOrThrow(_cursor, "sellerTerminalTicket");
          final int _cursorIndexOfCustomerTerminalTicket = CursorUtil.getColumnIndexOrThrow(_cursor, "customerTerminalTicket");
          final int _cursorIndexOfWaiter = CursorUtil.getColumnIndexOrThrow(_cursor, "waiter");
          final int _cursorIndexOfTerminalId = CursorUtil.getColumnIndexOrThrow(_cursor, "terminalId");
          final int _cursorIndexOfTableIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "tableIdentifier");
          final List<Transaction> _result = new ArrayList<Transaction>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Transaction _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTransactionId;
            if (_cursor.isNull(_cursorIndexOfTransactionId)) {
              _tmpTransactionId = null;
            } else {
              _tmpTransactionId = _cursor.getString(_cursorIndexOfTransactionId);
            }
            final String _tmpExternalTransactionId;
            if (_cursor.isNull(_cursorIndexOfExternalTransactionId)) {
              _tmpExternalTransactionId = null;
            } else {
              _tmpExternalTransactionId = _cursor.getString(_cursorIndexOfExternalTransactionId);
            }
            final String _tmpPaymentId;
            if (_cursor.isNull(_cursorIndexOfPaymentId)) {
              _tmpPaymentId = null;
            } else {
              _tmpPaymentId = _cursor.getString(_cursorIndexOfPaymentId);
            }
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            final BigDecimal _tmpAmount;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfAmount)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfAmount);
            }
            _tmpAmount = __converters.stringToBigDecimal(_tmp);
            final String _tmpCurrency;
            if (_cursor.isNull(_cursorIndexOfCurrency)) {
              _tmpCurrency = null;
            } else {
              _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            }
            final Integer _tmpSequenceId;
            if (_cursor.isNull(_cursorIndexOfSequenceId)) {
              _tmpSequenceId = null;
            } else {
              _tmpSequenceId = _cursor.getInt(_cursorIndexOfSequenceId);
            }
            final String _tmpAuthCode;
            if (_cursor.isNull(_cursorIndexOfAuthCode)) {
              _tmpAuthCode = null;
            } else {
              _tmpAuthCode = _cursor.getString(_cursorIndexOfAuthCode);
            }
            final String _tmpCardNumber;
            if (_cursor.isNull(_cursorIndexOfCardNumber)) {
              _tmpCardNumber = null;
            } else {
              _tmpCardNumber = _cursor.getString(_cursorIndexOfCardNumber);
            }
            final String _tmpCardType;
            if (_cursor.isNull(_cursorIndexOfCardType)) {
              _tmpCardType = null;
            } else {
              _tmpCardType = _cursor.getString(_cursorIndexOfCardType);
            }
            final String _tmpCardToken;
            if (_cursor.isNull(_cursorIndexOfCardToken)) {
              _tmpCardToken = null;
            } else {
              _tmpCardToken = _cursor.getString(_cursorIndexOfCardToken);
            }
            final String _tmpPaymentSessionCode;
            if (_cursor.isNull(_cursorIndexOfPaymentSessionCode)) {
              _tmpPaymentSessionCode = null;
            } else {
              _tmpPaymentSessionCode = _cursor.getString(_cursorIndexOfPaymentSessionCode);
            }
            final Date _tmpTimestamp;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfTimestamp);
            }
            _tmpTimestamp = __converters.longToDate(_tmp_1);
            final String _tmpPaymentBillId;
            if (_cursor.isNull(_cursorIndexOfPaymentBillId)) {
              _tmpPaymentBillId = null;
            } else {
              _tmpPaymentBillId = _cursor.getString(_cursorIndexOfPaymentBillId);
            }
            final String _tmpPreauthData;
            if (_cursor.isNull(_cursorIndexOfPreauthData)) {
              _tmpPreauthData = null;
            } else {
              _tmpPreauthData = _cursor.getString(_cursorIndexOfPreauthData);
            }
            final Integer _tmpAppId;
            if (_cursor.isNull(_cursorIndexOfAppId)) {
              _tmpAppId = null;
            } else {
              _tmpAppId = _cursor.getInt(_cursorIndexOfAppId);
            }
            final Date _tmpCreateDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCreateDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfCreateDate);
            }
            _tmpCreateDate = __converters.longToDate(_tmp_2);
            final String _tmpSwitchTransactionId;
            if (_cursor.isNull(_cursorIndexOfSwitchTransactionId)) {
              _tmpSwitchTransactionId = null;
            } else {
              _tmpSwitchTransactionId = _cursor.getString(_cursorIndexOfSwitchTransactionId);
            }
            final Integer _tmpOriginalAmount;
            if (_cursor.isNull(_cursorIndexOfOriginalAmount)) {
              _tmpOriginalAmount = null;
            } else {
              _tmpOriginalAmount = _cursor.getInt(_cursorIndexOfOriginalAmount);
            }
            final String _tmpOriginalCurrency;
            if (_cursor.isNull(_cursorIndexOfOriginalCurrency)) {
              _tmpOriginalCurrency = null;
            } else {
              _tmpOriginalCurrency = _cursor.getString(_cursorIndexOfOriginalCurrency);
            }
            final String _tmpPoiTransactionId;
            if (_cursor.isNull(_cursorIndexOfPoiTransactionId)) {
              _tmpPoiTransactionId = null;
            } else {
              _tmpPoiTransactionId = _cursor.getString(_cursorIndexOfPoiTransactionId);
            }
            final String _tmpSellerTerminalTicket;
            if (_cursor.isNull(_cursorIndexOfSellerTerminalTicket)) {
              _tmpSellerTerminalTicket = null;
            } else {
              _tmpSellerTerminalTicket = _cursor.getString(_cursorIndexOfSellerTerminalTicket);
            }
            final String _tmpCustomerTerminalTicket;
            if (_cursor.isNull(_cursorIndexOfCustomerTerminalTicket)) {
              _tmpCustomerTerminalTicket = null;
            } else {
              _tmpCustomerTerminalTicket = _cursor.getString(_cursorIndexOfCustomerTerminalTicket);
            }
            final String _tmpWaiter;
            if (_cursor.isNull(_cursorIndexOfWaiter)) {
              _tmpWaiter = null;
            } else {
              _tmpWaiter = _cursor.getString(_cursorIndexOfWaiter);
            }
            final String _tmpTerminalId;
            if (_cursor.isNull(_cursorIndexOfTerminalId)) {
              _tmpTerminalId = null;
            } else {
              _tmpTerminalId = _cursor.getString(_cursorIndexOfTerminalId);
            }
            final String _tmpTableIdentifier;
            if (_cursor.isNull(_cursorIndexOfTableIdentifier)) {
              _tmpTableIdentifier = null;
            } else {
              _tmpTableIdentifier = _cursor.getString(_cursorIndexOfTableIdentifier);
            }
            _item = new Transaction(_tmpId,_tmpTransactionId,_tmpExternalTransactionId,_tmpPaymentId,_tmpState,_tmpAmount,_tmpCurrency,_tmpSequenceId,_tmpAuthCode,_tmpCardNumber,_tmpCardType,_tmpCardToken,_tmpPaymentSessionCode,_tmpTimestamp,_tmpPaymentBillId,_tmpPreauthData,_tmpAppId,_tmpCreateDate,_tmpSwitchTransactionId,_tmpOriginalAmount,_tmpOriginalCurrency,_tmpPoiTransactionId,_tmpSellerTerminalTicket,_tmpCustomerTerminalTicket,_tmpWaiter,_tmpTerminalId,_tmpTableIdentifier);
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
  public List<Transaction> getAllTransactions() {
    final String _sql = "SELECT * FROM transactions ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionId");
      final int _cursorIndexOfExternalTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "externalTransactionId");
      final int _cursorIndexOfPaymentId = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentId");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
      final int _cursorIndexOfSequenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "sequenceId");
      final int _cursorIndexOfAuthCode = CursorUtil.getColumnIndexOrThrow(_cursor, "authCode");
      final int _cursorIndexOfCardNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "cardNumber");
      final int _cursorIndexOfCardType = CursorUtil.getColumnIndexOrThrow(_cursor, "cardType");
      final int _cursorIndexOfCardToken = CursorUtil.getColumnIndexOrThrow(_cursor, "cardToken");
      final int _cursorIndexOfPaymentSessionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentSessionCode");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfPaymentBillId = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentBillId");
      final int _cursorIndexOfPreauthData = CursorUtil.getColumnIndexOrThrow(_cursor, "preauthData");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
      final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createDate");
      final int _cursorIndexOfSwitchTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "switchTransactionId");
      final int _cursorIndexOfOriginalAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "originalAmount");
      final int _cursorIndexOfOriginalCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "originalCurrency");
      final int _cursorIndexOfPoiTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "poiTransactionId");
      final int _cursorIndexOfSellerTerminalTicket = CursorUtil.getColumnIndexOrThrow(_cursor, "sellerTerminalTicket");
      final int _cursorIndexOfCustomerTerminalTicket = CursorUtil.getColumnIndexOrThrow(_cursor, "customerTerminalTicket");
      final int _cursorIndexOfWaiter = CursorUtil.getColumnIndexOrThrow(_cursor, "waiter");
      final int _cursorIndexOfTerminalId = CursorUtil.getColumnIndexOrThrow(_cursor, "terminalId");
      final int _cursorIndexOfTableIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "tableIdentifier");
      final List<Transaction> _result = new ArrayList<Transaction>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Transaction _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpTransactionId;
        if (_cursor.isNull(_cursorIndexOfTransactionId)) {
          _tmpTransactionId = null;
        } else {
          _tmpTransactionId = _cursor.getString(_cursorIndexOfTransactionId);
        }
        final String _tmpExternalTransactionId;
        if (_cursor.isNull(_cursorIndexOfExternalTransactionId)) {
          _tmpExternalTransactionId = null;
        } else {
          _tmpExternalTransactionId = _cursor.getString(_cursorIndexOfExternalTransactionId);
        }
        final String _tmpPaymentId;
        if (_cursor.isNull(_cursorIndexOfPaymentId)) {
          _tmpPaymentId = null;
        } else {
          _tmpPaymentId = _cursor.getString(_cursorIndexOfPaymentId);
        }
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        final BigDecimal _tmpAmount;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfAmount)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfAmount);
        }
        _tmpAmount = __converters.stringToBigDecimal(_tmp);
        final String _tmpCurrency;
        if (_cursor.isNull(_cursorIndexOfCurrency)) {
          _tmpCurrency = null;
        } else {
          _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
        }
        final Integer _tmpSequenceId;
        if (_cursor.isNull(_cursorIndexOfSequenceId)) {
          _tmpSequenceId = null;
        } else {
          _tmpSequenceId = _cursor.getInt(_cursorIndexOfSequenceId);
        }
        final String _tmpAuthCode;
        if (_cursor.isNull(_cursorIndexOfAuthCode)) {
          _tmpAuthCode = null;
        } else {
          _tmpAuthCode = _cursor.getString(_cursorIndexOfAuthCode);
        }
        final String _tmpCardNumber;
        if (_cursor.isNull(_cursorIndexOfCardNumber)) {
          _tmpCardNumber = null;
        } else {
          _tmpCardNumber = _cursor.getString(_cursorIndexOfCardNumber);
        }
        final String _tmpCardType;
        if (_cursor.isNull(_cursorIndexOfCardType)) {
          _tmpCardType = null;
        } else {
          _tmpCardType = _cursor.getString(_cursorIndexOfCardType);
        }
        final String _tmpCardToken;
        if (_cursor.isNull(_cursorIndexOfCardToken)) {
          _tmpCardToken = null;
        } else {
          _tmpCardToken = _cursor.getString(_cursorIndexOfCardToken);
        }
        final String _tmpPaymentSessionCode;
        if (_cursor.isNull(_cursorIndexOfPaymentSessionCode)) {
          _tmpPaymentSessionCode = null;
        } else {
          _tmpPaymentSessionCode = _cursor.getString(_cursorIndexOfPaymentSessionCode);
        }
        final Date _tmpTimestamp;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        _tmpTimestamp = __converters.longToDate(_tmp_1);
        final String _tmpPaymentBillId;
        if (_cursor.isNull(_cursorIndexOfPaymentBillId)) {
          _tmpPaymentBillId = null;
        } else {
          _tmpPaymentBillId = _cursor.getString(_cursorIndexOfPaymentBillId);
        }
        final String _tmpPreauthData;
        if (_cursor.isNull(_cursorIndexOfPreauthData)) {
          _tmpPreauthData = null;
        } else {
          _tmpPreauthData = _cursor.getString(_cursorIndexOfPreauthData);
        }
        final Integer _tmpAppId;
        if (_cursor.isNull(_cursorIndexOfAppId)) {
          _tmpAppId = null;
        } else {
          _tmpAppId = _cursor.getInt(_cursorIndexOfAppId);
        }
        final Date _tmpCreateDate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCreateDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCreateDate);
        }
        _tmpCreateDate = __converters.longToDate(_tmp_2);
        final String _tmpSwitchTransactionId;
        if (_cursor.isNull(_cursorIndexOfSwitchTransactionId)) {
          _tmpSwitchTransactionId = null;
        } else {
          _tmpSwitchTransactionId = _cursor.getString(_cursorIndexOfSwitchTransactionId);
        }
        final Integer _tmpOriginalAmount;
        if (_cursor.isNull(_cursorIndexOfOriginalAmount)) {
          _tmpOriginalAmount = null;
        } else {
          _tmpOriginalAmount = _cursor.getInt(_cursorIndexOfOriginalAmount);
        }
        final String _tmpOriginalCurrency;
        if (_cursor.isNull(_cursorIndexOfOriginalCurrency)) {
          _tmpOriginalCurrency = null;
        } else {
          _tmpOriginalCurrency = _cursor.getString(_cursorIndexOfOriginalCurrency);
        }
        final String _tmpPoiTransactionId;
        if (_cursor.isNull(_cursorIndexOfPoiTransactionId)) {
          _tmpPoiTransactionId = null;
        } else {
          _tmpPoiTransactionId = _cursor.getString(_cursorIndexOfPoiTransactionId);
        }
        final String _tmpSellerTerminalTicket;
        if (_cursor.isNull(_cursorIndexOfSellerTerminalTicket)) {
          _tmpSellerTerminalTicket = null;
        } else {
          _tmpSellerTerminalTicket = _cursor.getString(_cursorIndexOfSellerTerminalTicket);
        }
        final String _tmpCustomerTerminalTicket;
        if (_cursor.isNull(_cursorIndexOfCustomerTerminalTicket)) {
          _tmpCustomerTerminalTicket = null;
        } else {
          _tmpCustomerTerminalTicket = _cursor.getString(_cursorIndexOfCustomerTerminalTicket);
        }
        final String _tmpWaiter;
        if (_cursor.isNull(_cursorIndexOfWaiter)) {
          _tmpWaiter = null;
        } else {
          _tmpWaiter = _cursor.getString(_cursorIndexOfWaiter);
        }
        final String _tmpTerminalId;
        if (_cursor.isNull(_cursorIndexOfTerminalId)) {
          _tmpTerminalId = null;
        } else {
          _tmpTerminalId = _cursor.getString(_cursorIndexOfTerminalId);
        }
        final String _tmpTableIdentifier;
        if (_cursor.isNull(_cursorIndexOfTableIdentifier)) {
          _tmpTableIdentifier = null;
        } else {
          _tmpTableIdentifier = _cursor.getString(_cursorIndexOfTableIdentifier);
        }
        _item = new Transaction(_tmpId,_tmpTransactionId,_tmpExternalTransactionId,_tmpPaymentId,_tmpState,_tmpAmount,_tmpCurrency,_tmpSequenceId,_tmpAuthCode,_tmpCardNumber,_tmpCardType,_tmpCardToken,_tmpPaymentSessionCode,_tmpTimestamp,_tmpPaymentBillId,_tmpPreauthData,_tmpAppId,_tmpCreateDate,_tmpSwitchTransactionId,_tmpOriginalAmount,_tmpOriginalCurrency,_tmpPoiTransactionId,_tmpSellerTerminalTicket,_tmpCustomerTerminalTicket,_tmpWaiter,_tmpTerminalId,_tmpTableIdentifier);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Object getGroupedTransactionsCount(final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT count(*) FROM (SELECT count(*) FROM transactions WHERE authCode IS NOT NULL GROUP BY coalesce(nullif(cardToken, ''), cardNumber), cardType HAVING count(*) > 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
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
  public LiveData<Integer> getGroupedTransactionsCountLive() {
    final String _sql = "SELECT count(*) FROM (SELECT count(*) FROM transactions WHERE authCode IS NOT NULL GROUP BY coalesce(nullif(cardToken, ''), cardNumber), cardType HAVING count(*) > 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"transactions"}, false, new Callable<Integer>() {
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
  public PagingSource<Integer, Transaction> getGroupedTransactionsPaging() {
    final String _sql = "\n"
            + "        SELECT * FROM transactions\n"
            + "        WHERE transactions.id IN \n"
            + "            (SELECT MAX(transactions.id) AS maxid \n"
            + "            FROM transactions \n"
            + "            WHERE transactions.authCode IS NOT NULL \n"
            + "            GROUP BY (case when transactions.cardToken IS NOT NULL AND cardToken != '' then transactions.cardToken else transactions.cardNumber end), transactions.cardType \n"
            + "            HAVING COUNT(*)>1)\n"
            + "        ORDER BY transactions.timestamp DESC\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new LimitOffsetPagingSource<Transaction>(_statement, __db, "transactions") {
      @Override
      @NonNull
      protected List<Transaction> convertRows(@NonNull final Cursor cursor) {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(cursor, "transactionId");
        final int _cursorIndexOfExternalTransactionId = CursorUtil.getColumnIndexOrThrow(cursor, "externalTransactionId");
        final int _cursorIndexOfPaymentId = CursorUtil.getColumnIndexOrThrow(cursor, "paymentId");
        final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "state");
        final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(cursor, "amount");
        final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(cursor, "currency");
        final int _cursorIndexOfSequenceId = CursorUtil.getColumnIndexOrThrow(cursor, "sequenceId");
        final int _cursorIndexOfAuthCode = CursorUtil.getColumnIndexOrThrow(cursor, "authCode");
        final int _cursorIndexOfCardNumber = CursorUtil.getColumnIndexOrThrow(cursor, "cardNumber");
        final int _cursorIndexOfCardType = CursorUtil.getColumnIndexOrThrow(cursor, "cardType");
        final int _cursorIndexOfCardToken = CursorUtil.getColumnIndexOrThrow(cursor, "cardToken");
        final int _cursorIndexOfPaymentSessionCode = CursorUtil.getColumnIndexOrThrow(cursor, "paymentSessionCode");
        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
        final int _cursorIndexOfPaymentBillId = CursorUtil.getColumnIndexOrThrow(cursor, "paymentBillId");
        final int _cursorIndexOfPreauthData = CursorUtil.getColumnIndexOrThrow(cursor, "preauthData");
        final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(cursor, "appId");
        final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(cursor, "createDate");
        final int _cursorIndexOfSwitchTransactionId = CursorUtil.getColumnIndexOrThrow(cursor, "switchTransactionId");
        final int _cursorIndexOfOriginalAmount = CursorUtil.getColumnIndexOrThrow(cursor, "originalAmount");
        final int _cursorIndexOfOriginalCurrency = CursorUtil.getColumnIndexOrThrow(cursor, "originalCurrency");
        final int _cursorIndexOfPoiTransactionId = CursorUtil.getColumnIndexOrThrow(cursor, "poiTransactionId");
        final int _cursorIndexOfSellerTerminalTicket = CursorUtil.getColumnIndexOrThrow(cursor, "sellerTerminalTicket");
        final int _cursorIndexOfCustomerTerminalTicket = CursorUtil.getColumnIndexOrThrow(cursor, "customerTerminalTicket");
        final int _cursorIndexOfWaiter = CursorUtil.getColumnIndexOrThrow(cursor, "waiter");
        final int _cursorIndexOfTerminalId = CursorUtil.getColumnIndexOrThrow(cursor, "terminalId");
        final int _cursorIndexOfTableIdentifier = CursorUtil.getColumnIndexOrThrow(cursor, "tableIdentifier");
        final List<Transaction> _result = new ArrayList<Transaction>(cursor.getCount());
        while (cursor.moveToNext()) {
          final Transaction _item;
          final int _tmpId;
          _tmpId = cursor.getInt(_cursorIndexOfId);
          final String _tmpTransactionId;
          if (cursor.isNull(_cursorIndexOfTransactionId)) {
            _tmpTransactionId = null;
          } else {
            _tmpTransactionId = cursor.getString(_cursorIndexOfTransactionId);
          }
          final String _tmpExternalTransactionId;
          if (cursor.isNull(_cursorIndexOfExternalTransactionId)) {
            _tmpExternalTransactionId = null;
          } else {
            _tmpExternalTransactionId = cursor.getString(_cursorIndexOfExternalTransactionId);
          }
          final String _tmpPaymentId;
          if (cursor.isNull(_cursorIndexOfPaymentId)) {
            _tmpPaymentId = null;
          } else {
            _tmpPaymentId = cursor.getString(_cursorIndexOfPaymentId);
          }
          final int _tmpState;
          _tmpState = cursor.getInt(_cursorIndexOfState);
          final BigDecimal _tmpAmount;
          final String _tmp;
          if (cursor.isNull(_cursorIndexOfAmount)) {
            _tmp = null;
          } else {
            _tmp = cursor.getString(_cursorIndexOfAmount);
          }
          _tmpAmount = __converters.stringToBigDecimal(_tmp);
          final String _tmpCurrency;
          if (cursor.isNull(_cursorIndexOfCurrency)) {
            _tmpCurrency = null;
          } else {
            _tmpCurrency = cursor.getString(_cursorIndexOfCurrency);
          }
          final Integer _tmpSequenceId;
          if (cursor.isNull(_cursorIndexOfSequenceId)) {
            _tmpSequenceId = null;
          } else {
            _tmpSequenceId = cursor.getInt(_cursorIndexOfSequenceId);
          }
          final String _tmpAuthCode;
          if (cursor.isNull(_cursorIndexOfAuthCode)) {
            _tmpAuthCode = null;
          } else {
            _tmpAuthCode = cursor.getString(_cursorIndexOfAuthCode);
          }
          final String _tmpCardNumber;
          if (cursor.isNull(_cursorIndexOfCardNumber)) {
            _tmpCardNumber = null;
          } else {
            _tmpCardNumber = cursor.getString(_cursorIndexOfCardNumber);
          }
          final String _tmpCardType;
          if (cursor.isNull(_cursorIndexOfCardType)) {
            _tmpCardType = null;
          } else {
            _tmpCardType = cursor.getString(_cursorIndexOfCardType);
          }
          final String _tmpCardToken;
          if (cursor.isNull(_cursorIndexOfCardToken)) {
            _tmpCardToken = null;
          } else {
            _tmpCardToken = cursor.getString(_cursorIndexOfCardToken);
          }
          final String _tmpPaymentSessionCode;
          if (cursor.isNull(_cursorIndexOfPaymentSessionCode)) {
            _tmpPaymentSessionCode = null;
          } else {
            _tmpPaymentSessionCode = cursor.getString(_cursorIndexOfPaymentSessionCode);
          }
          final Date _tmpTimestamp;
          final Long _tmp_1;
          if (cursor.isNull(_cursorIndexOfTimestamp)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = cursor.getLong(_cursorIndexOfTimestamp);
          }
          _tmpTimestamp = __converters.longToDate(_tmp_1);
          final String _tmpPaymentBillId;
          if (cursor.isNull(_cursorIndexOfPaymentBillId)) {
            _tmpPaymentBillId = null;
          } else {
            _tmpPaymentBillId = cursor.getString(_cursorIndexOfPaymentBillId);
          }
          final String _tmpPreauthData;
          if (cursor.isNull(_cursorIndexOfPreauthData)) {
            _tmpPreauthData = null;
          } else {
            _tmpPreauthData = cursor.getString(_cursorIndexOfPreauthData);
          }
          final Integer _tmpAppId;
          if (cursor.isNull(_cursorIndexOfAppId)) {
            _tmpAppId = null;
          } else {
            _tmpAppId = cursor.getInt(_cursorIndexOfAppId);
          }
          final Date _tmpCreateDate;
          final Long _tmp_2;
          if (cursor.isNull(_cursorIndexOfCreateDate)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = cursor.getLong(_cursorIndexOfCreateDate);
          }
          _tmpCreateDate = __converters.longToDate(_tmp_2);
          final String _tmpSwitchTransactionId;
          if (cursor.isNull(_cursorIndexOfSwitchTransactionId)) {
            _tmpSwitchTransactionId = null;
          } else {
            _tmpSwitchTransactionId = cursor.getString(_cursorIndexOfSwitchTransactionId);
          }
          final Integer _tmpOriginalAmount;
          if (cursor.isNull(_cursorIndexOfOriginalAmount)) {
            _tmpOriginalAmount = null;
          } else {
            _tmpOriginalAmount = cursor.getInt(_cursorIndexOfOriginalAmount);
          }
          final String _tmpOriginalCurrency;
          if (cursor.isNull(_cursorIndexOfOriginalCurrency)) {
            _tmpOriginalCurrency = null;
          } else {
            _tmpOriginalCurrency = cursor.getString(_cursorIndexOfOriginalCurrency);
          }
          final String _tmpPoiTransactionId;
          if (cursor.isNull(_cursorIndexOfPoiTransactionId)) {
            _tmpPoiTransactionId = null;
          } else {
            _tmpPoiTransactionId = cursor.getString(_cursorIndexOfPoiTransactionId);
          }
          final String _tmpSellerTerminalTicket;
          if (cursor.isNull(_cursorIndexOfSellerTerminalTicket)) {
            _tmpSellerTerminalTicket = null;
          } else {
            _tmpSellerTerminalTicket = cursor.getString(_cursorIndexOfSellerTerminalTicket);
          }
          final String _tmpCustomerTerminalTicket;
          if (cursor.isNull(_cursorIndexOfCustomerTerminalTicket)) {
            _tmpCustomerTerminalTicket = null;
          } else {
            _tmpCustomerTerminalTicket = cursor.getString(_cursorIndexOfCustomerTerminalTicket);
          }
          final String _tmpWaiter;
          if (cursor.isNull(_cursorIndexOfWaiter)) {
            _tmpWaiter = null;
          } else {
            _tmpWaiter = cursor.getString(_cursorIndexOfWaiter);
          }
          final String _tmpTerminalId;
          if (cursor.isNull(_cursorIndexOfTerminalId)) {
            _tmpTerminalId = null;
          } else {
            _tmpTerminalId = cursor.getString(_cursorIndexOfTerminalId);
          }
          final String _tmpTableIdentifier;
          if (cursor.isNull(_cursorIndexOfTableIdentifier)) {
            _tmpTableIdentifier = null;
          } else {
            _tmpTableIdentifier = cursor.getString(_cursorIndexOfTableIdentifier);
          }
          _item = new Transaction(_tmpId,_tmpTransactionId,_tmpExternalTransactionId,_tmpPaymentId,_tmpState,_tmpAmount,_tmpCurrency,_tmpSequenceId,_tmpAuthCode,_tmpCardNumber,_tmpCardType,_tmpCardToken,_tmpPaymentSessionCode,_tmpTimestamp,_tmpPaymentBillId,_tmpPreauthData,_tmpAppId,_tmpCreateDate,_tmpSwitchTransactionId,_tmpOriginalAmount,_tmpOriginalCurrency,_tmpPoiTransactionId,_tmpSellerTerminalTicket,_tmpCustomerTerminalTicket,_tmpWaiter,_tmpTerminalId,_tmpTableIdentifier);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
