/*
 * Stores, updates and reads bill records in a Room-managed SQLite table named CachedBill. Writes
 * use one INSERT OR REPLACE adapter and three reusable single-statement updates. Reads bind a
 * pooled query, look up each column index by name, and rebuild CachedBill objects field by field.
 * Dates, BigDecimals and nested objects pass through the lazily fetched Converters instance in
 * both directions, so each encoding on the bind side must be readable by the matching decode on
 * the read side. Every public method runs through CoroutinesRoom.execute inside its own
 * transaction, so a caller suspends until that call commits or rolls back.
 */
package com.melbetix.bills.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements each abstract query of BillsDao against one RoomDatabase. The SQL text, the bind
 * indices and the column names read back must stay in step with the CachedBill table, because
 * nothing here adapts to a changed schema.
 */
@SuppressWarnings("unchecked")
public final class BillsDao_Impl extends BillsDao {
  /**
   * The database that owns every statement, transaction and type converter used below. Each method
   * opens its transaction on this object, and each statement adapter is built against it.
   */
  private final RoomDatabase __db;

  /**
   * Binds a whole CachedBill into the 35-placeholder insert. Position N in its column list must
   * match bind index N in bind(); moving or adding a column in one place without the other
   * silently stores values under the wrong column.
   */
  private final EntityInsertionAdapter<CachedBill> __insertionAdapterOfCachedBill;

  /**
   * A reusable DELETE by billId. Callers take it with acquire() and must hand it back with
   * release() so the shared statement can be used again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteCachedBill;

  /**
   * A reusable UPDATE of the fiscalData column only. The new value is bound as text supplied by
   * the caller, not passed through a converter.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateBillFiscalData;

  /**
   * A reusable UPDATE that sets refunded to 1. The literal 1 matches the true-to-1 encoding in
   * bind() and the non-zero test used when reading.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetRefunded;

  /**
   * Holds the Converters instance after its first use. It starts null and is filled only by
   * __converters(), which is why the field is not final. Code should go through that accessor
   * rather than read the field directly.
   */
  private Converters __converters;

