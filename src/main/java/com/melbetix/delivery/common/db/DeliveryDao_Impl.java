/*
 * Stores and loads DeliveryOrder objects in the DeliveryOrder SQLite table through Room. Writes
 * bind an order's fields by position into INSERT OR REPLACE or DELETE statements. Reads look up
 * each column by name in a cursor and rebuild a DeliveryOrder through its 23-argument constructor.
 * Dates, decimals, the item list and the timing value pass through one shared Converters instance
 * in both directions, so the stored and loaded forms have to stay in step. Suspending methods run
 * on Room's transaction path through CoroutinesRoom or withTransaction, while the LiveData methods
 * give Room's invalidation tracker a callable that queries again whenever the table changes.
 */
package com.melbetix.delivery.common.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melbetix.delivery.common.api.DeliveryItem;
import com.melbetix.delivery.common.api.DeliveryTiming;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Holds no order data of its own. Its fields are the database handle, the statement helpers built
 * once in the constructor and the Converters instance, while every cursor, query object and
 * argument binding is made per call. It overrides DeliveryDao's abstract methods, and for delete
 * and update it wraps the inherited bodies instead of replacing them.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DeliveryDao_Impl extends DeliveryDao {
  // Handle for every statement, cursor and transaction in this class. Each method that calls
  // beginTransaction on it closes with endTransaction in a finally block and marks success only
  // after its last step. An exception anywhere therefore leaves the transaction rolled back rather
  // than open.
  private final RoomDatabase __db;

  // Compiles the INSERT OR REPLACE statement once and binds it again for each entity, so
  // insertOrder and insertOrders write the same 23 columns in the order fixed by its bind method.
  private final EntityInsertionAdapter<DeliveryOrder> __insertionAdapterOfDeliveryOrder;

  // Although the adapter type covers deletes and updates, here it only deletes: it binds the
  // order's orderId and runs a DELETE matched on that column alone.
  private final EntityDeletionOrUpdateAdapter<DeliveryOrder> __deletionAdapterOfDeliveryOrder;

  // Reusable statement that empties the whole table. The argument-less deleteOrders acquires it
  // and must release it when done.
  private final SharedSQLiteStatement __preparedStmtOfDeleteOrders;

  // Reusable statement for deleteOrdersOlderThan. It has two placeholders, and both receive the
  // same cutoff value.
  private final SharedSQLiteStatement __preparedStmtOfDeleteOrdersOlderThan;

  // Shared by every read and write path. Each write-side method (dateToTimestamp,
  // bigDecimalToString, deliveryItemsToJson, deliveryTimingToJson) has a read-side partner used
  // below. An order survives a round trip unchanged only if each pair undoes the other.
  private final Converters __converters = new Converters();

  // Builds the four statement helpers but runs no SQL. Each helper asks for its SQL through
  // createQuery only when it first needs a compiled statement.
  public DeliveryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeliveryOrder = new EntityInsertionAdapter<DeliveryOrder>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE turns the insert of an order that clashes with a stored row on a unique or
        // primary key into an overwrite, so saving a changed copy of a known order updates it
        // instead of failing. The column list fixes placeholder positions 1 to 23, which bind
        // below must follow one for one. Adding or reordering a column means changing this string,
        // bind and the cursor mapping in every read method together.
        return "INSERT OR REPLACE INTO `DeliveryOrder` (`orderId`,`deliveryTime`,`deliveryOnTime`,`deliveryType`,`discountWithVat`,`items`,`state`,`alreadyPaid`,`autoConfirm`,`provider`,`note`,`lastModifiedAt`,`customerName`,`customerDeliveryAddress`,`customerDeliveryAddressLat`,`customerDeliveryAddressLong`,`customerPhoneNumber`,`customerEmail`,`deskId`,`deskCode`,`deskName`,`tipWithVat`,`timing`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, DeliveryOrder value) {
        // orderId, deliveryType, state, provider and customerName are bound with bindString and no
        // NULL branch, and the read methods fetch them without an isNull check, so these five
        // fields are treated as always present.
        stmt.bindString(1, value.getOrderId());
        final Long _tmp;
        // A null deliveryTime, or one the converter turns into null, is stored as SQL NULL. That
        // NULL matters later: getOrders sorts it after every dated row, and the older-than delete
        // does not let it keep a row alive.
        _tmp = __converters.dateToTimestamp(value.getDeliveryTime());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        final Integer _tmp_1;
        // The nullable Boolean is kept in three states: null becomes SQL NULL, true becomes 1 and
        // false becomes 0. Reading maps NULL back to null and any other number to true, so a
        // stored 0 or 1 returns the value it came from.
        final Boolean _tmp_2 = value.getDeliveryOnTime();
        if (_tmp_2 == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _tmp_2 ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_1);
        }
        stmt.bindString(4, value.getDeliveryType());
        final String _tmp_3;
        // The discount is stored as whatever text bigDecimalToString produces, not as a SQLite
        // number, and is read back with stringToBigDecimal. Any comparison or sum on this column
        // in SQL would therefore work on text.
        _tmp_3 = __converters.bigDecimalToString(value.getDiscountWithVat());
        if (_tmp_3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_3);
        }
        final String _tmp_4;
        // The item list is stored as one string from deliveryItemsToJson. A null may be written
        // here, but every read method throws IllegalStateException if jsonToDeliveryItems returns
        // null for that row. A row whose items do not convert back into a list therefore fails the
        // whole read that reaches it.
        _tmp_4 = __converters.deliveryItemsToJson(value.getItems());
        if (_tmp_4 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_4);
        }
        // getOrders(state), getOrdersLive(state) and getOrdersLive(List) compare this text against
        // their filter, so the value written here must equal the strings that callers filter by.
        stmt.bindString(7, value.getState());
        final int _tmp_5;
        // alreadyPaid is a primitive boolean, so it is always written as 1 or 0 and never as NULL.
        // Reading turns any non-zero value back into true.
        _tmp_5 = value.getAlreadyPaid() ? 1 : 0;
        stmt.bindLong(8, _tmp_5);
        final Integer _tmp_6;
        // Uses the same three-state mapping as deliveryOnTime. Because null stays NULL, a reader
        // can tell an unset autoConfirm from an explicit false.
        final Boolean _tmp_7 = value.getAutoConfirm();
        if (_tmp_7 == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _tmp_7 ? 1 : 0;
        }
        if (_tmp_6 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_6);
        }
        stmt.bindString(10, value.getProvider());
        // Each nullable text field from here on is written as SQL NULL when absent and as its
        // string otherwise. The matching read checks isNull first, so null comes back as null
        // rather than as an empty string.
        if (value.getNote() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getNote());
        }
        final Long _tmp_8;
        // Rows read back need a value here: every read method throws IllegalStateException when
        // this column is NULL or converts to null. A NULL also keeps the row out of reach of the
        // older-than delete, since lastModifiedAt < cutoff is then not true.
        _tmp_8 = __converters.dateToTimestamp(value.getLastModifiedAt());
        if (_tmp_8 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_8);
        }
        stmt.bindString(13, value.getCustomerName());
        if (value.getCustomerDeliveryAddress() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCustomerDeliveryAddress());
        }
        // Coordinates are nullable Double values stored with bindDouble. The getter is called once
        // for the null test and again for the bound value, so it is relied on to return the same
        // thing both times.
        if (value.getCustomerDeliveryAddressLat() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.getCustomerDeliveryAddressLat());
        }
        if (value.getCustomerDeliveryAddressLong() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindDouble(16, value.getCustomerDeliveryAddressLong());
        }
        if (value.getCustomerPhoneNumber() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCustomerPhoneNumber());
        }
        if (value.getCustomerEmail() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getCustomerEmail());
        }
        // deskId, deskCode and deskName are separate nullable columns; nothing here requires them
        // to be set together.
        if (value.getDeskId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getDeskId());
        }
        if (value.getDeskCode() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getDeskCode());
        }
        if (value.getDeskName() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getDeskName());
        }
        final String _tmp_9;
        // The tip uses the same text form as the discount, through the same converter pair.
        _tmp_9 = __converters.bigDecimalToString(value.getTipWithVat());
        if (_tmp_9 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmp_9);
        }
        final String _tmp_10;
        // Unlike the item list, a timing that converts to null is accepted when read back: the
        // read methods pass jsonToDeliveryTiming's result straight to the constructor without a
        // null check.
        _tmp_10 = __converters.deliveryTimingToJson(value.getTiming());
        if (_tmp_10 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmp_10);
        }
      }
    };
    // Deletion matches on orderId alone. Any DeliveryOrder carrying the right orderId removes the
    // stored row whatever its other fields hold, and one whose orderId is not stored deletes
    // nothing.
    this.__deletionAdapterOfDeliveryOrder = new EntityDeletionOrUpdateAdapter<DeliveryOrder>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `DeliveryOrder` WHERE `orderId` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, DeliveryOrder value) {
        // The single placeholder takes the orderId, and nothing else from the object is read.
        stmt.bindString(1, value.getOrderId());
      }
    };
    // The statement has no placeholders, so nothing is bound before it runs, and every row of the
    // table is removed.
    this.__preparedStmtOfDeleteOrders = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DeliveryOrder";
        return _query;
      }
    };
    // deleteOrdersOlderThan fills both placeholders with the same cutoff, so one Date drives both
    // comparisons.
    this.__preparedStmtOfDeleteOrdersOlderThan = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A row is deleted only when both of its timestamps fall before the cutoff. With a cutoff
        // of 3000, a row with lastModifiedAt 1000 and deliveryTime 5000 stays, because its
        // delivery is still later than the cutoff. A row with 1000 and 2000 is removed. A row
        // whose deliveryTime is NULL is removed once its lastModifiedAt falls before the cutoff.
        final String _query = "DELETE FROM DeliveryOrder WHERE lastModifiedAt < ? AND (deliveryTime IS NULL OR deliveryTime < ?)";
        return _query;
      }
    };
  }

  // Inserts or overwrites all the given orders as one unit: either every order in the list is
  // stored or, if any insert throws, none is.
  @Override
  public Object insertOrders(final List<? extends DeliveryOrder> orders,
      Continuation<? super Unit> $completion) {
    // The true argument asks Room to run the callable on its transaction path. When the caller is
    // already inside a withTransaction block, the call joins that outer transaction instead of
    // starting a separate one.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The commit happens only if setTransactionSuccessful is reached. If the second of three
        // orders fails, endTransaction rolls back the first one as well.
        __db.beginTransaction();
        try {
          // Runs the compiled statement once per element. An empty list runs nothing, and the
          // transaction commits with no change.
          __insertionAdapterOfDeliveryOrder.insert(orders);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Single-order form of insertOrders, with the same statement and the same overwrite-on-clash
  // rule.
  @Override
  public Object insertOrder(final DeliveryOrder order, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // A single-element transaction still matters here, because a caller's surrounding
          // withTransaction block makes this insert part of that larger unit.
          __insertionAdapterOfDeliveryOrder.insert(order);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Removes, in one transaction, the stored rows whose orderId matches any of the given orders.
  @Override
  public Object deleteOrders(final List<? extends DeliveryOrder> orders,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the DELETE once per order and returns the number of rows removed.
          // That count is dropped here, so the caller cannot tell how many of the orders were
          // actually stored.
          __deletionAdapterOfDeliveryOrder.handleMultiple(orders);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Empties the table. The shared statement is acquired outside the transaction and released in
  // the outer finally, so it goes back for reuse even when the delete or the commit throws.
  @Override
  public Object deleteOrders(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // acquire hands out the shared compiled statement when it is free and a newly compiled one
        // when another call holds it. The release below is what lets later calls reuse the shared
        // one.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOrders.acquire();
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
          // Must run after endTransaction has finished, so the statement is never returned for
          // reuse while this call still uses it.
          __preparedStmtOfDeleteOrders.release(_stmt);
        }
      }
    }, $completion);
  }

  // Removes orders whose lastModifiedAt and deliveryTime both fall before the given date, under
  // the NULL rules of the statement built in the constructor.
  @Override
  public Object deleteOrdersOlderThan(final Date date, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOrdersOlderThan.acquire();
        // Both arguments are bound before the transaction starts, each from its own call to
        // dateToTimestamp on the same Date.
        int _argIndex = 1;
        final Long _tmp;
        _tmp = __converters.dateToTimestamp(date);
        // A null date, or one the converter maps to null, binds NULL to both placeholders. Because
        // lastModifiedAt < NULL is never true, such a call deletes nothing.
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp);
        }
        _argIndex = 2;
        final Long _tmp_1;
        _tmp_1 = __converters.dateToTimestamp(date);
        if (_tmp_1 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_1);
        }
        // The outer try returns the shared statement for reuse however the inner transaction ends.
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
          __preparedStmtOfDeleteOrdersOlderThan.release(_stmt);
        }
      }
    }, $completion);
  }

  // Loads every order once, latest deliveryTime first, as a suspending call tied to the calling
  // coroutine.
  @Override
  public Object getOrders(final Continuation<? super List<? extends DeliveryOrder>> $completion) {
    // SQLite sorts NULL below every value, so under DESC the orders without a deliveryTime come
    // last. For example, stored times 5000, NULL and 3000 come back as 5000, 3000 and then the
    // NULL row. Rows with equal times have no defined order between them.
    final String _sql = "SELECT * FROM DeliveryOrder ORDER BY deliveryTime DESC";
    // Query object taken from Room's pool with zero arguments. It serves exactly this call, is
    // released in the finally below, and must not be used after the callable returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Passed to CoroutinesRoom together with the callable, so that the call is tied to the
    // caller's coroutine and can be cancelled with it.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<DeliveryOrder>>() {
      @Override
      public List<DeliveryOrder> call() throws Exception {
        // Running the read in a transaction makes every row of the cursor come from one consistent
        // state of the table, even if the cursor is filled in several chunks while another
        // connection writes.
        __db.beginTransaction();
        try {
          // The third argument is false, so the cursor is used as returned and not first copied
          // into memory; it stays valid only until the finally block closes it.
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            // Columns are found by name once, before the loop, so the column order of SELECT *
            // does not matter. getColumnIndexOrThrow fails the whole read if a column is missing
            // from the table.
            final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
            final int _cursorIndexOfDeliveryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryTime");
            final int _cursorIndexOfDeliveryOnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryOnTime");
            final int _cursorIndexOfDeliveryType = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryType");
            final int _cursorIndexOfDiscountWithVat = CursorUtil.getColumnIndexOrThrow(_cursor, "discountWithVat");
            final int _cursorIndexOfItems = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfAlreadyPaid = CursorUtil.getColumnIndexOrThrow(_cursor, "alreadyPaid");
            final int _cursorIndexOfAutoConfirm = CursorUtil.getColumnIndexOrThrow(_cursor, "autoConfirm");
            final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
            final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
            final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedAt");
            final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customerName");
            final int _cursorIndexOfCustomerDeliveryAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "customerDeliveryAddress");
            final int _cursorIndexOfCustomerDeliveryAddressLat = CursorUtil.getColumnIndexOrThrow(_cursor, "customerDeliveryAddressLat");
            final int _cursorIndexOfCustomerDeliveryAddressLong = CursorUtil.getColumnIndexOrThrow(_cursor, "customerDeliveryAddressLong");
            final int _cursorIndexOfCustomerPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "customerPhoneNumber");
            final int _cursorIndexOfCustomerEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "customerEmail");
            final int _cursorIndexOfDeskId = CursorUtil.getColumnIndexOrThrow(_cursor, "deskId");
            final int _cursorIndexOfDeskCode = CursorUtil.getColumnIndexOrThrow(_cursor, "deskCode");
            final int _cursorIndexOfDeskName = CursorUtil.getColumnIndexOrThrow(_cursor, "deskName");
            final int _cursorIndexOfTipWithVat = CursorUtil.getColumnIndexOrThrow(_cursor, "tipWithVat");
            final int _cursorIndexOfTiming = CursorUtil.getColumnIndexOrThrow(_cursor, "timing");
            // Sizing the list to the cursor's row count avoids regrowing it while the loop adds
            // one order per row.
            final List<DeliveryOrder> _result = new ArrayList<DeliveryOrder>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final DeliveryOrder _item;
              final String _tmpOrderId;
              // orderId and the other required text fields are read without an isNull check, which
              // matches how bind writes them.
              _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
              final Date _tmpDeliveryTime;
              final Long _tmp;
              // deliveryTime is optional. A NULL column gives a null Long, which timestampToDate
              // receives unchanged, and whatever it returns, null included, becomes the order's
              // deliveryTime.
              if (_cursor.isNull(_cursorIndexOfDeliveryTime)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfDeliveryTime);
              }
              _tmpDeliveryTime = __converters.timestampToDate(_tmp);
              final Boolean _tmpDeliveryOnTime;
              final Integer _tmp_1;
              if (_cursor.isNull(_cursorIndexOfDeliveryOnTime)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeliveryOnTime);
              }
              // Stored 1 reads as true, 0 as false and NULL as null. Any other non-zero number,
              // such as 2, also reads as true, since only zero counts as false.
              _tmpDeliveryOnTime = _tmp_1 == null ? null : _tmp_1 != 0;
              final String _tmpDeliveryType;
              _tmpDeliveryType = _cursor.getString(_cursorIndexOfDeliveryType);
              final BigDecimal _tmpDiscountWithVat;
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfDiscountWithVat)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfDiscountWithVat);
              }
              // A NULL discount column reaches stringToBigDecimal as null, and whatever it returns
              // is used without a check, so the discount may be null in the loaded order.
              _tmpDiscountWithVat = __converters.stringToBigDecimal(_tmp_2);
              final List<DeliveryItem> _tmpItems;
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfItems)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfItems);
              }
              final List<DeliveryItem> _tmp_4;
              // A NULL items column reaches jsonToDeliveryItems as null. If the converter returns
              // null, the exception below aborts the whole read. The finally blocks then close the
              // cursor, release the query and end the transaction, and the caller gets the
              // exception instead of a partial list.
              _tmp_4 = __converters.jsonToDeliveryItems(_tmp_3);
              if (_tmp_4 == null) {
                throw new IllegalStateException("Expected NON-NULL 'java.util.List<com.melbetix.delivery.common.api.DeliveryItem>', but it was NULL.");
              } else {
                _tmpItems = _tmp_4;
              }
              final String _tmpState;
              _tmpState = _cursor.getString(_cursorIndexOfState);
              final boolean _tmpAlreadyPaid;
              final int _tmp_5;
              // alreadyPaid is read with getInt and no isNull branch, matching the write side,
              // which never stores NULL for it.
              _tmp_5 = _cursor.getInt(_cursorIndexOfAlreadyPaid);
              _tmpAlreadyPaid = _tmp_5 != 0;
              final Boolean _tmpAutoConfirm;
              final Integer _tmp_6;
              if (_cursor.isNull(_cursorIndexOfAutoConfirm)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getInt(_cursorIndexOfAutoConfirm);
              }
              _tmpAutoConfirm = _tmp_6 == null ? null : _tmp_6 != 0;
              final String _tmpProvider;
              _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
              final String _tmpNote;
              if (_cursor.isNull(_cursorIndexOfNote)) {
                _tmpNote = null;
              } else {
                _tmpNote = _cursor.getString(_cursorIndexOfNote);
              }
              final Date _tmpLastModifiedAt;
              final Long _tmp_7;
              if (_cursor.isNull(_cursorIndexOfLastModifiedAt)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = _cursor.getLong(_cursorIndexOfLastModifiedAt);
              }
              final Date _tmp_8;
              _tmp_8 = __converters.timestampToDate(_tmp_7);
              // lastModifiedAt must convert to a Date. A NULL column or a null result from the
              // converter fails the read in the same way as a null item list.
              if (_tmp_8 == null) {
                throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
              } else {
                _tmpLastModifiedAt = _tmp_8;
              }
              final String _tmpCustomerName;
              _tmpCustomerName = _cursor.getString(_cursorIndexOfCustomerName);
              final String _tmpCustomerDeliveryAddress;
              if (_cursor.isNull(_cursorIndexOfCustomerDeliveryAddress)) {
                _tmpCustomerDeliveryAddress = null;
              } else {
                _tmpCustomerDeliveryAddress = _cursor.getString(_cursorIndexOfCustomerDeliveryAddress);
              }
              final Double _tmpCustomerDeliveryAddressLat;
              // The coordinate columns keep their null state: getDouble is called only after
              // isNull reports a value, so a missing coordinate stays null instead of becoming
              // 0.0.
              if (_cursor.isNull(_cursorIndexOfCustomerDeliveryAddressLat)) {
                _tmpCustomerDeliveryAddressLat = null;
              } else {
                _tmpCustomerDeliveryAddressLat = _cursor.getDouble(_cursorIndexOfCustomerDeliveryAddressLat);
              }
              final Double _tmpCustomerDeliveryAddressLong;
              if (_cursor.isNull(_cursorIndexOfCustomerDeliveryAddressLong)) {
                _tmpCustomerDeliveryAddressLong = null;
              } else {
                _tmpCustomerDeliveryAddressLong = _cursor.getDouble(_cursorIndexOfCustomerDeliveryAddressLong);
              }
              final String _tmpCustomerPhoneNumber;
              if (_cursor.isNull(_cursorIndexOfCustomerPhoneNumber)) {
                _tmpCustomerPhoneNumber = null;
              } else {
                _tmpCustomerPhoneNumber = _cursor.getString(_cursorIndexOfCustomerPhoneNumber);
              }
              final String _tmpCustomerEmail;
              if (_cursor.isNull(_cursorIndexOfCustomerEmail)) {
                _tmpCustomerEmail = null;
              } else {
                _tmpCustomerEmail = _cursor.getString(_cursorIndexOfCustomerEmail);
              }
              final String _tmpDeskId;
              if (_cursor.isNull(_cursorIndexOfDeskId)) {
                _tmpDeskId = null;
              } else {
                _tmpDeskId = _cursor.getString(_cursorIndexOfDeskId);
              }
              final String _tmpDeskCode;
              if (_cursor.isNull(_cursorIndexOfDeskCode)) {
                _tmpDeskCode = null;
              } else {
                _tmpDeskCode = _cursor.getString(_cursorIndexOfDeskCode);
              }
              final String _tmpDeskName;
              if (_cursor.isNull(_cursorIndexOfDeskName)) {
                _tmpDeskName = null;
              } else {
                _tmpDeskName = _cursor.getString(_cursorIndexOfDeskName);
              }
              final BigDecimal _tmpTipWithVat;
              final String _tmp_9;
              if (_cursor.isNull(_cursorIndexOfTipWithVat)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getString(_cursorIndexOfTipWithVat);
              }
              _tmpTipWithVat = __converters.stringToBigDecimal(_tmp_9);
              final DeliveryTiming _tmpTiming;
              final String _tmp_10;
              if (_cursor.isNull(_cursorIndexOfTiming)) {
                _tmp_10 = null;
              } else {
                _tmp_10 = _cursor.getString(_cursorIndexOfTiming);
              }
              // timing may be null, and no check follows it, unlike items and lastModifiedAt.
              _tmpTiming = __converters.jsonToDeliveryTiming(_tmp_10);
              // The arguments follow the constructor's parameter order, which matches the INSERT
              // column order. A change to DeliveryOrder's constructor needs the same change here
              // and in every other read method.
              _item = new DeliveryOrder(_tmpOrderId,_tmpDeliveryTime,_tmpDeliveryOnTime,_tmpDeliveryType,_tmpDiscountWithVat,_tmpItems,_tmpState,_tmpAlreadyPaid,_tmpAutoConfirm,_tmpProvider,_tmpNote,_tmpLastModifiedAt,_tmpCustomerName,_tmpCustomerDeliveryAddress,_tmpCustomerDeliveryAddressLat,_tmpCustomerDeliveryAddressLong,_tmpCustomerPhoneNumber,_tmpCustomerEmail,_tmpDeskId,_tmpDeskCode,_tmpDeskName,_tmpTipWithVat,_tmpTiming);
              _result.add(_item);
            }
            // Nothing was written, but marking success lets endTransaction close the read
            // transaction normally instead of rolling it back.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The cursor and the query object are both single-use here, so both are freed on every
            // path, whether the read succeeds or throws.
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Loads the orders in one state. The query has no ORDER BY, so the list comes back in whatever
  // order SQLite returns, and callers that need a sort must apply it themselves.
  @Override
  public Object getOrders(final String state,
      Continuation<? super List<? extends DeliveryOrder>> $completion) {
    final String _sql = "SELECT * FROM DeliveryOrder WHERE state = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The state is bound once, before the callable is created, since this query object serves only
    // this one call.
    _statement.bindString(_argIndex, state);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // As in getOrders above, the true argument and the explicit transaction below keep the whole
    // read on Room's transaction path.
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<DeliveryOrder>>() {
      @Override
      public List<DeliveryOrder> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
            final int _cursorIndexOfDeliveryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryTime");
            final int _cursorIndexOfDeliveryOnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryOnTime");
            final int _cursorIndexOfDeliveryType = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryType");
            final int _cursorIndexOfDiscountWithVat = CursorUtil.getColumnIndexOrThrow(_cursor, "discountWithVat");
            final int _cursorIndexOfItems = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfAlreadyPaid = CursorUtil.getColumnIndexOrThrow(_cursor, "alreadyPaid");
            final int _cursorIndexOfAutoConfirm = CursorUtil.getColumnIndexOrThrow(_cursor, "autoConfirm");
            final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
            final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
            final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedAt");
            final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customerName");
            final int _cursorIndexOfCustomerDeliveryAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "customerDeliveryAddress");
            final int _cursorIndexOfCustomerDeliveryAddressLat = CursorUtil.getColumnIndexOrThrow(_cursor, "customerDeliveryAddressLat");
            final int _cursorIndexOfCustomerDeliveryAddressLong = CursorUtil.getColumnIndexOrThrow(_cursor, "customerDeliveryAddressLong");
            final int _cursorIndexOfCustomerPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "customerPhoneNumber");
            final int _cursorIndexOfCustomerEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "customerEmail");
            final int _cursorIndexOfDeskId = CursorUtil.getColumnIndexOrThrow(_cursor, "deskId");
            final int _cursorIndexOfDeskCode = CursorUtil.getColumnIndexOrThrow(_cursor, "deskCode");
            final int _cursorIndexOfDeskName = CursorUtil.getColumnIndexOrThrow(_cursor, "deskName");
            final int _cursorIndexOfTipWithVat = CursorUtil.getColumnIndexOrThrow(_cursor, "tipWithVat");
            final int _cursorIndexOfTiming = CursorUtil.getColumnIndexOrThrow(_cursor, "timing");
            // From here to the end of the loop the mapping is the same as in getOrders, line for
            // line, and it has to stay so when columns change.
            final List<DeliveryOrder> _result = new ArrayList<DeliveryOrder>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final DeliveryOrder _item;
              final String _tmpOrderId;
              _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
              final Date _tmpDeliveryTime;
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfDeliveryTime)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfDeliveryTime);
              }
              _tmpDeliveryTime = __converters.timestampToDate(_tmp);
              final Boolean _tmpDeliveryOnTime;
              final Integer _tmp_1;
              if (_cursor.isNull(_cursorIndexOfDeliveryOnTime)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeliveryOnTime);
              }
              // Three-state reading as before: NULL gives null, zero gives false and any other
              // number gives true.
              _tmpDeliveryOnTime = _tmp_1 == null ? null : _tmp_1 != 0;
              final String _tmpDeliveryType;
              _tmpDeliveryType = _cursor.getString(_cursorIndexOfDeliveryType);
              final BigDecimal _tmpDiscountWithVat;
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfDiscountWithVat)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfDiscountWithVat);
              }
              _tmpDiscountWithVat = __converters.stringToBigDecimal(_tmp_2);
              final List<DeliveryItem> _tmpItems;
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfItems)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfItems);
              }
              final List<DeliveryItem> _tmp_4;
              // The same mandatory-list rule as in getOrders: a null conversion fails this whole
              // filtered read, not only the affected row.
              _tmp_4 = __converters.jsonToDeliveryItems(_tmp_3);
              if (_tmp_4 == null) {
                throw new IllegalStateException("Expected NON-NULL 'java.util.List<com.melbetix.delivery.common.api.DeliveryItem>', but it was NULL.");
              } else {
                _tmpItems = _tmp_4;
              }
              final String _tmpState;
              _tmpState = _cursor.getString(_cursorIndexOfState);
              final boolean _tmpAlreadyPaid;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfAlreadyPaid);
              // Any non-zero value reads as paid, so a stored 1 gives true and a stored 0 gives
              // false.
              _tmpAlreadyPaid = _tmp_5 != 0;
              final Boolean _tmpAutoConfirm;
              final Integer _tmp_6;
              if (_cursor.isNull(_cursorIndexOfAutoConfirm)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getInt(_cursorIndexOfAutoConfirm);
              }
              _tmpAutoConfirm = _tmp_6 == null ? null : _tmp_6 != 0;
              final String _tmpProvider;
              _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
              final String _tmpNote;
              if (_cursor.isNull(_cursorIndexOfNote)) {
                _tmpNote = null;
              } else {
                _tmpNote = _cursor.getString(_cursorIndexOfNote);
              }
              final Date _tmpLastModifiedAt;
              final Long _tmp_7;
              if (_cursor.isNull(_cursorIndexOfLastModifiedAt)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = _cursor.getLong(_cursorIndexOfLastModifiedAt);
              }
              final Date _tmp_8;
              _tmp_8 = __converters.timestampToDate(_tmp_7);
              // A row in the requested state with no usable lastModifiedAt fails the read rather
              // than being skipped.
              if (_tmp_8 == null) {
                throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
              } else {
                _tmpLastModifiedAt = _tmp_8;
              }
              final String _tmpCustomerName;
              _tmpCustomerName = _cursor.getString(_cursorIndexOfCustomerName);
              final String _tmpCustomerDeliveryAddress;
              if (_cursor.isNull(_cursorIndexOfCustomerDeliveryAddress)) {
                _tmpCustomerDeliveryAddress = null;
              } else {
                _tmpCustomerDeliveryAddress = _cursor.getString(_cursorIndexOfCustomerDeliveryAddress);
              }
              final Double _tmpCustomerDeliveryAddressLat;
              if (_cursor.isNull(_cursorIndexOfCustomerDeliveryAddressLat)) {
                _tmpCustomerDeliveryAddressLat = null;
              } else {
                _tmpCustomerDeliveryAddressLat = _cursor.getDouble(_cursorIndexOfCustomerDeliveryAddressLat);
              }
              final Double _tmpCustomerDeliveryAddressLong;
              if (_cursor.isNull(_cursorIndexOfCustomerDeliveryAddressLong)) {
                _tmpCustomerDeliveryAddressLong = null;
              } else {
                _tmpCustomerDeliveryAddressLong = _cursor.getDouble(_cursorIndexOfCustomerDeliveryAddressLong);
              }
              final String _tmpCustomerPhoneNumber;
              if (_cursor.isNull(_cursorIndexOfCustomerPhoneNumber)) {
                _tmpCustomerPhoneNumber = null;
              } else {
                _tmpCustomerPhoneNumber = _cursor.getString(_cursorIndexOfCustomerPhoneNumber);
              }
              final String _tmpCustomerEmail;
              if (_cursor.isNull(_cursorIndexOfCustomerEmail)) {
                _tmpCustomerEmail = null;
              } else {
                _tmpCustomerEmail = _cursor.getString(_cursorIndexOfCustomerEmail);
              }
              final String _tmpDeskId;
              if (_cursor.isNull(_cursorIndexOfDeskId)) {
                _tmpDeskId = null;
              } else {
                _tmpDeskId = _cursor.getString(_cursorIndexOfDeskId);
              }
              final String _tmpDeskCode;
              if (_cursor.isNull(_cursorIndexOfDeskCode)) {
                _tmpDeskCode = null;
              } else {
                _tmpDeskCode = _cursor.getString(_cursorIndexOfDeskCode);
              }
              final String _tmpDeskName;
              if (_cursor.isNull(_cursorIndexOfDeskName)) {
                _tmpDeskName = null;
              } else {
                _tmpDeskName = _cursor.getString(_cursorIndexOfDeskName);
              }
              final BigDecimal _tmpTipWithVat;
              final String _tmp_9;
              if (_cursor.isNull(_cursorIndexOfTipWithVat)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getString(_cursorIndexOfTipWithVat);
              }
              _tmpTipWithVat = __converters.stringToBigDecimal(_tmp_9);
              final DeliveryTiming _tmpTiming;
              final String _tmp_10;
              if (_cursor.isNull(_cursorIndexOfTiming)) {
                _tmp_10 = null;
              } else {
                _tmp_10 = _cursor.getString(_cursorIndexOfTiming);
              }
              _tmpTiming = __converters.jsonToDeliveryTiming(_tmp_10);
              _item = new DeliveryOrder(_tmpOrderId,_tmpDeliveryTime,_tmpDeliveryOnTime,_tmpDeliveryType,_tmpDiscountWithVat,_tmpItems,_tmpState,_tmpAlreadyPaid,_tmpAutoConfirm,_tmpProvider,_tmpNote,_tmpLastModifiedAt,_tmpCustomerName,_tmpCustomerDeliveryAddress,_tmpCustomerDeliveryAddressLat,_tmpCustomerDeliveryAddressLong,_tmpCustomerPhoneNumber,_tmpCustomerEmail,_tmpDeskId,_tmpDeskCode,_tmpDeskName,_tmpTipWithVat,_tmpTiming);
              _result.add(_item);
            }
            // The same read-only success mark as in getOrders, so the transaction ends without a
            // rollback.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The query object is freed together with the cursor because it was made for this
            // single call.
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Runs the inherited DeliveryDao.delete inside one database transaction, so every database step
  // that body takes commits together or not at all. The lambda receives the continuation of the
  // transaction's coroutine.
  @Override
  public Object delete(Continuation<? super Unit> $completion) {
    // withTransaction suspends until the transaction ends. Calls to this class's suspending
    // methods made inside it run within the same transaction rather than opening their own.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> {
          return super/*com.melbetix.delivery.common.db.DeliveryDao*/.delete(__cont);
        }
    , $completion);
  }

  // Wraps the inherited update in the same way: whatever reads and writes it performs through this
  // DAO become one unit, so a failure part way through leaves the table as it was before the call.
  @Override
  public Object update(final List<? extends DeliveryOrder> orders,
      Continuation<? super Unit> $completion) {
    // The orders list is captured by the lambda and passed through unchanged to the inherited
    // method.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> {
          return super/*com.melbetix.delivery.common.db.DeliveryDao*/.update(orders, __cont);
        }
    , $completion);
  }

  // Observable form of getOrders. The returned LiveData reruns the query and posts a fresh list
  // each time the DeliveryOrder table changes while the LiveData is observed.
  @Override
  public LiveData<List<DeliveryOrder>> getOrdersLive() {
    // Same SQL and ordering as the suspending getOrders, so both return orders with the latest
    // deliveryTime first and undated orders last.
    final String _sql = "SELECT * FROM DeliveryOrder ORDER BY deliveryTime DESC";
    // Unlike in the suspending version, this query object lives as long as the LiveData, because
    // the callable runs it again after every change. It is released only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table-name array tells the invalidation tracker which writes should trigger a rerun; any
    // write to DeliveryOrder, including those made by the methods above, counts. The true argument
    // runs each rerun on Room's transaction path, as the suspending reads do.
    return __db.getInvalidationTracker().createLiveData(new String[]{"DeliveryOrder"}, true, new Callable<List<DeliveryOrder>>() {
      @Override
      public List<DeliveryOrder> call() throws Exception {
        // Each rerun opens its own transaction and ends it in the finally below, so one failed run
        // does not leave a transaction open for the next.
        __db.beginTransaction();
        try {
          // The same bound query object is executed again on every rerun, so it must keep its SQL
          // and arguments unchanged between runs.
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
            final int _cursorIndexOfDeliveryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryTime");
            final int _cursorIndexOfDeliveryOnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryOnTime");
            final int _cursorIndexOfDeliveryType = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryType");
            final int _cursorIndexOfDiscountWithVat = CursorUtil.getColumnIndexOrThrow(_cursor, "discountWithVat");
            final int _cursorIndexOfItems = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfAlreadyPaid = CursorUtil.getColumnIndexOrThrow(_cursor, "alreadyPaid");
            final int _cursorIndexOfAutoConfirm = CursorUtil.getColumnIndexOrThrow(_cursor, "autoConfirm");
            final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
            final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
            final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedAt");
            final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customerName");
            final int _cursorIndexOfCustomerDeliveryAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "customerDeliveryAddress");
            final int _cursorIndexOfCustomerDeliveryAddressLat = CursorUtil.getColumnIndexOrThrow(_cursor, "customerDeliveryAddressLat");
            final int _cursorIndexOfCustomerDeliveryAddressLong = CursorUtil.getColumnIndexOrThrow(_cursor, "customerDeliveryAddressLong");
            final int _cursorIndexOfCustomerPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "customerPhoneNumber");
            final int _cursorIndexOfCustomerEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "customerEmail");
            final int _cursorIndexOfDeskId = CursorUtil.getColumnIndexOrThrow(_cursor, "deskId");
            final int _cursorIndexOfDeskCode = CursorUtil.getColumnIndexOrThrow(_cursor, "deskCode");
            final int _cursorIndexOfDeskName = CursorUtil.getColumnIndexOrThrow(_cursor, "deskName");
            final int _cursorIndexOfTipWithVat = CursorUtil.getColumnIndexOrThrow(_cursor, "tipWithVat");
            final int _cursorIndexOfTiming = CursorUtil.getColumnIndexOrThrow(_cursor, "timing");
            // The list is built afresh on each rerun, so observers receive a new list object after
            // every change rather than an updated one.
            final List<DeliveryOrder> _result = new ArrayList<DeliveryOrder>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final DeliveryOrder _item;
              final String _tmpOrderId;
              _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
              final Date _tmpDeliveryTime;
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfDeliveryTime)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfDeliveryTime);
              }
              _tmpDeliveryTime = __converters.timestampToDate(_tmp);
              final Boolean _tmpDeliveryOnTime;
              final Integer _tmp_1;
              if (_cursor.isNull(_cursorIndexOfDeliveryOnTime)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeliveryOnTime);
              }
              // autoConfirm and deliveryOnTime keep their null state here, so an observer can tell
              // an unset flag from an explicit false.
              _tmpDeliveryOnTime = _tmp_1 == null ? null : _tmp_1 != 0;
              final String _tmpDeliveryType;
              _tmpDeliveryType = _cursor.getString(_cursorIndexOfDeliveryType);
              final BigDecimal _tmpDiscountWithVat;
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfDiscountWithVat)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfDiscountWithVat);
              }
              _tmpDiscountWithVat = __converters.stringToBigDecimal(_tmp_2);
              final List<DeliveryItem> _tmpItems;
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfItems)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfItems);
              }
              final List<DeliveryItem> _tmp_4;
              _tmp_4 = __converters.jsonToDeliveryItems(_tmp_3);
              // An exception thrown here happens on the background thread that computes the
              // LiveData value, not in the code that created or observes the LiveData.
              if (_tmp_4 == null) {
                throw new IllegalStateException("Expected NON-NULL 'java.util.List<com.melbetix.delivery.common.api.DeliveryItem>', but it was NULL.");
              } else {
                _tmpItems = _tmp_4;
              }
              final String _tmpState;
              _tmpState = _cursor.getString(_cursorIndexOfState);
              final boolean _tmpAlreadyPaid;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfAlreadyPaid);
              _tmpAlreadyPaid = _tmp_5 != 0;
              final Boolean _tmpAutoConfirm;
              final Integer _tmp_6;
              if (_cursor.isNull(_cursorIndexOfAutoConfirm)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getInt(_cursorIndexOfAutoConfirm);
              }
              // As in the suspending reads, only zero counts as false for autoConfirm.
              _tmpAutoConfirm = _tmp_6 == null ? null : _tmp_6 != 0;
              final String _tmpProvider;
              _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
              final String _tmpNote;
              if (_cursor.isNull(_cursorIndexOfNote)) {
                _tmpNote = null;
              } else {
                _tmpNote = _cursor.getString(_cursorIndexOfNote);
              }
              final Date _tmpLastModifiedAt;
              final Long _tmp_7;
              if (_cursor.isNull(_cursorIndexOfLastModifiedAt)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = _cursor.getLong(_cursorIndexOfLastModifiedAt);
              }
              final Date _tmp_8;
              _tmp_8 = __converters.timestampToDate(_tmp_7);
              // One row with no usable lastModifiedAt stops this whole rerun, so observers receive
              // no new list for that change.
              if (_tmp_8 == null) {
                throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
              } else {
                _tmpLastModifiedAt = _tmp_8;
              }
              final String _tmpCustomerName;
              _tmpCustomerName = _cursor.getString(_cursorIndexOfCustomerName);
              final String _tmpCustomerDeliveryAddress;
              if (_cursor.isNull(_cursorIndexOfCustomerDeliveryAddress)) {
                _tmpCustomerDeliveryAddress = null;
              } else {
                _tmpCustomerDeliveryAddress = _cursor.getString(_cursorIndexOfCustomerDeliveryAddress);
              }
              final Double _tmpCustomerDeliveryAddressLat;
              if (_cursor.isNull(_cursorIndexOfCustomerDeliveryAddressLat)) {
                _tmpCustomerDeliveryAddressLat = null;
              } else {
                _tmpCustomerDeliveryAddressLat = _cursor.getDouble(_cursorIndexOfCustomerDeliveryAddressLat);
              }
              final Double _tmpCustomerDeliveryAddressLong;
              if (_cursor.isNull(_cursorIndexOfCustomerDeliveryAddressLong)) {
                _tmpCustomerDeliveryAddressLong = null;
              } else {
                _tmpCustomerDeliveryAddressLong = _cursor.getDouble(_cursorIndexOfCustomerDeliveryAddressLong);
              }
              final String _tmpCustomerPhoneNumber;
              if (_cursor.isNull(_cursorIndexOfCustomerPhoneNumber)) {
                _tmpCustomerPhoneNumber = null;
              } else {
                _tmpCustomerPhoneNumber = _cursor.getString(_cursorIndexOfCustomerPhoneNumber);
              }
              final String _tmpCustomerEmail;
              if (_cursor.isNull(_cursorIndexOfCustomerEmail)) {
                _tmpCustomerEmail = null;
              } else {
                _tmpCustomerEmail = _cursor.getString(_cursorIndexOfCustomerEmail);
              }
              final String _tmpDeskId;
              if (_cursor.isNull(_cursorIndexOfDeskId)) {
                _tmpDeskId = null;
              } else {
                _tmpDeskId = _cursor.getString(_cursorIndexOfDeskId);
              }
              final String _tmpDeskCode;
              if (_cursor.isNull(_cursorIndexOfDeskCode)) {
                _tmpDeskCode = null;
              } else {
                _tmpDeskCode = _cursor.getString(_cursorIndexOfDeskCode);
              }
              final String _tmpDeskName;
              if (_cursor.isNull(_cursorIndexOfDeskName)) {
                _tmpDeskName = null;
              } else {
                _tmpDeskName = _cursor.getString(_cursorIndexOfDeskName);
              }
              final BigDecimal _tmpTipWithVat;
              final String _tmp_9;
              if (_cursor.isNull(_cursorIndexOfTipWithVat)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getString(_cursorIndexOfTipWithVat);
              }
              _tmpTipWithVat = __converters.stringToBigDecimal(_tmp_9);
              final DeliveryTiming _tmpTiming;
              final String _tmp_10;
              if (_cursor.isNull(_cursorIndexOfTiming)) {
                _tmp_10 = null;
              } else {
                _tmp_10 = _cursor.getString(_cursorIndexOfTiming);
              }
              _tmpTiming = __converters.jsonToDeliveryTiming(_tmp_10);
              // The argument order must match the constructor, exactly as in the suspending reads.
              _item = new DeliveryOrder(_tmpOrderId,_tmpDeliveryTime,_tmpDeliveryOnTime,_tmpDeliveryType,_tmpDiscountWithVat,_tmpItems,_tmpState,_tmpAlreadyPaid,_tmpAutoConfirm,_tmpProvider,_tmpNote,_tmpLastModifiedAt,_tmpCustomerName,_tmpCustomerDeliveryAddress,_tmpCustomerDeliveryAddressLat,_tmpCustomerDeliveryAddressLong,_tmpCustomerPhoneNumber,_tmpCustomerEmail,_tmpDeskId,_tmpDeskCode,_tmpDeskName,_tmpTipWithVat,_tmpTiming);
              _result.add(_item);
            }
            // Marks the read as complete so that endTransaction closes it normally.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // Only the cursor is closed per run. Releasing the query object here would return it
            // to the pool while the LiveData still needs it for the next rerun.
            _cursor.close();
          }
        } finally {
          // Ends this run's transaction even if the cursor mapping threw.
          __db.endTransaction();
        }
      }

      // finalize runs when the callable is garbage-collected, which can only happen once the
      // LiveData holding it is no longer referenced; the query object goes back to the pool at
      // that point.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // LiveData of the orders in one state, run again on every change to the table. As with
  // getOrders(state), there is no ORDER BY.
  @Override
  public LiveData<List<DeliveryOrder>> getOrdersLive(final String state) {
    // The filter is an equality on state, so an order appears in this LiveData only while its
    // stored state text equals the given string.
    final String _sql = "SELECT * FROM DeliveryOrder WHERE state = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The state is bound once at creation and stays fixed for the life of this LiveData. Watching
    // a different state takes a new call and a new LiveData.
    _statement.bindString(_argIndex, state);
    // The tracker watches the whole table, so a change to an order in another state also reruns
    // this query and posts an equal-looking list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"DeliveryOrder"}, true, new Callable<List<DeliveryOrder>>() {
      @Override
      public List<DeliveryOrder> call() throws Exception {
        // Every rerun follows the begin, read, mark-success and end sequence of getOrdersLive().
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
            final int _cursorIndexOfDeliveryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryTime");
            final int _cursorIndexOfDeliveryOnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryOnTime");
            final int _cursorIndexOfDeliveryType = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryType");
            final int _cursorIndexOfDiscountWithVat = CursorUtil.getColumnIndexOrThrow(_cursor, "discountWithVat");
            final int _cursorIndexOfItems = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfAlreadyPaid = CursorUtil.getColumnIndexOrThrow(_cursor, "alreadyPaid");
            final int _cursorIndexOfAutoConfirm = CursorUtil.getColumnIndexOrThrow(_cursor, "autoConfirm");
            final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
            final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
            final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedAt");
            final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customerName");
            final int _cursorIndexOfCustomerDeliveryAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "customerDeliveryAddress");
            final int _cursorIndexOfCustomerDeliveryAddressLat = CursorUtil.getColumnIndexOrThrow(_cursor, "customerDeliveryAddressLat");
            final int _cursorIndexOfCustomerDeliveryAddressLong = CursorUtil.getColumnIndexOrThrow(_cursor, "customerDeliveryAddressLong");
            final int _cursorIndexOfCustomerPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "customerPhoneNumber");
            final int _cursorIndexOfCustomerEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "customerEmail");
            final int _cursorIndexOfDeskId = CursorUtil.getColumnIndexOrThrow(_cursor, "deskId");
            final int _cursorIndexOfDeskCode = CursorUtil.getColumnIndexOrThrow(_cursor, "deskCode");
            final int _cursorIndexOfDeskName = CursorUtil.getColumnIndexOrThrow(_cursor, "deskName");
            final int _cursorIndexOfTipWithVat = CursorUtil.getColumnIndexOrThrow(_cursor, "tipWithVat");
            final int _cursorIndexOfTiming = CursorUtil.getColumnIndexOrThrow(_cursor, "timing");
            final List<DeliveryOrder> _result = new ArrayList<DeliveryOrder>(_cursor.getCount());
            // Orders that leave the requested state disappear from the next list because the rerun
            // filters the table afresh.
            while(_cursor.moveToNext()) {
              final DeliveryOrder _item;
              final String _tmpOrderId;
              _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
              final Date _tmpDeliveryTime;
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfDeliveryTime)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfDeliveryTime);
              }
              _tmpDeliveryTime = __converters.timestampToDate(_tmp);
              final Boolean _tmpDeliveryOnTime;
              final Integer _tmp_1;
              if (_cursor.isNull(_cursorIndexOfDeliveryOnTime)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeliveryOnTime);
              }
              _tmpDeliveryOnTime = _tmp_1 == null ? null : _tmp_1 != 0;
              final String _tmpDeliveryType;
              _tmpDeliveryType = _cursor.getString(_cursorIndexOfDeliveryType);
              final BigDecimal _tmpDiscountWithVat;
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfDiscountWithVat)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfDiscountWithVat);
              }
              _tmpDiscountWithVat = __converters.stringToBigDecimal(_tmp_2);
              final List<DeliveryItem> _tmpItems;
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfItems)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfItems);
              }
              final List<DeliveryItem> _tmp_4;
              _tmp_4 = __converters.jsonToDeliveryItems(_tmp_3);
              // The same mandatory item list: a null conversion fails the rerun instead of
              // producing an order without items.
              if (_tmp_4 == null) {
                throw new IllegalStateException("Expected NON-NULL 'java.util.List<com.melbetix.delivery.common.api.DeliveryItem>', but it was NULL.");
              } else {
                _tmpItems = _tmp_4;
              }
              final String _tmpState;
              _tmpState = _cursor.getString(_cursorIndexOfState);
              final boolean _tmpAlreadyPaid;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfAlreadyPaid);
              _tmpAlreadyPaid = _tmp_5 != 0;
              final Boolean _tmpAutoConfirm;
              final Integer _tmp_6;
              if (_cursor.isNull(_cursorIndexOfAutoConfirm)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getInt(_cursorIndexOfAutoConfirm);
              }
              // NULL gives null, zero gives false and any other number gives true, matching the
              // write side.
              _tmpAutoConfirm = _tmp_6 == null ? null : _tmp_6 != 0;
              final String _tmpProvider;
              _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
              final String _tmpNote;
              if (_cursor.isNull(_cursorIndexOfNote)) {
                _tmpNote = null;
              } else {
                _tmpNote = _cursor.getString(_cursorIndexOfNote);
              }
              final Date _tmpLastModifiedAt;
              final Long _tmp_7;
              if (_cursor.isNull(_cursorIndexOfLastModifiedAt)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = _cursor.getLong(_cursorIndexOfLastModifiedAt);
              }
              final Date _tmp_8;
              _tmp_8 = __converters.timestampToDate(_tmp_7);
              // lastModifiedAt is mandatory on read here too.
              if (_tmp_8 == null) {
                throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
              } else {
                _tmpLastModifiedAt = _tmp_8;
              }
              final String _tmpCustomerName;
              _tmpCustomerName = _cursor.getString(_cursorIndexOfCustomerName);
              final String _tmpCustomerDeliveryAddress;
              if (_cursor.isNull(_cursorIndexOfCustomerDeliveryAddress)) {
                _tmpCustomerDeliveryAddress = null;
              } else {
                _tmpCustomerDeliveryAddress = _cursor.getString(_cursorIndexOfCustomerDeliveryAddress);
              }
              final Double _tmpCustomerDeliveryAddressLat;
              if (_cursor.isNull(_cursorIndexOfCustomerDeliveryAddressLat)) {
                _tmpCustomerDeliveryAddressLat = null;
              } else {
                _tmpCustomerDeliveryAddressLat = _cursor.getDouble(_cursorIndexOfCustomerDeliveryAddressLat);
              }
              final Double _tmpCustomerDeliveryAddressLong;
              if (_cursor.isNull(_cursorIndexOfCustomerDeliveryAddressLong)) {
                _tmpCustomerDeliveryAddressLong = null;
              } else {
                _tmpCustomerDeliveryAddressLong = _cursor.getDouble(_cursorIndexOfCustomerDeliveryAddressLong);
              }
              final String _tmpCustomerPhoneNumber;
              if (_cursor.isNull(_cursorIndexOfCustomerPhoneNumber)) {
                _tmpCustomerPhoneNumber = null;
              } else {
                _tmpCustomerPhoneNumber = _cursor.getString(_cursorIndexOfCustomerPhoneNumber);
              }
              final String _tmpCustomerEmail;
              if (_cursor.isNull(_cursorIndexOfCustomerEmail)) {
                _tmpCustomerEmail = null;
              } else {
                _tmpCustomerEmail = _cursor.getString(_cursorIndexOfCustomerEmail);
              }
              final String _tmpDeskId;
              if (_cursor.isNull(_cursorIndexOfDeskId)) {
                _tmpDeskId = null;
              } else {
                _tmpDeskId = _cursor.getString(_cursorIndexOfDeskId);
              }
              final String _tmpDeskCode;
              if (_cursor.isNull(_cursorIndexOfDeskCode)) {
                _tmpDeskCode = null;
              } else {
                _tmpDeskCode = _cursor.getString(_cursorIndexOfDeskCode);
              }
              final String _tmpDeskName;
              if (_cursor.isNull(_cursorIndexOfDeskName)) {
                _tmpDeskName = null;
              } else {
                _tmpDeskName = _cursor.getString(_cursorIndexOfDeskName);
              }
              final BigDecimal _tmpTipWithVat;
              final String _tmp_9;
              if (_cursor.isNull(_cursorIndexOfTipWithVat)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getString(_cursorIndexOfTipWithVat);
              }
              _tmpTipWithVat = __converters.stringToBigDecimal(_tmp_9);
              final DeliveryTiming _tmpTiming;
              final String _tmp_10;
              if (_cursor.isNull(_cursorIndexOfTiming)) {
                _tmp_10 = null;
              } else {
                _tmp_10 = _cursor.getString(_cursorIndexOfTiming);
              }
              _tmpTiming = __converters.jsonToDeliveryTiming(_tmp_10);
              // Same constructor order as in every other read method.
              _item = new DeliveryOrder(_tmpOrderId,_tmpDeliveryTime,_tmpDeliveryOnTime,_tmpDeliveryType,_tmpDiscountWithVat,_tmpItems,_tmpState,_tmpAlreadyPaid,_tmpAutoConfirm,_tmpProvider,_tmpNote,_tmpLastModifiedAt,_tmpCustomerName,_tmpCustomerDeliveryAddress,_tmpCustomerDeliveryAddressLat,_tmpCustomerDeliveryAddressLong,_tmpCustomerPhoneNumber,_tmpCustomerEmail,_tmpDeskId,_tmpDeskCode,_tmpDeskName,_tmpTipWithVat,_tmpTiming);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The query object stays bound for the next rerun; only the cursor is per run.
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // The bound state and query object are freed together once the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // LiveData of orders whose state equals any of the given strings, run again on every change to
  // the table.
  @Override
  public LiveData<List<DeliveryOrder>> getOrdersLive(final List<String> state) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The SQL text depends on the list size, so it is assembled here instead of being a constant.
    // For two states it reads SELECT * FROM DeliveryOrder WHERE state IN (?,?). For an empty list
    // it ends in IN (), which SQLite accepts and which matches no row.
    _stringBuilder.append("SELECT * FROM DeliveryOrder WHERE state IN (");
    // The list is read only here and in the binding loop below, so later changes to the caller's
    // list do not change what this LiveData queries.
    final int _inputSize = state.size();
    // appendPlaceholders writes one question mark per element, separated by commas, so the
    // placeholder count always equals the list size.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One argument slot per list element and nothing else; the pooled query object is sized to
    // fit.
    final int _argCount = 0 + _inputSize;
    // The acquired query object serves this LiveData for its whole life and is released in
    // finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the elements in list order to slots 1 onward: for a list of two states, the first goes
    // to slot 1 and the second to slot 2. A state listed twice is bound twice, and each matching
    // row is still returned only once.
    for (String _item : state) {
      _statement.bindString(_argIndex, _item);
      _argIndex ++;
    }
    // As with the other LiveData reads, any write to DeliveryOrder triggers a rerun with the same
    // bound states.
    return __db.getInvalidationTracker().createLiveData(new String[]{"DeliveryOrder"}, true, new Callable<List<DeliveryOrder>>() {
      @Override
      public List<DeliveryOrder> call() throws Exception {
        // Reruns get a fresh transaction each time, closed in the finally below.
        __db.beginTransaction();
        try {
          // With no ORDER BY, the rows of the IN query arrive in no guaranteed order.
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
            final int _cursorIndexOfDeliveryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryTime");
            final int _cursorIndexOfDeliveryOnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryOnTime");
            final int _cursorIndexOfDeliveryType = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryType");
            final int _cursorIndexOfDiscountWithVat = CursorUtil.getColumnIndexOrThrow(_cursor, "discountWithVat");
            final int _cursorIndexOfItems = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfAlreadyPaid = CursorUtil.getColumnIndexOrThrow(_cursor, "alreadyPaid");
            final int _cursorIndexOfAutoConfirm = CursorUtil.getColumnIndexOrThrow(_cursor, "autoConfirm");
            final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
            final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
            final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedAt");
            final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customerName");
            final int _cursorIndexOfCustomerDeliveryAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "customerDeliveryAddress");
            final int _cursorIndexOfCustomerDeliveryAddressLat = CursorUtil.getColumnIndexOrThrow(_cursor, "customerDeliveryAddressLat");
            final int _cursorIndexOfCustomerDeliveryAddressLong = CursorUtil.getColumnIndexOrThrow(_cursor, "customerDeliveryAddressLong");
            final int _cursorIndexOfCustomerPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "customerPhoneNumber");
            final int _cursorIndexOfCustomerEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "customerEmail");
            final int _cursorIndexOfDeskId = CursorUtil.getColumnIndexOrThrow(_cursor, "deskId");
            final int _cursorIndexOfDeskCode = CursorUtil.getColumnIndexOrThrow(_cursor, "deskCode");
            final int _cursorIndexOfDeskName = CursorUtil.getColumnIndexOrThrow(_cursor, "deskName");
            final int _cursorIndexOfTipWithVat = CursorUtil.getColumnIndexOrThrow(_cursor, "tipWithVat");
            final int _cursorIndexOfTiming = CursorUtil.getColumnIndexOrThrow(_cursor, "timing");
            final List<DeliveryOrder> _result = new ArrayList<DeliveryOrder>(_cursor.getCount());
            // One order per matching row, mapped exactly as in the other read methods.
            while(_cursor.moveToNext()) {
              final DeliveryOrder _item;
              final String _tmpOrderId;
              _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
              final Date _tmpDeliveryTime;
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfDeliveryTime)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfDeliveryTime);
              }
              _tmpDeliveryTime = __converters.timestampToDate(_tmp);
              final Boolean _tmpDeliveryOnTime;
              final Integer _tmp_1;
              if (_cursor.isNull(_cursorIndexOfDeliveryOnTime)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeliveryOnTime);
              }
              _tmpDeliveryOnTime = _tmp_1 == null ? null : _tmp_1 != 0;
              final String _tmpDeliveryType;
              _tmpDeliveryType = _cursor.getString(_cursorIndexOfDeliveryType);
              final BigDecimal _tmpDiscountWithVat;
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfDiscountWithVat)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfDiscountWithVat);
              }
              _tmpDiscountWithVat = __converters.stringToBigDecimal(_tmp_2);
              final List<DeliveryItem> _tmpItems;
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfItems)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfItems);
              }
              final List<DeliveryItem> _tmp_4;
              // An item list that converts to null fails this rerun like in the other reads.
              _tmp_4 = __converters.jsonToDeliveryItems(_tmp_3);
              if (_tmp_4 == null) {
                throw new IllegalStateException("Expected NON-NULL 'java.util.List<com.melbetix.delivery.common.api.DeliveryItem>', but it was NULL.");
              } else {
                _tmpItems = _tmp_4;
              }
              final String _tmpState;
              _tmpState = _cursor.getString(_cursorIndexOfState);
              final boolean _tmpAlreadyPaid;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfAlreadyPaid);
              _tmpAlreadyPaid = _tmp_5 != 0;
              final Boolean _tmpAutoConfirm;
              final Integer _tmp_6;
              if (_cursor.isNull(_cursorIndexOfAutoConfirm)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getInt(_cursorIndexOfAutoConfirm);
              }
              _tmpAutoConfirm = _tmp_6 == null ? null : _tmp_6 != 0;
              final String _tmpProvider;
              _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
              final String _tmpNote;
              if (_cursor.isNull(_cursorIndexOfNote)) {
                _tmpNote = null;
              } else {
                _tmpNote = _cursor.getString(_cursorIndexOfNote);
              }
              final Date _tmpLastModifiedAt;
              final Long _tmp_7;
              if (_cursor.isNull(_cursorIndexOfLastModifiedAt)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = _cursor.getLong(_cursorIndexOfLastModifiedAt);
              }
              final Date _tmp_8;
              // lastModifiedAt must convert to a Date, or the rerun fails.
              _tmp_8 = __converters.timestampToDate(_tmp_7);
              if (_tmp_8 == null) {
                throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
              } else {
                _tmpLastModifiedAt = _tmp_8;
              }
              final String _tmpCustomerName;
              _tmpCustomerName = _cursor.getString(_cursorIndexOfCustomerName);
              final String _tmpCustomerDeliveryAddress;
              if (_cursor.isNull(_cursorIndexOfCustomerDeliveryAddress)) {
                _tmpCustomerDeliveryAddress = null;
              } else {
                _tmpCustomerDeliveryAddress = _cursor.getString(_cursorIndexOfCustomerDeliveryAddress);
              }
              final Double _tmpCustomerDeliveryAddressLat;
              if (_cursor.isNull(_cursorIndexOfCustomerDeliveryAddressLat)) {
                _tmpCustomerDeliveryAddressLat = null;
              } else {
                _tmpCustomerDeliveryAddressLat = _cursor.getDouble(_cursorIndexOfCustomerDeliveryAddressLat);
              }
              final Double _tmpCustomerDeliveryAddressLong;
              if (_cursor.isNull(_cursorIndexOfCustomerDeliveryAddressLong)) {
                _tmpCustomerDeliveryAddressLong = null;
              } else {
                _tmpCustomerDeliveryAddressLong = _cursor.getDouble(_cursorIndexOfCustomerDeliveryAddressLong);
              }
              final String _tmpCustomerPhoneNumber;
              if (_cursor.isNull(_cursorIndexOfCustomerPhoneNumber)) {
                _tmpCustomerPhoneNumber = null;
              } else {
                _tmpCustomerPhoneNumber = _cursor.getString(_cursorIndexOfCustomerPhoneNumber);
              }
              final String _tmpCustomerEmail;
              if (_cursor.isNull(_cursorIndexOfCustomerEmail)) {
                _tmpCustomerEmail = null;
              } else {
                _tmpCustomerEmail = _cursor.getString(_cursorIndexOfCustomerEmail);
              }
              final String _tmpDeskId;
              if (_cursor.isNull(_cursorIndexOfDeskId)) {
                _tmpDeskId = null;
              } else {
                _tmpDeskId = _cursor.getString(_cursorIndexOfDeskId);
              }
              final String _tmpDeskCode;
              if (_cursor.isNull(_cursorIndexOfDeskCode)) {
                _tmpDeskCode = null;
              } else {
                _tmpDeskCode = _cursor.getString(_cursorIndexOfDeskCode);
              }
              final String _tmpDeskName;
              if (_cursor.isNull(_cursorIndexOfDeskName)) {
                _tmpDeskName = null;
              } else {
                _tmpDeskName = _cursor.getString(_cursorIndexOfDeskName);
              }
              final BigDecimal _tmpTipWithVat;
              final String _tmp_9;
              if (_cursor.isNull(_cursorIndexOfTipWithVat)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getString(_cursorIndexOfTipWithVat);
              }
              _tmpTipWithVat = __converters.stringToBigDecimal(_tmp_9);
              final DeliveryTiming _tmpTiming;
              final String _tmp_10;
              if (_cursor.isNull(_cursorIndexOfTiming)) {
                _tmp_10 = null;
              } else {
                _tmp_10 = _cursor.getString(_cursorIndexOfTiming);
              }
              _tmpTiming = __converters.jsonToDeliveryTiming(_tmp_10);
              // The constructor order must match every other read method.
              _item = new DeliveryOrder(_tmpOrderId,_tmpDeliveryTime,_tmpDeliveryOnTime,_tmpDeliveryType,_tmpDiscountWithVat,_tmpItems,_tmpState,_tmpAlreadyPaid,_tmpAutoConfirm,_tmpProvider,_tmpNote,_tmpLastModifiedAt,_tmpCustomerName,_tmpCustomerDeliveryAddress,_tmpCustomerDeliveryAddressLat,_tmpCustomerDeliveryAddressLong,_tmpCustomerPhoneNumber,_tmpCustomerEmail,_tmpDeskId,_tmpDeskCode,_tmpDeskName,_tmpTipWithVat,_tmpTiming);
              _result.add(_item);
            }
            // Marks the read complete so the transaction closes without a rollback.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The query object with all its bound states is kept for the next rerun.
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Returns the query object, with its variable-length argument array, to the pool once the
      // callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Looks up one order by orderId as a suspending call. It completes with null when no row has
  // that orderId.
  @Override
  public Object getOrder(final String orderId, Continuation<? super DeliveryOrder> $completion) {
    // orderId is also the column the delete adapter matches on, so a lookup right after
    // deleteOrders for that order finds nothing.
    final String _sql = "SELECT * FROM DeliveryOrder WHERE orderId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, orderId);
    // Ties this lookup to the calling coroutine, as in getOrders.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The single-row read still runs on Room's transaction path, like the list reads.
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<DeliveryOrder>() {
      @Override
      public DeliveryOrder call() throws Exception {
        // The transaction spans the cursor read and the mapping, and ends in the finally below on
        // every path.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
            final int _cursorIndexOfDeliveryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryTime");
            final int _cursorIndexOfDeliveryOnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryOnTime");
            final int _cursorIndexOfDeliveryType = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryType");
            final int _cursorIndexOfDiscountWithVat = CursorUtil.getColumnIndexOrThrow(_cursor, "discountWithVat");
            final int _cursorIndexOfItems = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfAlreadyPaid = CursorUtil.getColumnIndexOrThrow(_cursor, "alreadyPaid");
            final int _cursorIndexOfAutoConfirm = CursorUtil.getColumnIndexOrThrow(_cursor, "autoConfirm");
            final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
            final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
            final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedAt");
            final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customerName");
            final int _cursorIndexOfCustomerDeliveryAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "customerDeliveryAddress");
            final int _cursorIndexOfCustomerDeliveryAddressLat = CursorUtil.getColumnIndexOrThrow(_cursor, "customerDeliveryAddressLat");
            final int _cursorIndexOfCustomerDeliveryAddressLong = CursorUtil.getColumnIndexOrThrow(_cursor, "customerDeliveryAddressLong");
            final int _cursorIndexOfCustomerPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "customerPhoneNumber");
            final int _cursorIndexOfCustomerEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "customerEmail");
            final int _cursorIndexOfDeskId = CursorUtil.getColumnIndexOrThrow(_cursor, "deskId");
            final int _cursorIndexOfDeskCode = CursorUtil.getColumnIndexOrThrow(_cursor, "deskCode");
            final int _cursorIndexOfDeskName = CursorUtil.getColumnIndexOrThrow(_cursor, "deskName");
            final int _cursorIndexOfTipWithVat = CursorUtil.getColumnIndexOrThrow(_cursor, "tipWithVat");
            final int _cursorIndexOfTiming = CursorUtil.getColumnIndexOrThrow(_cursor, "timing");
            // Assigned exactly once in either branch below, so it is either the mapped order or
            // null.
            final DeliveryOrder _result;
            // Only the first row is turned into an order; any later rows the cursor holds are
            // ignored.
            if(_cursor.moveToFirst()) {
              final String _tmpOrderId;
              _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
              final Date _tmpDeliveryTime;
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfDeliveryTime)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfDeliveryTime);
              }
              _tmpDeliveryTime = __converters.timestampToDate(_tmp);
              final Boolean _tmpDeliveryOnTime;
              final Integer _tmp_1;
              if (_cursor.isNull(_cursorIndexOfDeliveryOnTime)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeliveryOnTime);
              }
              _tmpDeliveryOnTime = _tmp_1 == null ? null : _tmp_1 != 0;
              final String _tmpDeliveryType;
              _tmpDeliveryType = _cursor.getString(_cursorIndexOfDeliveryType);
              final BigDecimal _tmpDiscountWithVat;
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfDiscountWithVat)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfDiscountWithVat);
              }
              _tmpDiscountWithVat = __converters.stringToBigDecimal(_tmp_2);
              final List<DeliveryItem> _tmpItems;
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfItems)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfItems);
              }
              final List<DeliveryItem> _tmp_4;
              // A stored order with an item list that converts to null makes this lookup throw
              // instead of returning null.
              _tmp_4 = __converters.jsonToDeliveryItems(_tmp_3);
              if (_tmp_4 == null) {
                throw new IllegalStateException("Expected NON-NULL 'java.util.List<com.melbetix.delivery.common.api.DeliveryItem>', but it was NULL.");
              } else {
                _tmpItems = _tmp_4;
              }
              final String _tmpState;
              _tmpState = _cursor.getString(_cursorIndexOfState);
              final boolean _tmpAlreadyPaid;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfAlreadyPaid);
              _tmpAlreadyPaid = _tmp_5 != 0;
              final Boolean _tmpAutoConfirm;
              final Integer _tmp_6;
              if (_cursor.isNull(_cursorIndexOfAutoConfirm)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getInt(_cursorIndexOfAutoConfirm);
              }
              _tmpAutoConfirm = _tmp_6 == null ? null : _tmp_6 != 0;
              final String _tmpProvider;
              _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
              final String _tmpNote;
              if (_cursor.isNull(_cursorIndexOfNote)) {
                _tmpNote = null;
              } else {
                _tmpNote = _cursor.getString(_cursorIndexOfNote);
              }
              final Date _tmpLastModifiedAt;
              final Long _tmp_7;
              if (_cursor.isNull(_cursorIndexOfLastModifiedAt)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = _cursor.getLong(_cursorIndexOfLastModifiedAt);
              }
              final Date _tmp_8;
              // lastModifiedAt must convert to a Date here as well, or the lookup fails.
              _tmp_8 = __converters.timestampToDate(_tmp_7);
              if (_tmp_8 == null) {
                throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
              } else {
                _tmpLastModifiedAt = _tmp_8;
              }
              final String _tmpCustomerName;
              _tmpCustomerName = _cursor.getString(_cursorIndexOfCustomerName);
              final String _tmpCustomerDeliveryAddress;
              if (_cursor.isNull(_cursorIndexOfCustomerDeliveryAddress)) {
                _tmpCustomerDeliveryAddress = null;
              } else {
                _tmpCustomerDeliveryAddress = _cursor.getString(_cursorIndexOfCustomerDeliveryAddress);
              }
              final Double _tmpCustomerDeliveryAddressLat;
              if (_cursor.isNull(_cursorIndexOfCustomerDeliveryAddressLat)) {
                _tmpCustomerDeliveryAddressLat = null;
              } else {
                _tmpCustomerDeliveryAddressLat = _cursor.getDouble(_cursorIndexOfCustomerDeliveryAddressLat);
              }
              final Double _tmpCustomerDeliveryAddressLong;
              if (_cursor.isNull(_cursorIndexOfCustomerDeliveryAddressLong)) {
                _tmpCustomerDeliveryAddressLong = null;
              } else {
                _tmpCustomerDeliveryAddressLong = _cursor.getDouble(_cursorIndexOfCustomerDeliveryAddressLong);
              }
              final String _tmpCustomerPhoneNumber;
              if (_cursor.isNull(_cursorIndexOfCustomerPhoneNumber)) {
                _tmpCustomerPhoneNumber = null;
              } else {
                _tmpCustomerPhoneNumber = _cursor.getString(_cursorIndexOfCustomerPhoneNumber);
              }
              final String _tmpCustomerEmail;
              if (_cursor.isNull(_cursorIndexOfCustomerEmail)) {
                _tmpCustomerEmail = null;
              } else {
                _tmpCustomerEmail = _cursor.getString(_cursorIndexOfCustomerEmail);
              }
              final String _tmpDeskId;
              if (_cursor.isNull(_cursorIndexOfDeskId)) {
                _tmpDeskId = null;
              } else {
                _tmpDeskId = _cursor.getString(_cursorIndexOfDeskId);
              }
              final String _tmpDeskCode;
              if (_cursor.isNull(_cursorIndexOfDeskCode)) {
                _tmpDeskCode = null;
              } else {
                _tmpDeskCode = _cursor.getString(_cursorIndexOfDeskCode);
              }
              final String _tmpDeskName;
              if (_cursor.isNull(_cursorIndexOfDeskName)) {
                _tmpDeskName = null;
              } else {
                _tmpDeskName = _cursor.getString(_cursorIndexOfDeskName);
              }
              final BigDecimal _tmpTipWithVat;
              final String _tmp_9;
              if (_cursor.isNull(_cursorIndexOfTipWithVat)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getString(_cursorIndexOfTipWithVat);
              }
              _tmpTipWithVat = __converters.stringToBigDecimal(_tmp_9);
              final DeliveryTiming _tmpTiming;
              final String _tmp_10;
              if (_cursor.isNull(_cursorIndexOfTiming)) {
                _tmp_10 = null;
              } else {
                _tmp_10 = _cursor.getString(_cursorIndexOfTiming);
              }
              _tmpTiming = __converters.jsonToDeliveryTiming(_tmp_10);
              // The same constructor order as the list reads.
              _result = new DeliveryOrder(_tmpOrderId,_tmpDeliveryTime,_tmpDeliveryOnTime,_tmpDeliveryType,_tmpDiscountWithVat,_tmpItems,_tmpState,_tmpAlreadyPaid,_tmpAutoConfirm,_tmpProvider,_tmpNote,_tmpLastModifiedAt,_tmpCustomerName,_tmpCustomerDeliveryAddress,_tmpCustomerDeliveryAddressLat,_tmpCustomerDeliveryAddressLong,_tmpCustomerPhoneNumber,_tmpCustomerEmail,_tmpDeskId,_tmpDeskCode,_tmpDeskName,_tmpTipWithVat,_tmpTiming);
            } else {
              // No matching row, so the method completes with null rather than an exception.
              _result = null;
            }
            // Success is marked even for the null result, since an empty match is a normal
            // outcome.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The single-use query object is released with the cursor.
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Observable single order. It posts the mapped order, or null when no row has that orderId, and
  // posts again after every change to the DeliveryOrder table, including changes to other orders.
  @Override
  public LiveData<DeliveryOrder> getOrderLive(final String orderId) {
    final String _sql = "SELECT * FROM DeliveryOrder WHERE orderId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The orderId is fixed at creation, so following another order takes a new LiveData.
    _statement.bindString(_argIndex, orderId);
    // Whole-table tracking means an insert or delete of any order reruns this lookup.
    return __db.getInvalidationTracker().createLiveData(new String[]{"DeliveryOrder"}, true, new Callable<DeliveryOrder>() {
      @Override
      public DeliveryOrder call() throws Exception {
        // Each rerun has its own transaction, ended in the finally below.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
            final int _cursorIndexOfDeliveryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryTime");
            final int _cursorIndexOfDeliveryOnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryOnTime");
            final int _cursorIndexOfDeliveryType = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryType");
            final int _cursorIndexOfDiscountWithVat = CursorUtil.getColumnIndexOrThrow(_cursor, "discountWithVat");
            final int _cursorIndexOfItems = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfAlreadyPaid = CursorUtil.getColumnIndexOrThrow(_cursor, "alreadyPaid");
            final int _cursorIndexOfAutoConfirm = CursorUtil.getColumnIndexOrThrow(_cursor, "autoConfirm");
            final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
            final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
            final int _cursorIndexOfLastModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedAt");
            final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customerName");
            final int _cursorIndexOfCustomerDeliveryAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "customerDeliveryAddress");
            final int _cursorIndexOfCustomerDeliveryAddressLat = CursorUtil.getColumnIndexOrThrow(_cursor, "customerDeliveryAddressLat");
            final int _cursorIndexOfCustomerDeliveryAddressLong = CursorUtil.getColumnIndexOrThrow(_cursor, "customerDeliveryAddressLong");
            final int _cursorIndexOfCustomerPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "customerPhoneNumber");
            final int _cursorIndexOfCustomerEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "customerEmail");
            final int _cursorIndexOfDeskId = CursorUtil.getColumnIndexOrThrow(_cursor, "deskId");
            final int _cursorIndexOfDeskCode = CursorUtil.getColumnIndexOrThrow(_cursor, "deskCode");
            final int _cursorIndexOfDeskName = CursorUtil.getColumnIndexOrThrow(_cursor, "deskName");
            final int _cursorIndexOfTipWithVat = CursorUtil.getColumnIndexOrThrow(_cursor, "tipWithVat");
            final int _cursorIndexOfTiming = CursorUtil.getColumnIndexOrThrow(_cursor, "timing");
            // Either the mapped first row or null, decided below.
            final DeliveryOrder _result;
            // As in getOrder, rows after the first are ignored.
            if(_cursor.moveToFirst()) {
              final String _tmpOrderId;
              _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
              final Date _tmpDeliveryTime;
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfDeliveryTime)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfDeliveryTime);
              }
              _tmpDeliveryTime = __converters.timestampToDate(_tmp);
              final Boolean _tmpDeliveryOnTime;
              final Integer _tmp_1;
              if (_cursor.isNull(_cursorIndexOfDeliveryOnTime)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeliveryOnTime);
              }
              _tmpDeliveryOnTime = _tmp_1 == null ? null : _tmp_1 != 0;
              final String _tmpDeliveryType;
              _tmpDeliveryType = _cursor.getString(_cursorIndexOfDeliveryType);
              final BigDecimal _tmpDiscountWithVat;
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfDiscountWithVat)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfDiscountWithVat);
              }
              _tmpDiscountWithVat = __converters.stringToBigDecimal(_tmp_2);
              final List<DeliveryItem> _tmpItems;
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfItems)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfItems);
              }
              final List<DeliveryItem> _tmp_4;
              // A null item conversion stops this rerun, and no new value is posted for that
              // change.
              _tmp_4 = __converters.jsonToDeliveryItems(_tmp_3);
              if (_tmp_4 == null) {
                throw new IllegalStateException("Expected NON-NULL 'java.util.List<com.melbetix.delivery.common.api.DeliveryItem>', but it was NULL.");
              } else {
                _tmpItems = _tmp_4;
              }
              final String _tmpState;
              _tmpState = _cursor.getString(_cursorIndexOfState);
              final boolean _tmpAlreadyPaid;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfAlreadyPaid);
              _tmpAlreadyPaid = _tmp_5 != 0;
              final Boolean _tmpAutoConfirm;
              final Integer _tmp_6;
              if (_cursor.isNull(_cursorIndexOfAutoConfirm)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getInt(_cursorIndexOfAutoConfirm);
              }
              _tmpAutoConfirm = _tmp_6 == null ? null : _tmp_6 != 0;
              final String _tmpProvider;
              _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
              final String _tmpNote;
              if (_cursor.isNull(_cursorIndexOfNote)) {
                _tmpNote = null;
              } else {
                _tmpNote = _cursor.getString(_cursorIndexOfNote);
              }
              final Date _tmpLastModifiedAt;
              final Long _tmp_7;
              if (_cursor.isNull(_cursorIndexOfLastModifiedAt)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = _cursor.getLong(_cursorIndexOfLastModifiedAt);
              }
              final Date _tmp_8;
              // lastModifiedAt is mandatory here as in every read.
              _tmp_8 = __converters.timestampToDate(_tmp_7);
              if (_tmp_8 == null) {
                throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
              } else {
                _tmpLastModifiedAt = _tmp_8;
              }
              final String _tmpCustomerName;
              _tmpCustomerName = _cursor.getString(_cursorIndexOfCustomerName);
              final String _tmpCustomerDeliveryAddress;
              if (_cursor.isNull(_cursorIndexOfCustomerDeliveryAddress)) {
                _tmpCustomerDeliveryAddress = null;
              } else {
                _tmpCustomerDeliveryAddress = _cursor.getString(_cursorIndexOfCustomerDeliveryAddress);
              }
              final Double _tmpCustomerDeliveryAddressLat;
              if (_cursor.isNull(_cursorIndexOfCustomerDeliveryAddressLat)) {
                _tmpCustomerDeliveryAddressLat = null;
              } else {
                _tmpCustomerDeliveryAddressLat = _cursor.getDouble(_cursorIndexOfCustomerDeliveryAddressLat);
              }
              final Double _tmpCustomerDeliveryAddressLong;
              if (_cursor.isNull(_cursorIndexOfCustomerDeliveryAddressLong)) {
                _tmpCustomerDeliveryAddressLong = null;
              } else {
                _tmpCustomerDeliveryAddressLong = _cursor.getDouble(_cursorIndexOfCustomerDeliveryAddressLong);
              }
              final String _tmpCustomerPhoneNumber;
              if (_cursor.isNull(_cursorIndexOfCustomerPhoneNumber)) {
                _tmpCustomerPhoneNumber = null;
              } else {
                _tmpCustomerPhoneNumber = _cursor.getString(_cursorIndexOfCustomerPhoneNumber);
              }
              final String _tmpCustomerEmail;
              if (_cursor.isNull(_cursorIndexOfCustomerEmail)) {
                _tmpCustomerEmail = null;
              } else {
                _tmpCustomerEmail = _cursor.getString(_cursorIndexOfCustomerEmail);
              }
              final String _tmpDeskId;
              if (_cursor.isNull(_cursorIndexOfDeskId)) {
                _tmpDeskId = null;
              } else {
                _tmpDeskId = _cursor.getString(_cursorIndexOfDeskId);
              }
              final String _tmpDeskCode;
              if (_cursor.isNull(_cursorIndexOfDeskCode)) {
                _tmpDeskCode = null;
              } else {
                _tmpDeskCode = _cursor.getString(_cursorIndexOfDeskCode);
              }
              final String _tmpDeskName;
              if (_cursor.isNull(_cursorIndexOfDeskName)) {
                _tmpDeskName = null;
              } else {
                _tmpDeskName = _cursor.getString(_cursorIndexOfDeskName);
              }
              final BigDecimal _tmpTipWithVat;
              final String _tmp_9;
              if (_cursor.isNull(_cursorIndexOfTipWithVat)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getString(_cursorIndexOfTipWithVat);
              }
              _tmpTipWithVat = __converters.stringToBigDecimal(_tmp_9);
              final DeliveryTiming _tmpTiming;
              final String _tmp_10;
              if (_cursor.isNull(_cursorIndexOfTiming)) {
                _tmp_10 = null;
              } else {
                _tmp_10 = _cursor.getString(_cursorIndexOfTiming);
              }
              _tmpTiming = __converters.jsonToDeliveryTiming(_tmp_10);
              // The same constructor order as every other read method.
              _result = new DeliveryOrder(_tmpOrderId,_tmpDeliveryTime,_tmpDeliveryOnTime,_tmpDeliveryType,_tmpDiscountWithVat,_tmpItems,_tmpState,_tmpAlreadyPaid,_tmpAutoConfirm,_tmpProvider,_tmpNote,_tmpLastModifiedAt,_tmpCustomerName,_tmpCustomerDeliveryAddress,_tmpCustomerDeliveryAddressLat,_tmpCustomerDeliveryAddressLong,_tmpCustomerPhoneNumber,_tmpCustomerEmail,_tmpDeskId,_tmpDeskCode,_tmpDeskName,_tmpTipWithVat,_tmpTiming);
            } else {
              // Null is posted when the order is missing, so observers see the order's deletion as
              // a null value.
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // Only the cursor is closed; the bound query object stays for the next rerun.
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Releases the query object bound to this orderId once the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Empty because this DAO builds its own Converters instance, so no converter object has to be
  // supplied to the database builder for it.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
