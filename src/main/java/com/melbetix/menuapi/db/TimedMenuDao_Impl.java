package com.melbetix.menuapi.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melbetix.menuapi.model.PrintAttribute;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Reads and writes the TimedProduct and RemainingAmount tables. Every write runs through
 * CoroutinesRoom as a suspend call inside its own transaction.
 */
public final class TimedMenuDao_Impl implements TimedMenuDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TimedProduct> __insertionAdapterOfTimedProduct;

  private final EntityInsertionAdapter<RemainingAmount> __insertionAdapterOfRemainingAmount;

  /**
   * Converts dates, price levels, BigDecimal prices, string arrays and print attributes to and
   * from column values, in both directions.
   */
  private final Converters __converters = new Converters();

  private final SharedSQLiteStatement __preparedStmtOfDeleteTimedProducts;

  private final SharedSQLiteStatement __preparedStmtOfDeleteRemainingAmounts;

  private final SharedSQLiteStatement __preparedStmtOfModifyRemainingAmounts;

  public TimedMenuDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTimedProduct = new EntityInsertionAdapter<TimedProduct>(__db) {
      @Override
      protected String createQuery() {
        // The column list order must match the bind indexes 1 to 21 below. A row that conflicts on
        // a unique constraint is replaced as a whole, not merged.
        return "INSERT OR REPLACE INTO `TimedProduct` (`since`,`till`,`showInPos`,`measure`,`description`,`ean`,`imageUrl`,`priceLevels`,`price`,`vatId`,`takeawayVatId`,`transitionVatId`,`printerIds`,`additionCategoryIds`,`isPriceVariable`,`type`,`printAttributes`,`id`,`parentCategoryId`,`name`,`order`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, TimedProduct value) {
        // Dates are stored as longs through the converter, and a null date is stored as NULL.
        final Long _tmp;
        _tmp = __converters.dateToLong(value.getSince());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __converters.dateToLong(value.getTill());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp_1);
        }
        final Product _tmpProduct = value.getProduct();
        final int _tmp_2;
        // Booleans are stored as 1 or 0 and read back as any non-zero value being true.
        _tmp_2 = _tmpProduct.getShowInPos() ? 1 : 0;
        stmt.bindLong(3, _tmp_2);
        stmt.bindString(4, _tmpProduct.getMeasure());
        if (_tmpProduct.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmpProduct.getDescription());
        }
        if (_tmpProduct.getEan() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmpProduct.getEan());
        }
        if (_tmpProduct.getImageUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmpProduct.getImageUrl());
        }
        final String _tmp_3;
        _tmp_3 = __converters.priceLevelsToString(_tmpProduct.getPriceLevels());
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_3);
        }
        final String _tmp_4;
        // The price is stored in text form produced by the converter and read back through
        // stringToBigDecimal.
        _tmp_4 = __converters.bigDecimalToString(_tmpProduct.getPrice());
        if (_tmp_4 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_4);
        }
        if (_tmpProduct.getVatId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmpProduct.getVatId());
        }
        if (_tmpProduct.getTakeawayVatId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmpProduct.getTakeawayVatId());
        }
        if (_tmpProduct.getTransitionVatId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmpProduct.getTransitionVatId());
        }
        final String _tmp_5;
        _tmp_5 = __converters.arrayToString(_tmpProduct.getPrinterIds());
        if (_tmp_5 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_5);
        }
        final String _tmp_6;
        _tmp_6 = __converters.arrayToString(_tmpProduct.getAdditionCategoryIds());
        if (_tmp_6 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_6);
        }
        final int _tmp_7;
        _tmp_7 = _tmpProduct.isPriceVariable() ? 1 : 0;
        stmt.bindLong(15, _tmp_7);
        stmt.bindString(16, _tmpProduct.getType());
        final String _tmp_8;
        _tmp_8 = __converters.printAttributesToString(_tmpProduct.getPrintAttributes());
        if (_tmp_8 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_8);
        }
        // id, measure and type are bound without a null check, so these values must be non-null.
        stmt.bindString(18, _tmpProduct.getId());
        if (_tmpProduct.getParentCategoryId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmpProduct.getParentCategoryId());
        }
        if (_tmpProduct.getName() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmpProduct.getName());
        }
        stmt.bindLong(21, _tmpProduct.getOrder());
      }
    };
    this.__insertionAdapterOfRemainingAmount = new EntityInsertionAdapter<RemainingAmount>(__db) {
      @Override
      protected String createQuery() {
        // On conflict, the stored amount is overwritten with the new value rather than added to
        // it. Use modifyRemainingAmounts to apply a difference.
        return "INSERT OR REPLACE INTO `RemainingAmount` (`productId`,`amount`) VALUES (?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, RemainingAmount value) {
        stmt.bindString(1, value.getProductId());
        stmt.bindDouble(2, value.getAmount());
      }
    };
    this.__preparedStmtOfDeleteTimedProducts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every timed product regardless of its since or till.
        final String _query = "DELETE FROM TimedProduct";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteRemainingAmounts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every remaining amount, so afterwards all products read back with a null amount.
        final String _query = "DELETE FROM RemainingAmount";
        return _query;
      }
    };
    this.__preparedStmtOfModifyRemainingAmounts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Adds the bound difference to the stored amount, so a stored 5.0 with a difference of
        // -2.0 becomes 3.0. If no row has this productId, nothing is changed and no row is
        // created.
        final String _query = "UPDATE RemainingAmount SET amount = amount + ? WHERE productId = ? ";
        return _query;
      }
    };
  }

  @Override
  public Object insertTimedProducts(final List<TimedProduct> products,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The whole list is written in one transaction. If any row fails, setTransactionSuccessful
        // is never reached, so no row of the batch is kept.
        __db.beginTransaction();
        try {
          __insertionAdapterOfTimedProduct.insert(products);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertRemainingAmounts(final List<? extends RemainingAmount> amounts,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The same all-or-nothing rule applies to the batch of amounts.
        __db.beginTransaction();
        try {
          __insertionAdapterOfRemainingAmount.insert(amounts);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteTimedProducts(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is released in the outer finally so that it goes back to the pool
        // even when the transaction throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTimedProducts.acquire();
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
          __preparedStmtOfDeleteTimedProducts.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteRemainingAmounts(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRemainingAmounts.acquire();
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
          __preparedStmtOfDeleteRemainingAmounts.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object modifyRemainingAmounts(final String productId, final double amountDiff,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfModifyRemainingAmounts.acquire();
        // Index 1 is the amount difference and index 2 is the productId, matching the order of the
        // placeholders in the UPDATE.
        int _argIndex = 1;
        _stmt.bindDouble(_argIndex, amountDiff);
        _argIndex = 2;
        _stmt.bindString(_argIndex, productId);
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
          __preparedStmtOfModifyRemainingAmounts.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public LiveData<List<ProductWithAmount>> getProductsWithAmountLive(final Date date) {
    // Returns products whose window holds the date, with since inclusive and till exclusive. A
    // product with since 10 and till 20 shows for 10 through 19 but not for 20. The LEFT JOIN
    // keeps products that have no RemainingAmount row, and their amount comes back NULL.
    final String _sql = "\n"
            + "        SELECT * FROM TimedProduct TP\n"
            + "        LEFT JOIN RemainingAmount RA ON TP.id = RA.productId \n"
            + "        WHERE since <= ? AND till > ?\n"
            + "        ORDER BY `order`\n"
            + "        ";
    // Two placeholders take the same date, one for the since bound and one for the till bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final Long _tmp;
    _tmp = __converters.dateToLong(date);
    // A null date binds NULL, and a comparison with NULL is never true, so the result is an empty
    // list.
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Long _tmp_1;
    _tmp_1 = __converters.dateToLong(date);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    // Lists both tables so the LiveData reruns the query when either changes, including when only
    // an amount is modified. Without RemainingAmount here, stock changes would not refresh
    // observers.
    return __db.getInvalidationTracker().createLiveData(new String[]{"TimedProduct","RemainingAmount"}, false, new Callable<List<ProductWithAmount>>() {
      @Override
      public List<ProductWithAmount> call() throws Exception {
        // The cursor is closed in the finally block even when a conversion throws partway through
        // the rows.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSince = CursorUtil.getColumnIndexOrThrow(_cursor, "since");
          final int _cursorIndexOfTill = CursorUtil.getColumnIndexOrThrow(_cursor, "till");
          final int _cursorIndexOfShowInPos = CursorUtil.getColumnIndexOrThrow(_cursor, "showInPos");
          final int _cursorIndexOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "measure");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfEan = CursorUtil.getColumnIndexOrThrow(_cursor, "ean");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfPriceLevels = CursorUtil.getColumnIndexOrThrow(_cursor, "priceLevels");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfVatId = CursorUtil.getColumnIndexOrThrow(_cursor, "vatId");
          final int _cursorIndexOfTakeawayVatId = CursorUtil.getColumnIndexOrThrow(_cursor, "takeawayVatId");
          final int _cursorIndexOfTransitionVatId = CursorUtil.getColumnIndexOrThrow(_cursor, "transitionVatId");
          final int _cursorIndexOfPrinterIds = CursorUtil.getColumnIndexOrThrow(_cursor, "printerIds");
          final int _cursorIndexOfAdditionCategoryIds = CursorUtil.getColumnIndexOrThrow(_cursor, "additionCategoryIds");
          final int _cursorIndexOfIsPriceVariable = CursorUtil.getColumnIndexOrThrow(_cursor, "isPriceVariable");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfPrintAttributes = CursorUtil.getColumnIndexOrThrow(_cursor, "printAttributes");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfParentCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentCategoryId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          // The list is sized to the row count, so it never has to grow while rows are added.
          final List<ProductWithAmount> _result = new ArrayList<ProductWithAmount>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Product _tmpProduct;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfSince)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfSince);
            }
            final Date _tmpSince;
            _tmpSince = __converters.longToDate(_tmp);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfTill)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfTill);
            }
            final Date _tmpTill;
            _tmpTill = __converters.longToDate(_tmp_1);
            final Double _tmpAmount;
            if (_cursor.isNull(_cursorIndexOfAmount)) {
              _tmpAmount = null;
            } else {
              _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
            }
            final boolean _tmpShowInPos;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfShowInPos);
            _tmpShowInPos = _tmp_2 != 0;
            final String _tmpMeasure;
            _tmpMeasure = _cursor.getString(_cursorIndexOfMeasure);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpEan;
            if (_cursor.isNull(_cursorIndexOfEan)) {
              _tmpEan = null;
            } else {
              _tmpEan = _cursor.getString(_cursorIndexOfEan);
            }
            final String _tmpImageUrl;
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmpImageUrl = null;
            } else {
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            final Map<String, BigDecimal> _tmpPriceLevels;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfPriceLevels)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfPriceLevels);
            }
            _tmpPriceLevels = __converters.stringToPriceLevels(_tmp_3);
            final BigDecimal _tmpPrice;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfPrice);
            }
            _tmpPrice = __converters.stringToBigDecimal(_tmp_4);
            final Integer _tmpVatId;
            if (_cursor.isNull(_cursorIndexOfVatId)) {
              _tmpVatId = null;
            } else {
              _tmpVatId = _cursor.getInt(_cursorIndexOfVatId);
            }
            final Integer _tmpTakeawayVatId;
            if (_cursor.isNull(_cursorIndexOfTakeawayVatId)) {
              _tmpTakeawayVatId = null;
            } else {
              _tmpTakeawayVatId = _cursor.getInt(_cursorIndexOfTakeawayVatId);
            }
            final Integer _tmpTransitionVatId;
            if (_cursor.isNull(_cursorIndexOfTransitionVatId)) {
              _tmpTransitionVatId = null;
            } else {
              _tmpTransitionVatId = _cursor.getInt(_cursorIndexOfTransitionVatId);
            }
            final String[] _tmpPrinterIds;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfPrinterIds)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfPrinterIds);
            }
            _tmpPrinterIds = __converters.stringToArray(_tmp_5);
            final String[] _tmpAdditionCategoryIds;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfAdditionCategoryIds)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfAdditionCategoryIds);
            }
            _tmpAdditionCategoryIds = __converters.stringToArray(_tmp_6);
            // A NULL or unconvertible additionCategoryIds value in any matching row makes the
            // whole load throw instead of skipping that row.
            if (_tmpAdditionCategoryIds == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.lang.String[]', but it was NULL.");
            }
            final boolean _tmpIsPriceVariable;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsPriceVariable);
            _tmpIsPriceVariable = _tmp_7 != 0;
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final PrintAttribute[] _tmpPrintAttributes;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfPrintAttributes)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfPrintAttributes);
            }
            _tmpPrintAttributes = __converters.stringToPrintAttributes(_tmp_8);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpParentCategoryId;
            if (_cursor.isNull(_cursorIndexOfParentCategoryId)) {
              _tmpParentCategoryId = null;
            } else {
              _tmpParentCategoryId = _cursor.getString(_cursorIndexOfParentCategoryId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            // The argument order follows the Product constructor, not the column order used for
            // binding.
            _tmpProduct = new Product(_tmpId,_tmpParentCategoryId,_tmpName,_tmpOrder,_tmpShowInPos,_tmpMeasure,_tmpDescription,_tmpEan,_tmpImageUrl,_tmpPriceLevels,_tmpPrice,_tmpVatId,_tmpTakeawayVatId,_tmpTransitionVatId,_tmpPrinterIds,_tmpAdditionCategoryIds,_tmpIsPriceVariable,_tmpType,_tmpPrintAttributes);
            // The amount is null for products with no RemainingAmount row. since and till come
            // from TimedProduct.
            _result.add(new ProductWithAmount(_tmpProduct,_tmpAmount,_tmpSince,_tmpTill));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query statement is reused on every rerun of this callable, so it is released only when
      // the callable itself is collected, not after each call.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * No converter has to be supplied from outside; this class creates its own Converters instance.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