  /**
   * Builds the adapters up front but runs no SQL. Each adapter supplies its SQL text through
   * createQuery(), which the adapter base class calls when it needs the statement.
   */
  public BillsDao_Impl(RoomDatabase __db) {
    super();
    this.__db = __db;
    this.__insertionAdapterOfCachedBill = new EntityInsertionAdapter<CachedBill>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE means a row that clashes with an existing one on a unique key removes the old
        // row before the new one is written. Inserting a bill again therefore overwrites all of
        // its columns instead of failing with a constraint error.
        return "INSERT OR REPLACE INTO `CachedBill` (`billId`,`paymentBillId`,`billImage`,`billImageLores`,`createdAt`,`createdBy`,`currencyCode`,`customerId`,`customTitle`,`customText`,`desk`,`discount`,`finalPrice`,`finalPriceWithoutTax`,`fiscalData`,`fiscalized`,`fiscalizedAt`,`invoiceData`,`issuedAsVatPayer`,`merchant`,`orderProvider`,`paidAt`,`paidBy`,`paymentMethod`,`personCount`,`refunded`,`refundedBillIdentifier`,`rounding`,`sessionCreated`,`taxSummaries`,`tips`,`transactionId`,`transaction`,`additionalPrintData`,`items`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, CachedBill value) {
        // billId has no null branch here, nor do currencyCode, customerId and paymentMethod
        // further down. Those getters must return non-null values, because each is bound straight
        // as text.
        stmt.bindString(1, value.getBillId());
        // Each nullable field follows the same pattern: bind SQL NULL when the value is absent,
        // otherwise bind the value. Here paymentBillId is stored through bindLong.
        if (value.getPaymentBillId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getPaymentBillId());
        }
        if (value.getBillImage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBillImage());
        }
        if (value.getBillImageLores() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBillImageLores());
        }
        // Dates are turned into a nullable Long by dateToTimestamp before binding. A null result
        // becomes SQL NULL, and the read side turns the Long back with timestampToDate.
        final Long _tmp;
        _tmp = __converters().dateToTimestamp(value.getCreatedAt());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        final String _tmp_1;
        // Person objects are stored as the text that personToJson returns, and read back with
        // jsonToPerson. A null conversion result is bound as NULL.
        _tmp_1 = __converters().personToJson(value.getCreatedBy());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        stmt.bindString(7, value.getCurrencyCode());
        stmt.bindString(8, value.getCustomerId());
        if (value.getCustomTitle() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCustomTitle());
        }
        if (value.getCustomText() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCustomText());
        }
        final String _tmp_2;
        // Desk is converted to text the same way. On reading it is one of the fields allowed to
        // come back null, so a NULL desk column survives a round trip.
        _tmp_2 = __converters().deskToJson(value.getDesk());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_2);
        }
        final String _tmp_3;
        // Money amounts are kept as the text form from bigDecimalToString rather than a numeric
        // column. The read side parses that text with stringToBigDecimal. Discount, finalPrice,
        // finalPriceWithoutTax, rounding and tips all follow this path.
        _tmp_3 = __converters().bigDecimalToString(value.getDiscount());
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __converters().bigDecimalToString(value.getFinalPrice());
        if (_tmp_4 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = __converters().bigDecimalToString(value.getFinalPriceWithoutTax());
        if (_tmp_5 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_5);
        }
        final String _tmp_6;
        // fiscalData is written as converter text here. updateBillFiscalData can later replace
        // this column with a raw string that skips the converter.
        _tmp_6 = __converters().fiscalDataToJson(value.getFiscalData());
        if (_tmp_6 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_6);
        }
        final int _tmp_7;
        // Booleans have no native SQLite type, so true is bound as 1 and false as 0. The reader
        // treats any non-zero value as true, so true becomes 1 here and is read back as true
        // because 1 != 0.
        _tmp_7 = value.getFiscalized() ? 1 : 0;
        stmt.bindLong(16, _tmp_7);
        final Long _tmp_8;
        _tmp_8 = __converters().dateToTimestamp(value.getFiscalizedAt());
        if (_tmp_8 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_8);
        }
        final String _tmp_9;
        _tmp_9 = __converters().invoiceDataToJson(value.getInvoiceData());
        if (_tmp_9 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_9);
        }
        final int _tmp_10;
        // issuedAsVatPayer uses the same 1/0 encoding. It is a primitive boolean, so it never
        // binds NULL.
        _tmp_10 = value.getIssuedAsVatPayer() ? 1 : 0;
        stmt.bindLong(19, _tmp_10);
        final String _tmp_11;
        _tmp_11 = __converters().merchantToJson(value.getMerchant());
        if (_tmp_11 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_11);
        }
        final String _tmp_12;
        // The order-provider object is stored as converter text. A null result from
        // orderProviderToJson binds NULL.
        _tmp_12 = __converters().orderProviderToJson(value.getOrderProvider());
        if (_tmp_12 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_12);
        }
        final Long _tmp_13;
        _tmp_13 = __converters().dateToTimestamp(value.getPaidAt());
        if (_tmp_13 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, _tmp_13);
        }
        final String _tmp_14;
        _tmp_14 = __converters().personToJson(value.getPaidBy());
        if (_tmp_14 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmp_14);
        }
        // paymentMethod is bound with no null check, and personCount is a primitive int bound as a
        // long. Neither of these two columns ever receives NULL from this adapter.
        stmt.bindString(24, value.getPaymentMethod());
        stmt.bindLong(25, value.getPersonCount());
        final int _tmp_15;
        _tmp_15 = value.getRefunded() ? 1 : 0;
        // The refunded flag written here can later be forced to 1 by setRefunded. Nothing in this
        // class sets it back to 0 apart from a full re-insert.
        stmt.bindLong(26, _tmp_15);
        if (value.getRefundedBillIdentifier() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getRefundedBillIdentifier());
        }
        final String _tmp_16;
        _tmp_16 = __converters().bigDecimalToString(value.getRounding());
        if (_tmp_16 == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, _tmp_16);
        }
        final Long _tmp_17;
        _tmp_17 = __converters().dateToTimestamp(value.getSessionCreated());
        if (_tmp_17 == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, _tmp_17);
        }
        final String _tmp_18;
        // The tax summaries map is serialized to text by the converter. On reading it is decoded
        // without a null check, so a NULL column yields whatever jsonToTaxSummaries returns for
        // null.
        _tmp_18 = __converters().taxSummariesToJson(value.getTaxSummaries());
        if (_tmp_18 == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, _tmp_18);
        }
        final String _tmp_19;
        _tmp_19 = __converters().bigDecimalToString(value.getTips());
        if (_tmp_19 == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, _tmp_19);
        }
        if (value.getTransactionId() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getTransactionId());
        }
        final String _tmp_20;
        // The transaction object and its separate transactionId string are two independent
        // columns. One may be NULL while the other is set.
        _tmp_20 = __converters().transactionToJson(value.getTransaction());
        if (_tmp_20 == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, _tmp_20);
        }
        final String _tmp_21;
        _tmp_21 = __converters().additionalPrintDataToJson(value.getAdditionalPrintData());
        if (_tmp_21 == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, _tmp_21);
        }
        final String _tmp_22;
        // The bill's item list is stored as a single text value, not as rows of a child table.
        // Reading it back requires jsonToBillItems to return a non-null list.
        _tmp_22 = __converters().billItemsToJson(value.getItems());
        if (_tmp_22 == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, _tmp_22);
        }
      }
    };
    // Bound with just the billId. A delete that matches no row is not an error.
    this.__preparedStmtOfDeleteCachedBill = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CachedBill WHERE billId = ?";
        return _query;
      }
    };
    // Placeholder order is fiscalData first and billId second, so the bind indices in
    // updateBillFiscalData are 1 for the data and 2 for the id.
    this.__preparedStmtOfUpdateBillFiscalData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE CachedBill SET fiscalData=? WHERE billId=?";
        return _query;
      }
    };
    // One placeholder, the billId. The refunded value itself is a literal in the SQL.
    this.__preparedStmtOfSetRefunded = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE CachedBill SET refunded=1 WHERE billId=?";
        return _query;
      }
    };
  }

  /**
   * The true argument asks CoroutinesRoom to run the callable as a transaction-bound write, so it
   * leaves the caller's thread and the caller suspends until it finishes. Inside, the insert sits
   * between beginTransaction and endTransaction. If the insert throws, setTransactionSuccessful is
   * never reached and endTransaction rolls the write back.
   */
  @Override
  public Object insertCachedBill(final CachedBill bill,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Binds every field through the adapter's bind() and runs the INSERT OR REPLACE once for
          // this bill.
          __insertionAdapterOfCachedBill.insert(bill);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * All bills in the list are written inside one transaction, so either every row is stored or, on
   * any exception, none are. An empty list runs no insert and commits an empty transaction.
   */
  @Override
  public Object insertCachedBills(final List<CachedBill> bills,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The adapter runs the same compiled statement once per element. A later element with
          // the same unique key as an earlier one replaces it, so the last occurrence wins.
          __insertionAdapterOfCachedBill.insert(bills);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Binds the id before the transaction starts. The outer finally releases the shared statement on
   * every path, including a failed delete, so the next caller can acquire it again.
   */
  @Override
  public Object deleteCachedBill(final String billId,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCachedBill.acquire();
        // SQLite bind indices start at 1, matching the single placeholder in the DELETE.
        int _argIndex = 1;
        _stmt.bindString(_argIndex, billId);
        try {
          __db.beginTransaction();
          try {
            // executeUpdateDelete returns the count of affected rows. The count is discarded, so
            // deleting an unknown id looks the same to the caller as deleting a real one.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteCachedBill.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Replaces only the fiscalData column of one bill and leaves the other 34 columns untouched. The
   * string is written as given, so it must be in the form jsonToFiscalData can decode, or later
   * reads of that bill will get whatever the decoder makes of it.
   */
  @Override
  public Object updateBillFiscalData(final String billId, final String fiscalData,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBillFiscalData.acquire();
        int _argIndex = 1;
        // A null fiscalData clears the column to NULL. The read side accepts this, because
        // fiscalData is not checked for null there.
        if (fiscalData == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, fiscalData);
        }
        // Index 2 is the WHERE placeholder, which comes after the SET placeholder in the SQL text.
        _argIndex = 2;
        _stmt.bindString(_argIndex, billId);
        try {
          __db.beginTransaction();
          try {
            // Runs the update inside the transaction. An id that matches no row changes nothing
            // and raises no error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // The statement is released in an outer finally, so it goes back to the pool even when
          // beginTransaction or the update throws.
          __preparedStmtOfUpdateBillFiscalData.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Flags one bill as refunded. Calling it again on a bill already marked refunded writes the same
   * value, and an unknown id changes nothing.
   */
  @Override
  public Object setRefunded(final String billId, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetRefunded.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, billId);
        try {
          __db.beginTransaction();
          try {
            // The result of this update is ignored, just as in the delete and fiscal-data update.
            // A missing bill cannot be detected from this method.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfSetRefunded.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Returns the bill with this id, or null when no row matches. The query is built and bound on
   * the caller's thread before execute is called, and only the cursor work runs inside the
   * callable. The cancellation signal ties the query to the coroutine, so cancelling the caller
   * can stop it.
   */
  @Override
  public Object getCachedBill(final String billId,
      Continuation<? super CachedBill> continuation) {
    final String _sql = "SELECT * FROM CachedBill WHERE billId = ?";
    // Takes a pooled query object sized for one argument. It must be released exactly once, which
    // the finally around the cursor does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, billId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<CachedBill>() {
      @Override
      public CachedBill call() throws Exception {
        // The read is wrapped in a transaction even though it changes nothing. This holds the
        // connection for the whole cursor walk and matches the transaction flag passed to execute.
        __db.beginTransaction();
        try {
          // The false argument leaves the cursor as returned by the database instead of copying it
          // into memory first.
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            // Each column index is looked up by name once, before any row is read.
            // getColumnIndexOrThrow throws if a name is missing, so a renamed or dropped column
            // fails here rather than reading the wrong slot.
            final int _cursorIndexOfBillId = CursorUtil.getColumnIndexOrThrow(_cursor, "billId");
            final int _cursorIndexOfPaymentBillId = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentBillId");
            final int _cursorIndexOfBillImage = CursorUtil.getColumnIndexOrThrow(_cursor, "billImage");
            final int _cursorIndexOfBillImageLores = CursorUtil.getColumnIndexOrThrow(_cursor, "billImageLores");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "createdBy");
            final int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currencyCode");
            final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customerId");
            final int _cursorIndexOfCustomTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "customTitle");
            final int _cursorIndexOfCustomText = CursorUtil.getColumnIndexOrThrow(_cursor, "customText");
            final int _cursorIndexOfDesk = CursorUtil.getColumnIndexOrThrow(_cursor, "desk");
            final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
            final int _cursorIndexOfFinalPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "finalPrice");
            final int _cursorIndexOfFinalPriceWithoutTax = CursorUtil.getColumnIndexOrThrow(_cursor, "finalPriceWithoutTax");
            final int _cursorIndexOfFiscalData = CursorUtil.getColumnIndexOrThrow(_cursor, "fiscalData");
            final int _cursorIndexOfFiscalized = CursorUtil.getColumnIndexOrThrow(_cursor, "fiscalized");
            final int _cursorIndexOfFiscalizedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "fiscalizedAt");
            final int _cursorIndexOfInvoiceData = CursorUtil.getColumnIndexOrThrow(_cursor, "invoiceData");
            final int _cursorIndexOfIssuedAsVatPayer = CursorUtil.getColumnIndexOrThrow(_cursor, "issuedAsVatPayer");
            final int _cursorIndexOfMerchant = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant");
            final int _cursorIndexOfOrderProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "orderProvider");
            final int _cursorIndexOfPaidAt = CursorUtil.getColumnIndexOrThrow(_cursor, "paidAt");
            final int _cursorIndexOfPaidBy = CursorUtil.getColumnIndexOrThrow(_cursor, "paidBy");
            final int _cursorIndexOfPaymentMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentMethod");
            final int _cursorIndexOfPersonCount = CursorUtil.getColumnIndexOrThrow(_cursor, "personCount");
            final int _cursorIndexOfRefunded = CursorUtil.getColumnIndexOrThrow(_cursor, "refunded");
            final int _cursorIndexOfRefundedBillIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "refundedBillIdentifier");
            final int _cursorIndexOfRounding = CursorUtil.getColumnIndexOrThrow(_cursor, "rounding");
            final int _cursorIndexOfSessionCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionCreated");
            final int _cursorIndexOfTaxSummaries = CursorUtil.getColumnIndexOrThrow(_cursor, "taxSummaries");
            final int _cursorIndexOfTips = CursorUtil.getColumnIndexOrThrow(_cursor, "tips");
            final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionId");
            final int _cursorIndexOfTransaction = CursorUtil.getColumnIndexOrThrow(_cursor, "transaction");
            final int _cursorIndexOfAdditionalPrintData = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalPrintData");
            final int _cursorIndexOfItems = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
            final CachedBill _result;
            // Only the first row is used. billId is matched with equality, and any further
            // matching rows would be ignored.
            if(_cursor.moveToFirst()) {
              final String _tmpBillId;
              _tmpBillId = _cursor.getString(_cursorIndexOfBillId);
              final Integer _tmpPaymentBillId;
              if (_cursor.isNull(_cursorIndexOfPaymentBillId)) {
                _tmpPaymentBillId = null;
              } else {
                // paymentBillId is written with bindLong but read back with getInt, to fit the
                // Integer field it fills.
                _tmpPaymentBillId = _cursor.getInt(_cursorIndexOfPaymentBillId);
              }
              final String _tmpBillImage;
              if (_cursor.isNull(_cursorIndexOfBillImage)) {
                _tmpBillImage = null;
              } else {
                _tmpBillImage = _cursor.getString(_cursorIndexOfBillImage);
              }
              final String _tmpBillImageLores;
              if (_cursor.isNull(_cursorIndexOfBillImageLores)) {
                _tmpBillImageLores = null;
              } else {
                _tmpBillImageLores = _cursor.getString(_cursorIndexOfBillImageLores);
              }
              final Long _tmp;
              // A NULL createdAt is passed on as a null Long, and timestampToDate decides what
              // that becomes. The check below then rejects a null Date.
              if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
              }
              final Date _tmpCreatedAt;
              _tmpCreatedAt = __converters().timestampToDate(_tmp);
              // createdAt is required on read. A NULL column, or a converter that returns null,
              // throws here. The exception skips setTransactionSuccessful, so the read transaction
              // ends without success and the caller's coroutine receives the exception.
              if (_tmpCreatedAt == null) {
                throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
              }
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfCreatedBy)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfCreatedBy);
              }
              final Person _tmpCreatedBy;
              _tmpCreatedBy = __converters().jsonToPerson(_tmp_1);
              // createdBy is also mandatory. paidBy, read later with the same converter, is
              // allowed to be null.
              if (_tmpCreatedBy == null) {
                throw new IllegalStateException("Expected NON-NULL 'com.melbetix.bills.db.Person', but it was NULL.");
              }
              final String _tmpCurrencyCode;
              // currencyCode and customerId are read with no null test, so a NULL column would
              // give a null String to the CachedBill constructor.
              _tmpCurrencyCode = _cursor.getString(_cursorIndexOfCurrencyCode);
              final String _tmpCustomerId;
              _tmpCustomerId = _cursor.getString(_cursorIndexOfCustomerId);
              final String _tmpCustomTitle;
              if (_cursor.isNull(_cursorIndexOfCustomTitle)) {
                _tmpCustomTitle = null;
              } else {
                _tmpCustomTitle = _cursor.getString(_cursorIndexOfCustomTitle);
              }
              final String _tmpCustomText;
              if (_cursor.isNull(_cursorIndexOfCustomText)) {
                _tmpCustomText = null;
              } else {
                _tmpCustomText = _cursor.getString(_cursorIndexOfCustomText);
              }
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfDesk)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfDesk);
              }
              final Desk _tmpDesk;
              // desk is decoded without a null check, unlike the money fields that follow, so a
              // missing desk is accepted.
              _tmpDesk = __converters().jsonToDesk(_tmp_2);
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfDiscount)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfDiscount);
              }
              final BigDecimal _tmpDiscount;
              _tmpDiscount = __converters().stringToBigDecimal(_tmp_3);
              // The insert side binds NULL when bigDecimalToString returns null. Reading such a
              // row fails here, as it does for finalPrice, finalPriceWithoutTax, rounding and
              // tips.
              if (_tmpDiscount == null) {
                throw new IllegalStateException("Expected NON-NULL 'java.math.BigDecimal', but it was NULL.");
              }
              final String _tmp_4;
              if (_cursor.isNull(_cursorIndexOfFinalPrice)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getString(_cursorIndexOfFinalPrice);
              }
              final BigDecimal _tmpFinalPrice;
              _tmpFinalPrice = __converters().stringToBigDecimal(_tmp_4);
              if (_tmpFinalPrice == null) {
                throw new IllegalStateException("Expected NON-NULL 'java.math.BigDecimal', but it was NULL.");
              }
              final String _tmp_5;
              if (_cursor.isNull(_cursorIndexOfFinalPriceWithoutTax)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getString(_cursorIndexOfFinalPriceWithoutTax);
              }
              final BigDecimal _tmpFinalPriceWithoutTax;
              _tmpFinalPriceWithoutTax = __converters().stringToBigDecimal(_tmp_5);
              if (_tmpFinalPriceWithoutTax == null) {
                throw new IllegalStateException("Expected NON-NULL 'java.math.BigDecimal', but it was NULL.");
              }
              final String _tmp_6;
              if (_cursor.isNull(_cursorIndexOfFiscalData)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getString(_cursorIndexOfFiscalData);
              }
              final FiscalData _tmpFiscalData;
              // fiscalData may decode to null. This is the column updateBillFiscalData writes
              // directly.
              _tmpFiscalData = __converters().jsonToFiscalData(_tmp_6);
              final boolean _tmpFiscalized;
              final int _tmp_7;
              // The stored 1/0 is turned back into a boolean: 0 gives false and any other integer
              // gives true.
              _tmp_7 = _cursor.getInt(_cursorIndexOfFiscalized);
              _tmpFiscalized = _tmp_7 != 0;
              final Long _tmp_8;
              if (_cursor.isNull(_cursorIndexOfFiscalizedAt)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = _cursor.getLong(_cursorIndexOfFiscalizedAt);
              }
              final Date _tmpFiscalizedAt;
              // fiscalizedAt, paidAt and the nested objects below are optional, so a null result
              // from their converters is passed through as is.
              _tmpFiscalizedAt = __converters().timestampToDate(_tmp_8);
              final String _tmp_9;
              if (_cursor.isNull(_cursorIndexOfInvoiceData)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getString(_cursorIndexOfInvoiceData);
              }
              final InvoiceData _tmpInvoiceData;
              _tmpInvoiceData = __converters().jsonToInvoiceData(_tmp_9);
              final boolean _tmpIssuedAsVatPayer;
              final int _tmp_10;
              _tmp_10 = _cursor.getInt(_cursorIndexOfIssuedAsVatPayer);
              _tmpIssuedAsVatPayer = _tmp_10 != 0;
              final String _tmp_11;
              if (_cursor.isNull(_cursorIndexOfMerchant)) {
                _tmp_11 = null;
              } else {
                _tmp_11 = _cursor.getString(_cursorIndexOfMerchant);
              }
              final Merchant _tmpMerchant;
              _tmpMerchant = __converters().jsonToMerchant(_tmp_11);
              final String _tmp_12;
              if (_cursor.isNull(_cursorIndexOfOrderProvider)) {
                _tmp_12 = null;
              } else {
                _tmp_12 = _cursor.getString(_cursorIndexOfOrderProvider);
              }
              final OrderProvider _tmpOrderProvider;
              _tmpOrderProvider = __converters().jsonToOrderProvider(_tmp_12);
              final Long _tmp_13;
              if (_cursor.isNull(_cursorIndexOfPaidAt)) {
                _tmp_13 = null;
              } else {
                _tmp_13 = _cursor.getLong(_cursorIndexOfPaidAt);
              }
              final Date _tmpPaidAt;
              _tmpPaidAt = __converters().timestampToDate(_tmp_13);
              final String _tmp_14;
              if (_cursor.isNull(_cursorIndexOfPaidBy)) {
                _tmp_14 = null;
              } else {
                _tmp_14 = _cursor.getString(_cursorIndexOfPaidBy);
              }
              final Person _tmpPaidBy;
              _tmpPaidBy = __converters().jsonToPerson(_tmp_14);
              final String _tmpPaymentMethod;
              // paymentMethod is read straight as text, and personCount as a primitive int.
              _tmpPaymentMethod = _cursor.getString(_cursorIndexOfPaymentMethod);
              final int _tmpPersonCount;
              _tmpPersonCount = _cursor.getInt(_cursorIndexOfPersonCount);
              final boolean _tmpRefunded;
              final int _tmp_15;
              _tmp_15 = _cursor.getInt(_cursorIndexOfRefunded);
              // refunded becomes true once setRefunded has stored 1 in this column.
              _tmpRefunded = _tmp_15 != 0;
              final String _tmpRefundedBillIdentifier;
              if (_cursor.isNull(_cursorIndexOfRefundedBillIdentifier)) {
                _tmpRefundedBillIdentifier = null;
              } else {
                _tmpRefundedBillIdentifier = _cursor.getString(_cursorIndexOfRefundedBillIdentifier);
              }
              final String _tmp_16;
              if (_cursor.isNull(_cursorIndexOfRounding)) {
                _tmp_16 = null;
              } else {
                _tmp_16 = _cursor.getString(_cursorIndexOfRounding);
              }
              final BigDecimal _tmpRounding;
              _tmpRounding = __converters().stringToBigDecimal(_tmp_16);
              // rounding is required. A NULL column throws the same IllegalStateException as the
              // other amount fields.
              if (_tmpRounding == null) {
                throw new IllegalStateException("Expected NON-NULL 'java.math.BigDecimal', but it was NULL.");
              }
              final Long _tmp_17;
              if (_cursor.isNull(_cursorIndexOfSessionCreated)) {
                _tmp_17 = null;
              } else {
                _tmp_17 = _cursor.getLong(_cursorIndexOfSessionCreated);
              }
              final Date _tmpSessionCreated;
              _tmpSessionCreated = __converters().timestampToDate(_tmp_17);
              // sessionCreated is the second required date. Any bill missing it cannot be loaded
              // by either read method.
              if (_tmpSessionCreated == null) {
                throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
              }
              final String _tmp_18;
              if (_cursor.isNull(_cursorIndexOfTaxSummaries)) {
                _tmp_18 = null;
              } else {
                _tmp_18 = _cursor.getString(_cursorIndexOfTaxSummaries);
              }
              final Map<String, BigDecimal> _tmpTaxSummaries;
              // The tax map is decoded without a null check, so the result may be null if the
              // converter allows it.
              _tmpTaxSummaries = __converters().jsonToTaxSummaries(_tmp_18);
              final String _tmp_19;
              if (_cursor.isNull(_cursorIndexOfTips)) {
                _tmp_19 = null;
              } else {
                _tmp_19 = _cursor.getString(_cursorIndexOfTips);
              }
              final BigDecimal _tmpTips;
              _tmpTips = __converters().stringToBigDecimal(_tmp_19);
              if (_tmpTips == null) {
                throw new IllegalStateException("Expected NON-NULL 'java.math.BigDecimal', but it was NULL.");
              }
              final String _tmpTransactionId;
              if (_cursor.isNull(_cursorIndexOfTransactionId)) {
                _tmpTransactionId = null;
              } else {
                _tmpTransactionId = _cursor.getString(_cursorIndexOfTransactionId);
              }
              final String _tmp_20;
              if (_cursor.isNull(_cursorIndexOfTransaction)) {
                _tmp_20 = null;
              } else {
                _tmp_20 = _cursor.getString(_cursorIndexOfTransaction);
              }
              final Transaction _tmpTransaction;
              _tmpTransaction = __converters().jsonToTransaction(_tmp_20);
              final String _tmp_21;
              if (_cursor.isNull(_cursorIndexOfAdditionalPrintData)) {
                _tmp_21 = null;
              } else {
                _tmp_21 = _cursor.getString(_cursorIndexOfAdditionalPrintData);
              }
              final AdditionalPrintData _tmpAdditionalPrintData;
              _tmpAdditionalPrintData = __converters().jsonToAdditionalPrintData(_tmp_21);
              final String _tmp_22;
              if (_cursor.isNull(_cursorIndexOfItems)) {
                _tmp_22 = null;
              } else {
                _tmp_22 = _cursor.getString(_cursorIndexOfItems);
              }
              final List<CachedBillItem> _tmpItems;
              _tmpItems = __converters().jsonToBillItems(_tmp_22);
              // The item list is required. A NULL items column, or a converter that returns null,
              // aborts the read.
              if (_tmpItems == null) {
                throw new IllegalStateException("Expected NON-NULL 'java.util.List<com.melbetix.bills.db.CachedBillItem>', but it was NULL.");
              }
              // Arguments are passed by position in the CachedBill constructor's order, 35 in all.
              // Reordering the entity's fields means reordering this list too.
              _result = new CachedBill(_tmpBillId,_tmpPaymentBillId,_tmpBillImage,_tmpBillImageLores,_tmpCreatedAt,_tmpCreatedBy,_tmpCurrencyCode,_tmpCustomerId,_tmpCustomTitle,_tmpCustomText,_tmpDesk,_tmpDiscount,_tmpFinalPrice,_tmpFinalPriceWithoutTax,_tmpFiscalData,_tmpFiscalized,_tmpFiscalizedAt,_tmpInvoiceData,_tmpIssuedAsVatPayer,_tmpMerchant,_tmpOrderProvider,_tmpPaidAt,_tmpPaidBy,_tmpPaymentMethod,_tmpPersonCount,_tmpRefunded,_tmpRefundedBillIdentifier,_tmpRounding,_tmpSessionCreated,_tmpTaxSummaries,_tmpTips,_tmpTransactionId,_tmpTransaction,_tmpAdditionalPrintData,_tmpItems);
            } else {
              // No matching row gives a null result, which is what the suspending call then
              // returns.
              _result = null;
            }
            // The transaction is marked successful only after the object is fully built, so any
            // decode failure above leaves it unmarked.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // Closing the cursor and releasing the pooled query happen on every path, including
            // the IllegalStateException cases. The transaction is ended afterwards by the outer
            // finally.
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Returns one page of bills, newest createdAt first. With LIMIT offset, count, start is the
   * number of rows skipped and size is the maximum returned. For example, start 20 and size 10
   * gives the 21st through 30th newest bills, and start past the end gives an empty list. In
   * SQLite a negative count means no upper limit.
   */
  @Override
  public Object getCachedBills(final int start, final int size,
      Continuation<? super List<CachedBill>> continuation) {
    // Bills that share a createdAt value have no tie-breaking order. When many bills share a
    // timestamp, consecutive pages can repeat or skip rows at a page boundary.
    final String _sql = "SELECT * FROM CachedBill ORDER BY createdAt DESC LIMIT ?, ?";
    // The pooled query needs two arguments, bound in the same order as the two placeholders:
    // offset at index 1 and count at index 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, start);
    _argIndex = 2;
    _statement.bindLong(_argIndex, size);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<CachedBill>>() {
      @Override
      public List<CachedBill> call() throws Exception {
        __db.beginTransaction();
        try {
          // The cursor is read inside the transaction opened above, so all rows of the page come
          // from one consistent view of the table.
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            // Indices are looked up once per query, not per row. All the rows in the loop share
            // them.
            final int _cursorIndexOfBillId = CursorUtil.getColumnIndexOrThrow(_cursor, "billId");
            final int _cursorIndexOfPaymentBillId = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentBillId");
            final int _cursorIndexOfBillImage = CursorUtil.getColumnIndexOrThrow(_cursor, "billImage");
            final int _cursorIndexOfBillImageLores = CursorUtil.getColumnIndexOrThrow(_cursor, "billImageLores");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "createdBy");
            final int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currencyCode");
            final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customerId");
            final int _cursorIndexOfCustomTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "customTitle");
            final int _cursorIndexOfCustomText = CursorUtil.getColumnIndexOrThrow(_cursor, "customText");
            final int _cursorIndexOfDesk = CursorUtil.getColumnIndexOrThrow(_cursor, "desk");
            final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
            final int _cursorIndexOfFinalPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "finalPrice");
            final int _cursorIndexOfFinalPriceWithoutTax = CursorUtil.getColumnIndexOrThrow(_cursor, "finalPriceWithoutTax");
            final int _cursorIndexOfFiscalData = CursorUtil.getColumnIndexOrThrow(_cursor, "fiscalData");
            final int _cursorIndexOfFiscalized = CursorUtil.getColumnIndexOrThrow(_cursor, "fiscalized");
            final int _cursorIndexOfFiscalizedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "fiscalizedAt");
            final int _cursorIndexOfInvoiceData = CursorUtil.getColumnIndexOrThrow(_cursor, "invoiceData");
            final int _cursorIndexOfIssuedAsVatPayer = CursorUtil.getColumnIndexOrThrow(_cursor, "issuedAsVatPayer");
            final int _cursorIndexOfMerchant = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant");
            final int _cursorIndexOfOrderProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "orderProvider");
            final int _cursorIndexOfPaidAt = CursorUtil.getColumnIndexOrThrow(_cursor, "paidAt");
            final int _cursorIndexOfPaidBy = CursorUtil.getColumnIndexOrThrow(_cursor, "paidBy");
            final int _cursorIndexOfPaymentMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentMethod");
            final int _cursorIndexOfPersonCount = CursorUtil.getColumnIndexOrThrow(_cursor, "personCount");
            final int _cursorIndexOfRefunded = CursorUtil.getColumnIndexOrThrow(_cursor, "refunded");
            final int _cursorIndexOfRefundedBillIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "refundedBillIdentifier");
            final int _cursorIndexOfRounding = CursorUtil.getColumnIndexOrThrow(_cursor, "rounding");
            final int _cursorIndexOfSessionCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionCreated");
            final int _cursorIndexOfTaxSummaries = CursorUtil.getColumnIndexOrThrow(_cursor, "taxSummaries");
            final int _cursorIndexOfTips = CursorUtil.getColumnIndexOrThrow(_cursor, "tips");
            final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionId");
            final int _cursorIndexOfTransaction = CursorUtil.getColumnIndexOrThrow(_cursor, "transaction");
            final int _cursorIndexOfAdditionalPrintData = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalPrintData");
            final int _cursorIndexOfItems = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
            // getCount sizes the list to the number of rows in the page, so adding them does not
            // reallocate.
            final List<CachedBill> _result = new ArrayList<CachedBill>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row once. With no
            // rows the loop never runs and an empty list is returned rather than null.
            while(_cursor.moveToNext()) {
              final CachedBill _item;
              final String _tmpBillId;
              _tmpBillId = _cursor.getString(_cursorIndexOfBillId);
              final Integer _tmpPaymentBillId;
              if (_cursor.isNull(_cursorIndexOfPaymentBillId)) {
                _tmpPaymentBillId = null;
              } else {
                _tmpPaymentBillId = _cursor.getInt(_cursorIndexOfPaymentBillId);
              }
              final String _tmpBillImage;
              if (_cursor.isNull(_cursorIndexOfBillImage)) {
                _tmpBillImage = null;
              } else {
                _tmpBillImage = _cursor.getString(_cursorIndexOfBillImage);
              }
              final String _tmpBillImageLores;
              if (_cursor.isNull(_cursorIndexOfBillImageLores)) {
                _tmpBillImageLores = null;
              } else {
                _tmpBillImageLores = _cursor.getString(_cursorIndexOfBillImageLores);
              }
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
              }
              final Date _tmpCreatedAt;
              _tmpCreatedAt = __converters().timestampToDate(_tmp);
              // Each row is decoded with the same rules as getCachedBill. One row with a NULL
              // createdAt throws and discards the whole page, not just that bill.
              if (_tmpCreatedAt == null) {
                throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
              }
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfCreatedBy)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfCreatedBy);
              }
              final Person _tmpCreatedBy;
              _tmpCreatedBy = __converters().jsonToPerson(_tmp_1);
              if (_tmpCreatedBy == null) {
                throw new IllegalStateException("Expected NON-NULL 'com.melbetix.bills.db.Person', but it was NULL.");
              }
              final String _tmpCurrencyCode;
              _tmpCurrencyCode = _cursor.getString(_cursorIndexOfCurrencyCode);
              final String _tmpCustomerId;
              _tmpCustomerId = _cursor.getString(_cursorIndexOfCustomerId);
              final String _tmpCustomTitle;
              if (_cursor.isNull(_cursorIndexOfCustomTitle)) {
                _tmpCustomTitle = null;
              } else {
                _tmpCustomTitle = _cursor.getString(_cursorIndexOfCustomTitle);
              }
              final String _tmpCustomText;
              if (_cursor.isNull(_cursorIndexOfCustomText)) {
                _tmpCustomText = null;
              } else {
                _tmpCustomText = _cursor.getString(_cursorIndexOfCustomText);
              }
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfDesk)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfDesk);
              }
              final Desk _tmpDesk;
              _tmpDesk = __converters().jsonToDesk(_tmp_2);
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfDiscount)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfDiscount);
              }
              final BigDecimal _tmpDiscount;
              // The amount fields go through stringToBigDecimal for every row. A single row with a
              // NULL amount fails the entire call.
              _tmpDiscount = __converters().stringToBigDecimal(_tmp_3);
              if (_tmpDiscount == null) {
                throw new IllegalStateException("Expected NON-NULL 'java.math.BigDecimal', but it was NULL.");
              }
              final String _tmp_4;
              if (_cursor.isNull(_cursorIndexOfFinalPrice)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getString(_cursorIndexOfFinalPrice);
              }
              final BigDecimal _tmpFinalPrice;
              _tmpFinalPrice = __converters().stringToBigDecimal(_tmp_4);
              if (_tmpFinalPrice == null) {
                throw new IllegalStateException("Expected NON-NULL 'java.math.BigDecimal', but it was NULL.");
              }
              final String _tmp_5;
              if (_cursor.isNull(_cursorIndexOfFinalPriceWithoutTax)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getString(_cursorIndexOfFinalPriceWithoutTax);
              }
              final BigDecimal _tmpFinalPriceWithoutTax;
              _tmpFinalPriceWithoutTax = __converters().stringToBigDecimal(_tmp_5);
              if (_tmpFinalPriceWithoutTax == null) {
                throw new IllegalStateException("Expected NON-NULL 'java.math.BigDecimal', but it was NULL.");
              }
              final String _tmp_6;
              if (_cursor.isNull(_cursorIndexOfFiscalData)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getString(_cursorIndexOfFiscalData);
              }
              final FiscalData _tmpFiscalData;
              _tmpFiscalData = __converters().jsonToFiscalData(_tmp_6);
              final boolean _tmpFiscalized;
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfFiscalized);
              // Non-zero means true, the same boolean rule used for issuedAsVatPayer and refunded
              // further down.
              _tmpFiscalized = _tmp_7 != 0;
              final Long _tmp_8;
              if (_cursor.isNull(_cursorIndexOfFiscalizedAt)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = _cursor.getLong(_cursorIndexOfFiscalizedAt);
              }
              final Date _tmpFiscalizedAt;
              _tmpFiscalizedAt = __converters().timestampToDate(_tmp_8);
              final String _tmp_9;
              if (_cursor.isNull(_cursorIndexOfInvoiceData)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getString(_cursorIndexOfInvoiceData);
              }
              final InvoiceData _tmpInvoiceData;
              _tmpInvoiceData = __converters().jsonToInvoiceData(_tmp_9);
              final boolean _tmpIssuedAsVatPayer;
              final int _tmp_10;
              _tmp_10 = _cursor.getInt(_cursorIndexOfIssuedAsVatPayer);
              _tmpIssuedAsVatPayer = _tmp_10 != 0;
              final String _tmp_11;
              if (_cursor.isNull(_cursorIndexOfMerchant)) {
                _tmp_11 = null;
              } else {
                _tmp_11 = _cursor.getString(_cursorIndexOfMerchant);
              }
              final Merchant _tmpMerchant;
              _tmpMerchant = __converters().jsonToMerchant(_tmp_11);
              final String _tmp_12;
              if (_cursor.isNull(_cursorIndexOfOrderProvider)) {
                _tmp_12 = null;
              } else {
                _tmp_12 = _cursor.getString(_cursorIndexOfOrderProvider);
              }
              final OrderProvider _tmpOrderProvider;
              _tmpOrderProvider = __converters().jsonToOrderProvider(_tmp_12);
              final Long _tmp_13;
              if (_cursor.isNull(_cursorIndexOfPaidAt)) {
                _tmp_13 = null;
              } else {
                _tmp_13 = _cursor.getLong(_cursorIndexOfPaidAt);
              }
              final Date _tmpPaidAt;
              _tmpPaidAt = __converters().timestampToDate(_tmp_13);
              final String _tmp_14;
              if (_cursor.isNull(_cursorIndexOfPaidBy)) {
                _tmp_14 = null;
              } else {
                _tmp_14 = _cursor.getString(_cursorIndexOfPaidBy);
              }
              final Person _tmpPaidBy;
              _tmpPaidBy = __converters().jsonToPerson(_tmp_14);
              final String _tmpPaymentMethod;
              _tmpPaymentMethod = _cursor.getString(_cursorIndexOfPaymentMethod);
              final int _tmpPersonCount;
              _tmpPersonCount = _cursor.getInt(_cursorIndexOfPersonCount);
              final boolean _tmpRefunded;
              final int _tmp_15;
              _tmp_15 = _cursor.getInt(_cursorIndexOfRefunded);
              _tmpRefunded = _tmp_15 != 0;
              final String _tmpRefundedBillIdentifier;
              if (_cursor.isNull(_cursorIndexOfRefundedBillIdentifier)) {
                _tmpRefundedBillIdentifier = null;
              } else {
                _tmpRefundedBillIdentifier = _cursor.getString(_cursorIndexOfRefundedBillIdentifier);
              }
              final String _tmp_16;
              if (_cursor.isNull(_cursorIndexOfRounding)) {
                _tmp_16 = null;
              } else {
                _tmp_16 = _cursor.getString(_cursorIndexOfRounding);
              }
              final BigDecimal _tmpRounding;
              _tmpRounding = __converters().stringToBigDecimal(_tmp_16);
              if (_tmpRounding == null) {
                throw new IllegalStateException("Expected NON-NULL 'java.math.BigDecimal', but it was NULL.");
              }
              final Long _tmp_17;
              if (_cursor.isNull(_cursorIndexOfSessionCreated)) {
                _tmp_17 = null;
              } else {
                _tmp_17 = _cursor.getLong(_cursorIndexOfSessionCreated);
              }
              final Date _tmpSessionCreated;
              _tmpSessionCreated = __converters().timestampToDate(_tmp_17);
              // A missing sessionCreated on any row aborts the page, just as in the single-bill
              // read.
              if (_tmpSessionCreated == null) {
                throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
              }
              final String _tmp_18;
              if (_cursor.isNull(_cursorIndexOfTaxSummaries)) {
                _tmp_18 = null;
              } else {
                _tmp_18 = _cursor.getString(_cursorIndexOfTaxSummaries);
              }
              final Map<String, BigDecimal> _tmpTaxSummaries;
              _tmpTaxSummaries = __converters().jsonToTaxSummaries(_tmp_18);
              final String _tmp_19;
              if (_cursor.isNull(_cursorIndexOfTips)) {
                _tmp_19 = null;
              } else {
                _tmp_19 = _cursor.getString(_cursorIndexOfTips);
              }
              final BigDecimal _tmpTips;
              _tmpTips = __converters().stringToBigDecimal(_tmp_19);
              if (_tmpTips == null) {
                throw new IllegalStateException("Expected NON-NULL 'java.math.BigDecimal', but it was NULL.");
              }
              final String _tmpTransactionId;
              if (_cursor.isNull(_cursorIndexOfTransactionId)) {
                _tmpTransactionId = null;
              } else {
                _tmpTransactionId = _cursor.getString(_cursorIndexOfTransactionId);
              }
              final String _tmp_20;
              if (_cursor.isNull(_cursorIndexOfTransaction)) {
                _tmp_20 = null;
              } else {
                _tmp_20 = _cursor.getString(_cursorIndexOfTransaction);
              }
              final Transaction _tmpTransaction;
              _tmpTransaction = __converters().jsonToTransaction(_tmp_20);
              final String _tmp_21;
              if (_cursor.isNull(_cursorIndexOfAdditionalPrintData)) {
                _tmp_21 = null;
              } else {
                _tmp_21 = _cursor.getString(_cursorIndexOfAdditionalPrintData);
              }
              final AdditionalPrintData _tmpAdditionalPrintData;
              _tmpAdditionalPrintData = __converters().jsonToAdditionalPrintData(_tmp_21);
              final String _tmp_22;
              if (_cursor.isNull(_cursorIndexOfItems)) {
                _tmp_22 = null;
              } else {
                _tmp_22 = _cursor.getString(_cursorIndexOfItems);
              }
              final List<CachedBillItem> _tmpItems;
              // Items are decoded per row from that row's own text column. Nothing is shared or
              // cached between bills.
              _tmpItems = __converters().jsonToBillItems(_tmp_22);
              if (_tmpItems == null) {
                throw new IllegalStateException("Expected NON-NULL 'java.util.List<com.melbetix.bills.db.CachedBillItem>', but it was NULL.");
              }
              // Constructor arguments follow the same 35-field order as in getCachedBill, and both
              // lists must change together.
              _item = new CachedBill(_tmpBillId,_tmpPaymentBillId,_tmpBillImage,_tmpBillImageLores,_tmpCreatedAt,_tmpCreatedBy,_tmpCurrencyCode,_tmpCustomerId,_tmpCustomTitle,_tmpCustomText,_tmpDesk,_tmpDiscount,_tmpFinalPrice,_tmpFinalPriceWithoutTax,_tmpFiscalData,_tmpFiscalized,_tmpFiscalizedAt,_tmpInvoiceData,_tmpIssuedAsVatPayer,_tmpMerchant,_tmpOrderProvider,_tmpPaidAt,_tmpPaidBy,_tmpPaymentMethod,_tmpPersonCount,_tmpRefunded,_tmpRefundedBillIdentifier,_tmpRounding,_tmpSessionCreated,_tmpTaxSummaries,_tmpTips,_tmpTransactionId,_tmpTransaction,_tmpAdditionalPrintData,_tmpItems);
              _result.add(_item);
            }
            // Committed only after every row has been decoded, so a failure partway through
            // returns no partial list.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The cursor and the pooled query are released on both success and failure, before the
            // transaction is ended.
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Reports the type converter classes this DAO depends on. Here that is only Converters, which
   * __converters() later fetches from the database.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Arrays.<Class<?>>asList(Converters.class);
  }

  /**
   * Fetches the Converters instance from the database on first use and keeps it for later calls.
   * Each bind and each decode of a converted column calls this method. The synchronized modifier
   * means that when threads race on the first call, they all end up using the one instance stored
   * in the field.
   */
  private synchronized Converters __converters() {
    if (__converters == null) {
      // getTypeConverter looks up the instance registered with this database for the Converters
      // class, so the database must have one available before any converted column is bound or
      // read.
      __converters = __db.getTypeConverter(Converters.class);
    }
    return __converters;
  }
}
