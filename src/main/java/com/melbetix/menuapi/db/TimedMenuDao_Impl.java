package com.melbetix.menuapi.db;

import android.database.Cursor;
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
import androidx.sqlite.db.SupportSQLiteStatement;
import com.melbetix.menuapi.model.PrintAttribute;
import java.lang.Class;
import java.lang.Double;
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
import java.util.Map;
import java.util.concurrent.Callable;
import javax.annotation.processing.Generated;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class TimedMenuDao_Impl implements TimedMenuDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RemainingAmount> __insertionAdapterOfRemainingAmount;

  private final EntityInsertionAdapter<TimedProduct> __insertionAdapterOfTimedProduct;

  private final Converters __converters = new Converters();

  private final SharedSQLiteStatement __preparedStmtOfDeleteRemainingAmounts;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTimedProducts;

  private final SharedSQLiteStatement __preparedStmtOfModifyRemainingAmounts;

  public TimedMenuDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRemainingAmount = new EntityInsertionAdapter<RemainingAmount>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `remaining` (`productId`,`amount`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RemainingAmount entity) {
        if (entity.getProductId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getProductId());
        }
        statement.bindDouble(2, entity.getAmount());
      }
    };
    this.__insertionAdapterOfTimedProduct = new EntityInsertionAdapter<TimedProduct>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `timed_product` (`since`,`till`,`show_in_pos`,`measure`,`description`,`ean`,`image_url`,`price_levels`,`price`,`vatId`,`takeawayVatId`,`transition_vat_id`,`printerIds`,`addition_category_array`,`is_price_variable`,`type`,`printAttributes`,`id`,`parentCategoryId`,`name`,`orderIndex`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TimedProduct entity) {
        final Long _tmp = __converters.dateToLong(entity.getSince());
        if (_tmp == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, _tmp);
        }
        final Long _tmp_1 = __converters.dateToLong(entity.getTill());
        if (_tmp_1 == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, _tmp_1);
        }
        final Product _tmpProduct = entity.getProduct();
        final int _tmp_2 = _tmpProduct.getShowInPos() ? 1 : 0;
        statement.bindLong(3, _tmp_2);
        if (_tmpProduct.getMeasure() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmpProduct.getMeasure());
        }
        if (_tmpProduct.getDescription() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmpProduct.getDescription());
        }
        if (_tmpProduct.getEan() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmpProduct.getEan());
        }
        if (_tmpProduct.getImageUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmpProduct.getImageUrl());
        }
        final String _tmp_3 = __converters.priceLevelsToString(_tmpProduct.getPriceLevels());
        if (_tmp_3 == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmp_3);
        }
        final String _tmp_4 = __converters.bigDecimalToString(_tmpProduct.getPrice());
        if (_tmp_4 == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp_4);
        }
        if (_tmpProduct.getVatId() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmpProduct.getVatId());
        }
        if (_tmpProduct.getTakeawayVatId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, _tmpProduct.getTakeawayVatId());
        }
        if (_tmpProduct.getTransitionVatId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, _tmpProduct.getTransitionVatId());
        }
        final String _tmp_5 = __converters.arrayToString(_tmpProduct.getPrinterIds());
        if (_tmp_5 == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, _tmp_5);
        }
        final String _tmp_6 = __converters.arrayToString(_tmpProduct.getAdditionCategoryIds());
        if (_tmp_6 == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, _tmp_6);
        }
        final int _tmp_7 = _tmpProduct.isPriceVariable() ? 1 : 0;
        statement.bindLong(15, _tmp_7);
        if (_tmpProduct.getType() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, _tmpProduct.getType());
        }
        final String _tmp_8 = __converters.printAttributesToString(_tmpProduct.getPrintAttributes());
        if (_tmp_8 == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, _tmp_8);
        }
        if (_tmpProduct.getId() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, _tmpProduct.getId());
        }
        if (_tmpProduct.getParentCategoryId() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, _tmpProduct.getParentCategoryId());
        }
        if (_tmpProduct.getName() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, _tmpProduct.getName());
        }
        statement.bindLong(21, _tmpProduct.getOrder());
      }
    };
    this.__preparedStmtOfDeleteRemainingAmounts = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM remaining";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTimedProducts = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM timed_product";
        return _query;
      }
    };
    this.__preparedStmtOfModifyRemainingAmounts = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE remaining SET amount = amount + ? WHERE productId == ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertRemainingAmounts(final List<? extends RemainingAmount> amounts,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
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
  public Object insertTimedProducts(final List<TimedProduct> products,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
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
  public Object deleteRemainingAmounts(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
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
  public Object deleteTimedProducts(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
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
  public Object modifyRemainingAmounts(final String productId, final double amountDiff,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfModifyRemainingAmounts.acquire();
        int _argIndex = 1;
        _stmt.bindDouble(_argIndex, amountDiff);
        _argIndex = 2;
        if (productId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, productId);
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
          __preparedStmtOfModifyRemainingAmounts.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public LiveData<List<ProductWithAmount>> getProductsWithAmountLive(final Date date) {
    final String _sql = "SELECT * FROM timed_product TP LEFT JOIN remaining RA ON TP.id = RA.productId WHERE since <= ? AND till > ? ORDER BY orderIndex";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final Long _tmp = __converters.dateToLong(date);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Long _tmp_1 = __converters.dateToLong(date);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    return __db.getInvalidationTracker().createLiveData(new String[] {"timed_product",
        "remaining"}, false, new Callable<List<ProductWithAmount>>() {
      @Override
      @Nullable
      public List<ProductWithAmount> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSince = CursorUtil.getColumnIndexOrThrow(_cursor, "since");
          final int _cursorIndexOfTill = CursorUtil.getColumnIndexOrThrow(_cursor, "till");
          final int _cursorIndexOfShowInPos = CursorUtil.getColumnIndexOrThrow(_cursor, "show_in_pos");
          final int _cursorIndexOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "measure");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfEan = CursorUtil.getColumnIndexOrThrow(_cursor, "ean");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
          final int _cursorIndexOfPriceLevels = CursorUtil.getColumnIndexOrThrow(_cursor, "price_levels");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfVatId = CursorUtil.getColumnIndexOrThrow(_cursor, "vatId");
          final int _cursorIndexOfTakeawayVatId = CursorUtil.getColumnIndexOrThrow(_cursor, "takeawayVatId");
          final int _cursorIndexOfTransitionVatId = CursorUtil.getColumnIndexOrThrow(_cursor, "transition_vat_id");
          final int _cursorIndexOfPrinterIds = CursorUtil.getColumnIndexOrThrow(_cursor, "printerIds");
          final int _cursorIndexOfAdditionCategoryIds = CursorUtil.getColumnIndexOrThrow(_cursor, "addition_category_array");
          final int _cursorIndexOfIsPriceVariable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_price_variable");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfPrintAttributes = CursorUtil.getColumnIndexOrThrow(_cursor, "printAttributes");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfParentCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentCategoryId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "orderIndex");
          final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          final List<ProductWithAmount> _result = new ArrayList<ProductWithAmount>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ProductWithAmount _item;
            final Date _tmpSince;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfSince)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfSince);
            }
            _tmpSince = __converters.longToDate(_tmp_2);
            final Date _tmpTill;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfTill)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfTill);
            }
            _tmpTill = __converters.longToDate(_tmp_3);
            final Double _tmpAmount;
            if (_cursor.isNull(_cursorIndexOfAmount)) {
              _tmpAmount = null;
            } else {
              _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
            }
            final Product _tmpProduct;
            final boolean _tmpShowInPos;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfShowInPos);
            _tmpShowInPos = _tmp_4 != 0;
            final String _tmpMeasure;
            if (_cursor.isNull(_cursorIndexOfMeasure)) {
              _tmpMeasure = null;
            } else {
              _tmpMeasure = _cursor.getString(_cursorIndexOfMeasure);
            }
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
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfPriceLevels)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfPriceLevels);
            }
            _tmpPriceLevels = __converters.stringToPriceLevels(_tmp_5);
            final BigDecimal _tmpPrice;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfPrice);
            }
            _tmpPrice = __converters.stringToBigDecimal(_tmp_6);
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
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfPrinterIds)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfPrinterIds);
            }
            _tmpPrinterIds = __converters.stringToArray(_tmp_7);
            final String[] _tmpAdditionCategoryIds;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfAdditionCategoryIds)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfAdditionCategoryIds);
            }
            _tmpAdditionCategoryIds = __converters.stringToArray(_tmp_8);
            final boolean _tmpIsPriceVariable;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfIsPriceVariable);
            _tmpIsPriceVariable = _tmp_9 != 0;
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final PrintAttribute[] _tmpPrintAttributes;
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfPrintAttributes)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfPrintAttributes);
            }
            _tmpPrintAttributes = __converters.stringToPrintAttributes(_tmp_10);
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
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
            _tmpProduct = new Product(_tmpId,_tmpParentCategoryId,_tmpName,_tmpOrder,_tmpShowInPos,_tmpMeasure,_tmpDescription,_tmpEan,_tmpImageUrl,_tmpPriceLevels,_tmpPrice,_tmpVatId,_tmpTakeawayVatId,_tmpTransitionVatId,_tmpPrinterIds,_tmpAdditionCategoryIds,_tmpIsPriceVariable,_tmpType,_tmpPrintAttributes);
            _item = new ProductWithAmount(_tmpProduct,_tmpAmount,_tmpSince,_tmpTill);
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

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
