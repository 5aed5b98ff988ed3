package com.melbetix.menuapi.db;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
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
import com.melbetix.menuapi.MenuStructureItem;
import com.melbetix.menuapi.model.PrintAttribute;
import java.lang.Boolean;
import java.lang.Class;
import java.lang.Double;
import java.lang.Exception;
import java.lang.Integer;
import java.lang.Object;
import java.lang.Override;
import java.lang.String;
import java.lang.StringBuilder;
import java.lang.SuppressWarnings;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import javax.annotation.processing.Generated;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class MenuDao_Impl extends MenuDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ProductCategory> __insertionAdapterOfProductCategory;

  private final EntityInsertionAdapter<Product> __insertionAdapterOfProduct;

  private final Converters __converters = new Converters();

  private final EntityInsertionAdapter<Addition> __insertionAdapterOfAddition;

  private final EntityInsertionAdapter<AdditionCategory> __insertionAdapterOfAdditionCategory;

  private final EntityInsertionAdapter<VirtualProduct> __insertionAdapterOfVirtualProduct;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAdditionCategories;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAdditionItems;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMenuCategories;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMenuItems;

  private final SharedSQLiteStatement __preparedStmtOfDeleteVirtualProducts;

  public MenuDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProductCategory = new EntityInsertionAdapter<ProductCategory>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR ABORT INTO `product_category` (`pos_name`,`color`,`icon`,`id`,`parentCategoryId`,`name`,`orderIndex`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ProductCategory entity) {
        if (entity.getPosName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getPosName());
        }
        if (entity.getColor() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getColor());
        }
        if (entity.getIcon() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getIcon());
        }
        if (entity.getId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getId());
        }
        if (entity.getParentCategoryId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getParentCategoryId());
        }
        if (entity.getName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getName());
        }
        statement.bindLong(7, entity.getOrder());
      }
    };
    this.__insertionAdapterOfProduct = new EntityInsertionAdapter<Product>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR ABORT INTO `product` (`show_in_pos`,`measure`,`description`,`ean`,`image_url`,`price_levels`,`price`,`vatId`,`takeawayVatId`,`transition_vat_id`,`printerIds`,`addition_category_array`,`is_price_variable`,`type`,`printAttributes`,`id`,`parentCategoryId`,`name`,`orderIndex`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Product entity) {
        final int _tmp = entity.getShowInPos() ? 1 : 0;
        statement.bindLong(1, _tmp);
        if (entity.getMeasure() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getMeasure());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDescription());
        }
        if (entity.getEan() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getEan());
        }
        if (entity.getImageUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getImageUrl());
        }
        final String _tmp_1 = __converters.priceLevelsToString(entity.getPriceLevels());
        if (_tmp_1 == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp_1);
        }
        final String _tmp_2 = __converters.bigDecimalToString(entity.getPrice());
        if (_tmp_2 == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp_2);
        }
        if (entity.getVatId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getVatId());
        }
        if (entity.getTakeawayVatId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getTakeawayVatId());
        }
        if (entity.getTransitionVatId() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getTransitionVatId());
        }
        final String _tmp_3 = __converters.arrayToString(entity.getPrinterIds());
        if (_tmp_3 == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmp_3);
        }
        final String _tmp_4 = __converters.arrayToString(entity.getAdditionCategoryIds());
        if (_tmp_4 == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, _tmp_4);
        }
        final int _tmp_5 = entity.isPriceVariable() ? 1 : 0;
        statement.bindLong(13, _tmp_5);
        if (entity.getType() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getType());
        }
        final String _tmp_6 = __converters.printAttributesToString(entity.getPrintAttributes());
        if (_tmp_6 == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, _tmp_6);
        }
        if (entity.getId() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getId());
        }
        if (entity.getParentCategoryId() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getParentCategoryId());
        }
        if (entity.getName() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getName());
        }
        statement.bindLong(19, entity.getOrder());
      }
    };
    this.__insertionAdapterOfAddition = new EntityInsertionAdapter<Addition>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR ABORT INTO `addition` (`id`,`productId`,`categoryId`,`title`,`additionPrice`,`subtractionPrice`,`vatRate`,`vatId`,`takeawayVatRate`,`takeawayVatId`,`transition_vat_id`,`measure`,`orderIndex`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Addition entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getProductId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getProductId());
        }
        if (entity.getCategoryId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getCategoryId());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getTitle());
        }
        final String _tmp = __converters.bigDecimalToString(entity.getAdditionPrice());
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp);
        }
        final String _tmp_1 = __converters.bigDecimalToString(entity.getSubtractionPrice());
        if (_tmp_1 == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp_1);
        }
        final String _tmp_2 = __converters.bigDecimalToString(entity.getVatRate());
        if (_tmp_2 == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp_2);
        }
        statement.bindLong(8, entity.getVatId());
        final String _tmp_3 = __converters.bigDecimalToString(entity.getTakeawayVatRate());
        if (_tmp_3 == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp_3);
        }
        if (entity.getTakeawayVatId() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getTakeawayVatId());
        }
        if (entity.getTransitionVatId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getTransitionVatId());
        }
        if (entity.getMeasure() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getMeasure());
        }
        statement.bindLong(13, entity.getOrder());
      }
    };
    this.__insertionAdapterOfAdditionCategory = new EntityInsertionAdapter<AdditionCategory>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR ABORT INTO `addition_category` (`id`,`title`,`min`,`max`,`show_in_pos`,`orderIndex`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AdditionCategory entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTitle());
        }
        if (entity.getMin() == null) {
          statement.bindNull(3);
        } else {
          statement.bindDouble(3, entity.getMin());
        }
        if (entity.getMax() == null) {
          statement.bindNull(4);
        } else {
          statement.bindDouble(4, entity.getMax());
        }
        final int _tmp = entity.getShowInPos() ? 1 : 0;
        statement.bindLong(5, _tmp);
        statement.bindLong(6, entity.getOrder());
      }
    };
    this.__insertionAdapterOfVirtualProduct = new EntityInsertionAdapter<VirtualProduct>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR ABORT INTO `virtual_product` (`id`,`name`,`type`,`measure`,`vatRate`,`vatId`,`transitionVatId`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final VirtualProduct entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getType() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getType());
        }
        if (entity.getMeasure() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getMeasure());
        }
        final String _tmp = __converters.bigDecimalToString(entity.getVatRate());
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp);
        }
        statement.bindLong(6, entity.getVatId());
        if (entity.getTransitionVatId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getTransitionVatId());
        }
      }
    };
    this.__preparedStmtOfDeleteAdditionCategories = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM addition_category";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAdditionItems = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM addition";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMenuCategories = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM product_category";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMenuItems = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM product";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteVirtualProducts = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM virtual_product";
        return _query;
      }
    };
  }

  @Override
  public Object insertCategories(final List<? extends ProductCategory> category,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfProductCategory.insert(category);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertProducts(final List<? extends Product> product,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfProduct.insert(product);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertAdditions(final List<? extends Addition> additions,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfAddition.insert(additions);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertAdditionCategories(final List<? extends AdditionCategory> additionCategories,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfAdditionCategory.insert(additionCategories);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertVirtualProducts(final List<? extends VirtualProduct> products,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfVirtualProduct.insert(products);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object refreshMenu(final List<MenuStructureItem> menuItems,
      final List<AdditionCategoryWithAdditions> additions,
      final List<? extends VirtualProduct> virtualProducts,
      final Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> MenuDao_Impl.super.refreshMenu(menuItems, additions, virtualProducts, __cont), $completion);
  }

  @Override
  public Object deleteMenu(final Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> MenuDao_Impl.super.deleteMenu(__cont), $completion);
  }

  @Override
  public Object storeMenuItems(final List<MenuStructureItem> items,
      final Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> MenuDao_Impl.super.storeMenuItems(items, __cont), $completion);
  }

  @Override
  public Object storeAdditions(final List<AdditionCategoryWithAdditions> additions,
      final Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> MenuDao_Impl.super.storeAdditions(additions, __cont), $completion);
  }

  @Override
  public Object getAdditionCategories(final String productId,
      final Continuation<? super List<AdditionCategoryWithAdditions>> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> MenuDao_Impl.super.getAdditionCategories(productId, __cont), $completion);
  }

  @Override
  public Object hasRequiredAdditions(final String productId,
      final Continuation<? super Boolean> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> MenuDao_Impl.super.hasRequiredAdditions(productId, __cont), $completion);
  }

  @Override
  public Object deleteAdditionCategories(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAdditionCategories.acquire();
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
          __preparedStmtOfDeleteAdditionCategories.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAdditionItems(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAdditionItems.acquire();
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
          __preparedStmtOfDeleteAdditionItems.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteMenuCategories(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMenuCategories.acquire();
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
          __preparedStmtOfDeleteMenuCategories.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteMenuItems(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMenuItems.acquire();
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
          __preparedStmtOfDeleteMenuItems.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteVirtualProducts(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteVirtualProducts.acquire();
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
          __preparedStmtOfDeleteVirtualProducts.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getParentCategoryId(final String categoryId,
      final Continuation<? super String> $completion) {
    final String _sql = "\n"
            + "        SELECT parentId FROM (\n"
            + "        SELECT parentCategoryId AS parentId, 1 AS depth FROM product_category c1 WHERE id=?\n"
            + "        UNION\n"
            + "        SELECT c1.parentCategoryId, 2 FROM product_category c1\n"
            + "            JOIN product_category c2 ON c1.id=c2.parentCategoryId\n"
            + "        WHERE c2.id=?\n"
            + "        UNION\n"
            + "        SELECT c1.parentCategoryId, 3 FROM product_category c1\n"
            + "            JOIN product_category c2 ON c1.id=c2.parentCategoryId\n"
            + "            JOIN product_category c3 ON c2.id=c3.parentCategoryId\n"
            + "        WHERE c3.id=?\n"
            + "        )\n"
            + "        ORDER BY depth\n"
            + "        LIMIT 1\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryId);
    }
    _argIndex = 2;
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryId);
    }
    _argIndex = 3;
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryId);
    }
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
  public Object getAdditionCategories(final String[] ids,
      final Continuation<? super List<AdditionCategoryWithAdditions>> $completion) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM addition_category WHERE id IN (");
    final int _inputSize = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND show_in_pos=1 ORDER BY orderIndex");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<AdditionCategoryWithAdditions>>() {
      @Override
      @NonNull
      public List<AdditionCategoryWithAdditions> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfMin = CursorUtil.getColumnIndexOrThrow(_cursor, "min");
            final int _cursorIndexOfMax = CursorUtil.getColumnIndexOrThrow(_cursor, "max");
            final int _cursorIndexOfShowInPos = CursorUtil.getColumnIndexOrThrow(_cursor, "show_in_pos");
            final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "orderIndex");
            final ArrayMap<String, ArrayList<Addition>> _collectionItems = new ArrayMap<String, ArrayList<Addition>>();
            while (_cursor.moveToNext()) {
              final String _tmpKey;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpKey = null;
              } else {
                _tmpKey = _cursor.getString(_cursorIndexOfId);
              }
              if (_tmpKey != null) {
                if (!_collectionItems.containsKey(_tmpKey)) {
                  _collectionItems.put(_tmpKey, new ArrayList<Addition>());
                }
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipadditionAscomMelbetixMenuapiDbAddition(_collectionItems);
            final List<AdditionCategoryWithAdditions> _result = new ArrayList<AdditionCategoryWithAdditions>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final AdditionCategoryWithAdditions _item_1;
              final AdditionCategory _tmpCategory;
              final String _tmpId;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(_cursorIndexOfId);
              }
              final String _tmpTitle;
              if (_cursor.isNull(_cursorIndexOfTitle)) {
                _tmpTitle = null;
              } else {
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              }
              final Double _tmpMin;
              if (_cursor.isNull(_cursorIndexOfMin)) {
                _tmpMin = null;
              } else {
                _tmpMin = _cursor.getDouble(_cursorIndexOfMin);
              }
              final Double _tmpMax;
              if (_cursor.isNull(_cursorIndexOfMax)) {
                _tmpMax = null;
              } else {
                _tmpMax = _cursor.getDouble(_cursorIndexOfMax);
              }
              final boolean _tmpShowInPos;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfShowInPos);
              _tmpShowInPos = _tmp != 0;
              final int _tmpOrder;
              _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
              _tmpCategory = new AdditionCategory(_tmpId,_tmpTitle,_tmpMin,_tmpMax,_tmpShowInPos,_tmpOrder);
              final ArrayList<Addition> _tmpItemsCollection;
              final String _tmpKey_1;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpKey_1 = null;
              } else {
                _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
              }
              if (_tmpKey_1 != null) {
                _tmpItemsCollection = _collectionItems.get(_tmpKey_1);
              } else {
                _tmpItemsCollection = new ArrayList<Addition>();
              }
              _item_1 = new AdditionCategoryWithAdditions(_tmpCategory,_tmpItemsCollection);
              _result.add(_item_1);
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
  public Object getAdditions(final String categoryId,
      final Continuation<? super List<? extends Addition>> $completion) {
    final String _sql = "SELECT * FROM addition WHERE categoryId=? ORDER BY orderIndex";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<? extends Addition>>() {
      @Override
      @NonNull
      public List<? extends Addition> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfAdditionPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "additionPrice");
          final int _cursorIndexOfSubtractionPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "subtractionPrice");
          final int _cursorIndexOfVatRate = CursorUtil.getColumnIndexOrThrow(_cursor, "vatRate");
          final int _cursorIndexOfVatId = CursorUtil.getColumnIndexOrThrow(_cursor, "vatId");
          final int _cursorIndexOfTakeawayVatRate = CursorUtil.getColumnIndexOrThrow(_cursor, "takeawayVatRate");
          final int _cursorIndexOfTakeawayVatId = CursorUtil.getColumnIndexOrThrow(_cursor, "takeawayVatId");
          final int _cursorIndexOfTransitionVatId = CursorUtil.getColumnIndexOrThrow(_cursor, "transition_vat_id");
          final int _cursorIndexOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "measure");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "orderIndex");
          final List<Addition> _result = new ArrayList<Addition>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Addition _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpProductId;
            if (_cursor.isNull(_cursorIndexOfProductId)) {
              _tmpProductId = null;
            } else {
              _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
            }
            final String _tmpCategoryId;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategoryId = null;
            } else {
              _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final BigDecimal _tmpAdditionPrice;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfAdditionPrice)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfAdditionPrice);
            }
            _tmpAdditionPrice = __converters.stringToBigDecimal(_tmp);
            final BigDecimal _tmpSubtractionPrice;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfSubtractionPrice)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfSubtractionPrice);
            }
            _tmpSubtractionPrice = __converters.stringToBigDecimal(_tmp_1);
            final BigDecimal _tmpVatRate;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfVatRate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfVatRate);
            }
            _tmpVatRate = __converters.stringToBigDecimal(_tmp_2);
            final int _tmpVatId;
            _tmpVatId = _cursor.getInt(_cursorIndexOfVatId);
            final BigDecimal _tmpTakeawayVatRate;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfTakeawayVatRate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfTakeawayVatRate);
            }
            _tmpTakeawayVatRate = __converters.stringToBigDecimal(_tmp_3);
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
            final String _tmpMeasure;
            if (_cursor.isNull(_cursorIndexOfMeasure)) {
              _tmpMeasure = null;
            } else {
              _tmpMeasure = _cursor.getString(_cursorIndexOfMeasure);
            }
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _item = new Addition(_tmpId,_tmpProductId,_tmpCategoryId,_tmpTitle,_tmpAdditionPrice,_tmpSubtractionPrice,_tmpVatRate,_tmpVatId,_tmpTakeawayVatRate,_tmpTakeawayVatId,_tmpTransitionVatId,_tmpMeasure,_tmpOrder);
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
  public Object getAddition(final String additionId,
      final Continuation<? super Addition> $completion) {
    final String _sql = "SELECT * FROM addition WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (additionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, additionId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Addition>() {
      @Override
      @Nullable
      public Addition call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfAdditionPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "additionPrice");
          final int _cursorIndexOfSubtractionPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "subtractionPrice");
          final int _cursorIndexOfVatRate = CursorUtil.getColumnIndexOrThrow(_cursor, "vatRate");
          final int _cursorIndexOfVatId = CursorUtil.getColumnIndexOrThrow(_cursor, "vatId");
          final int _cursorIndexOfTakeawayVatRate = CursorUtil.getColumnIndexOrThrow(_cursor, "takeawayVatRate");
          final int _cursorIndexOfTakeawayVatId = CursorUtil.getColumnIndexOrThrow(_cursor, "takeawayVatId");
          final int _cursorIndexOfTransitionVatId = CursorUtil.getColumnIndexOrThrow(_cursor, "transition_vat_id");
          final int _cursorIndexOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "measure");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "orderIndex");
          final Addition _result;
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpProductId;
            if (_cursor.isNull(_cursorIndexOfProductId)) {
              _tmpProductId = null;
            } else {
              _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
            }
            final String _tmpCategoryId;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategoryId = null;
            } else {
              _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final BigDecimal _tmpAdditionPrice;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfAdditionPrice)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfAdditionPrice);
            }
            _tmpAdditionPrice = __converters.stringToBigDecimal(_tmp);
            final BigDecimal _tmpSubtractionPrice;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfSubtractionPrice)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfSubtractionPrice);
            }
            _tmpSubtractionPrice = __converters.stringToBigDecimal(_tmp_1);
            final BigDecimal _tmpVatRate;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfVatRate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfVatRate);
            }
            _tmpVatRate = __converters.stringToBigDecimal(_tmp_2);
            final int _tmpVatId;
            _tmpVatId = _cursor.getInt(_cursorIndexOfVatId);
            final BigDecimal _tmpTakeawayVatRate;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfTakeawayVatRate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfTakeawayVatRate);
            }
            _tmpTakeawayVatRate = __converters.stringToBigDecimal(_tmp_3);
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
            final String _tmpMeasure;
            if (_cursor.isNull(_cursorIndexOfMeasure)) {
              _tmpMeasure = null;
            } else {
              _tmpMeasure = _cursor.getString(_cursorIndexOfMeasure);
            }
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _result = new Addition(_tmpId,_tmpProductId,_tmpCategoryId,_tmpTitle,_tmpAdditionPrice,_tmpSubtractionPrice,_tmpVatRate,_tmpVatId,_tmpTakeawayVatRate,_tmpTakeawayVatId,_tmpTransitionVatId,_tmpMeasure,_tmpOrder);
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
  public Object getProduct(final String productId,
      final Continuation<? super Product> $completion) {
    final String _sql = "SELECT * FROM product WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (productId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, productId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Product>() {
      @Override
      @Nullable
      public Product call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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
          final Product _result;
          if (_cursor.moveToFirst()) {
            final boolean _tmpShowInPos;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfShowInPos);
            _tmpShowInPos = _tmp != 0;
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
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfPriceLevels)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfPriceLevels);
            }
            _tmpPriceLevels = __converters.stringToPriceLevels(_tmp_1);
            final BigDecimal _tmpPrice;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfPrice);
            }
            _tmpPrice = __converters.stringToBigDecimal(_tmp_2);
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
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfPrinterIds)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfPrinterIds);
            }
            _tmpPrinterIds = __converters.stringToArray(_tmp_3);
            final String[] _tmpAdditionCategoryIds;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfAdditionCategoryIds)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfAdditionCategoryIds);
            }
            _tmpAdditionCategoryIds = __converters.stringToArray(_tmp_4);
            final boolean _tmpIsPriceVariable;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsPriceVariable);
            _tmpIsPriceVariable = _tmp_5 != 0;
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final PrintAttribute[] _tmpPrintAttributes;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfPrintAttributes)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfPrintAttributes);
            }
            _tmpPrintAttributes = __converters.stringToPrintAttributes(_tmp_6);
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
            _result = new Product(_tmpId,_tmpParentCategoryId,_tmpName,_tmpOrder,_tmpShowInPos,_tmpMeasure,_tmpDescription,_tmpEan,_tmpImageUrl,_tmpPriceLevels,_tmpPrice,_tmpVatId,_tmpTakeawayVatId,_tmpTransitionVatId,_tmpPrinterIds,_tmpAdditionCategoryIds,_tmpIsPriceVariable,_tmpType,_tmpPrintAttributes);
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
  public Object getVisibleProduct(final String productId,
      final Continuation<? super Product> $completion) {
    final String _sql = "SELECT * FROM product WHERE id=? AND show_in_pos=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (productId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, productId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Product>() {
      @Override
      @Nullable
      public Product call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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
          final Product _result;
          if (_cursor.moveToFirst()) {
            final boolean _tmpShowInPos;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfShowInPos);
            _tmpShowInPos = _tmp != 0;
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
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfPriceLevels)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfPriceLevels);
            }
            _tmpPriceLevels = __converters.stringToPriceLevels(_tmp_1);
            final BigDecimal _tmpPrice;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfPrice);
            }
            _tmpPrice = __converters.stringToBigDecimal(_tmp_2);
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
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfPrinterIds)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfPrinterIds);
            }
            _tmpPrinterIds = __converters.stringToArray(_tmp_3);
            final String[] _tmpAdditionCategoryIds;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfAdditionCategoryIds)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfAdditionCategoryIds);
            }
            _tmpAdditionCategoryIds = __converters.stringToArray(_tmp_4);
            final boolean _tmpIsPriceVariable;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsPriceVariable);
            _tmpIsPriceVariable = _tmp_5 != 0;
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final PrintAttribute[] _tmpPrintAttributes;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfPrintAttributes)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfPrintAttributes);
            }
            _tmpPrintAttributes = __converters.stringToPrintAttributes(_tmp_6);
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
            _result = new Product(_tmpId,_tmpParentCategoryId,_tmpName,_tmpOrder,_tmpShowInPos,_tmpMeasure,_tmpDescription,_tmpEan,_tmpImageUrl,_tmpPriceLevels,_tmpPrice,_tmpVatId,_tmpTakeawayVatId,_tmpTransitionVatId,_tmpPrinterIds,_tmpAdditionCategoryIds,_tmpIsPriceVariable,_tmpType,_tmpPrintAttributes);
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
  public Object getVirtualProduct(final String productId,
      final Continuation<? super VirtualProduct> $completion) {
    final String _sql = "SELECT * FROM virtual_product WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (productId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, productId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<VirtualProduct>() {
      @Override
      @Nullable
      public VirtualProduct call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "measure");
          final int _cursorIndexOfVatRate = CursorUtil.getColumnIndexOrThrow(_cursor, "vatRate");
          final int _cursorIndexOfVatId = CursorUtil.getColumnIndexOrThrow(_cursor, "vatId");
          final int _cursorIndexOfTransitionVatId = CursorUtil.getColumnIndexOrThrow(_cursor, "transitionVatId");
          final VirtualProduct _result;
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final String _tmpMeasure;
            if (_cursor.isNull(_cursorIndexOfMeasure)) {
              _tmpMeasure = null;
            } else {
              _tmpMeasure = _cursor.getString(_cursorIndexOfMeasure);
            }
            final BigDecimal _tmpVatRate;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfVatRate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfVatRate);
            }
            _tmpVatRate = __converters.stringToBigDecimal(_tmp);
            final int _tmpVatId;
            _tmpVatId = _cursor.getInt(_cursorIndexOfVatId);
            final Integer _tmpTransitionVatId;
            if (_cursor.isNull(_cursorIndexOfTransitionVatId)) {
              _tmpTransitionVatId = null;
            } else {
              _tmpTransitionVatId = _cursor.getInt(_cursorIndexOfTransitionVatId);
            }
            _result = new VirtualProduct(_tmpId,_tmpName,_tmpType,_tmpMeasure,_tmpVatRate,_tmpVatId,_tmpTransitionVatId);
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
  public Object getVirtualItemByType(final String type,
      final Continuation<? super VirtualProduct> $completion) {
    final String _sql = "SELECT * FROM virtual_product WHERE type=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<VirtualProduct>() {
      @Override
      @Nullable
      public VirtualProduct call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "measure");
          final int _cursorIndexOfVatRate = CursorUtil.getColumnIndexOrThrow(_cursor, "vatRate");
          final int _cursorIndexOfVatId = CursorUtil.getColumnIndexOrThrow(_cursor, "vatId");
          final int _cursorIndexOfTransitionVatId = CursorUtil.getColumnIndexOrThrow(_cursor, "transitionVatId");
          final VirtualProduct _result;
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final String _tmpMeasure;
            if (_cursor.isNull(_cursorIndexOfMeasure)) {
              _tmpMeasure = null;
            } else {
              _tmpMeasure = _cursor.getString(_cursorIndexOfMeasure);
            }
            final BigDecimal _tmpVatRate;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfVatRate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfVatRate);
            }
            _tmpVatRate = __converters.stringToBigDecimal(_tmp);
            final int _tmpVatId;
            _tmpVatId = _cursor.getInt(_cursorIndexOfVatId);
            final Integer _tmpTransitionVatId;
            if (_cursor.isNull(_cursorIndexOfTransitionVatId)) {
              _tmpTransitionVatId = null;
            } else {
              _tmpTransitionVatId = _cursor.getInt(_cursorIndexOfTransitionVatId);
            }
            _result = new VirtualProduct(_tmpId,_tmpName,_tmpType,_tmpMeasure,_tmpVatRate,_tmpVatId,_tmpTransitionVatId);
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
  public LiveData<List<SimpleCategoryWithProducts>> getMenuCategoriesLive() {
    final String _sql = "SELECT * FROM product_category";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"product",
        "product_category"}, false, new Callable<List<SimpleCategoryWithProducts>>() {
      @Override
      @Nullable
      public List<SimpleCategoryWithProducts> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfPosName = CursorUtil.getColumnIndexOrThrow(_cursor, "pos_name");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfParentCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentCategoryId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "orderIndex");
          final ArrayMap<String, ArrayList<Product>> _collectionProducts = new ArrayMap<String, ArrayList<Product>>();
          while (_cursor.moveToNext()) {
            final String _tmpKey;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpKey = null;
            } else {
              _tmpKey = _cursor.getString(_cursorIndexOfId);
            }
            if (_tmpKey != null) {
              if (!_collectionProducts.containsKey(_tmpKey)) {
                _collectionProducts.put(_tmpKey, new ArrayList<Product>());
              }
            }
          }
          _cursor.moveToPosition(-1);
          __fetchRelationshipproductAscomMelbetixMenuapiDbProduct(_collectionProducts);
          final List<SimpleCategoryWithProducts> _result = new ArrayList<SimpleCategoryWithProducts>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SimpleCategoryWithProducts _item;
            final ProductCategory _tmpCategory;
            final String _tmpPosName;
            if (_cursor.isNull(_cursorIndexOfPosName)) {
              _tmpPosName = null;
            } else {
              _tmpPosName = _cursor.getString(_cursorIndexOfPosName);
            }
            final String _tmpColor;
            if (_cursor.isNull(_cursorIndexOfColor)) {
              _tmpColor = null;
            } else {
              _tmpColor = _cursor.getString(_cursorIndexOfColor);
            }
            final Integer _tmpIcon;
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getInt(_cursorIndexOfIcon);
            }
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
            _tmpCategory = new ProductCategory(_tmpId,_tmpParentCategoryId,_tmpName,_tmpOrder,_tmpPosName,_tmpColor,_tmpIcon);
            final ArrayList<Product> _tmpProductsCollection;
            final String _tmpKey_1;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpKey_1 = null;
            } else {
              _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
            }
            if (_tmpKey_1 != null) {
              _tmpProductsCollection = _collectionProducts.get(_tmpKey_1);
            } else {
              _tmpProductsCollection = new ArrayList<Product>();
            }
            _item = new SimpleCategoryWithProducts(_tmpCategory,_tmpProductsCollection);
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
  public Object getVisibleCategoryById(final String categoryId,
      final Continuation<? super ProductCategory> $completion) {
    final String _sql = "SELECT * FROM product_category WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ProductCategory>() {
      @Override
      @Nullable
      public ProductCategory call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPosName = CursorUtil.getColumnIndexOrThrow(_cursor, "pos_name");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfParentCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentCategoryId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "orderIndex");
          final ProductCategory _result;
          if (_cursor.moveToFirst()) {
            final String _tmpPosName;
            if (_cursor.isNull(_cursorIndexOfPosName)) {
              _tmpPosName = null;
            } else {
              _tmpPosName = _cursor.getString(_cursorIndexOfPosName);
            }
            final String _tmpColor;
            if (_cursor.isNull(_cursorIndexOfColor)) {
              _tmpColor = null;
            } else {
              _tmpColor = _cursor.getString(_cursorIndexOfColor);
            }
            final Integer _tmpIcon;
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getInt(_cursorIndexOfIcon);
            }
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
            _result = new ProductCategory(_tmpId,_tmpParentCategoryId,_tmpName,_tmpOrder,_tmpPosName,_tmpColor,_tmpIcon);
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
  public Object getVisibleProductsFromCategory(final String categoryId,
      final Continuation<? super List<SimpleProduct>> $completion) {
    final String _sql = "SELECT id, name, image_url AS imageUrl, price FROM product WHERE parentCategoryId=? AND show_in_pos=1 ORDER BY orderIndex";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<SimpleProduct>>() {
      @Override
      @NonNull
      public List<SimpleProduct> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = 0;
          final int _cursorIndexOfName = 1;
          final int _cursorIndexOfImageUrl = 2;
          final int _cursorIndexOfPrice = 3;
          final List<SimpleProduct> _result = new ArrayList<SimpleProduct>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SimpleProduct _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpImageUrl;
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmpImageUrl = null;
            } else {
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            final BigDecimal _tmpPrice;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfPrice);
            }
            _tmpPrice = __converters.stringToBigDecimal(_tmp);
            _item = new SimpleProduct(_tmpId,_tmpName,_tmpImageUrl,_tmpPrice);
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
  public Object getAllVisibleProducts(
      final Continuation<? super List<? extends Product>> $completion) {
    final String _sql = "SELECT * FROM product WHERE parentCategoryId IN (SELECT id FROM product_category) AND show_in_pos=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<? extends Product>>() {
      @Override
      @NonNull
      public List<? extends Product> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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
          final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Product _item;
            final boolean _tmpShowInPos;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfShowInPos);
            _tmpShowInPos = _tmp != 0;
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
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfPriceLevels)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfPriceLevels);
            }
            _tmpPriceLevels = __converters.stringToPriceLevels(_tmp_1);
            final BigDecimal _tmpPrice;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfPrice);
            }
            _tmpPrice = __converters.stringToBigDecimal(_tmp_2);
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
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfPrinterIds)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfPrinterIds);
            }
            _tmpPrinterIds = __converters.stringToArray(_tmp_3);
            final String[] _tmpAdditionCategoryIds;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfAdditionCategoryIds)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfAdditionCategoryIds);
            }
            _tmpAdditionCategoryIds = __converters.stringToArray(_tmp_4);
            final boolean _tmpIsPriceVariable;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsPriceVariable);
            _tmpIsPriceVariable = _tmp_5 != 0;
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final PrintAttribute[] _tmpPrintAttributes;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfPrintAttributes)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfPrintAttributes);
            }
            _tmpPrintAttributes = __converters.stringToPrintAttributes(_tmp_6);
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
            _item = new Product(_tmpId,_tmpParentCategoryId,_tmpName,_tmpOrder,_tmpShowInPos,_tmpMeasure,_tmpDescription,_tmpEan,_tmpImageUrl,_tmpPriceLevels,_tmpPrice,_tmpVatId,_tmpTakeawayVatId,_tmpTransitionVatId,_tmpPrinterIds,_tmpAdditionCategoryIds,_tmpIsPriceVariable,_tmpType,_tmpPrintAttributes);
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
  public Object getItemCountForPrinterId(final String printerId,
      final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM product WHERE (printerIds LIKE '%' || ? || '%')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (printerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, printerId);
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
  public Object getAllProducts(final Continuation<? super List<? extends Product>> $completion) {
    final String _sql = "SELECT * FROM product WHERE parentCategoryId IN (SELECT id FROM product_category)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<? extends Product>>() {
      @Override
      @NonNull
      public List<? extends Product> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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
          final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Product _item;
            final boolean _tmpShowInPos;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfShowInPos);
            _tmpShowInPos = _tmp != 0;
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
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfPriceLevels)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfPriceLevels);
            }
            _tmpPriceLevels = __converters.stringToPriceLevels(_tmp_1);
            final BigDecimal _tmpPrice;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfPrice);
            }
            _tmpPrice = __converters.stringToBigDecimal(_tmp_2);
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
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfPrinterIds)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfPrinterIds);
            }
            _tmpPrinterIds = __converters.stringToArray(_tmp_3);
            final String[] _tmpAdditionCategoryIds;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfAdditionCategoryIds)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfAdditionCategoryIds);
            }
            _tmpAdditionCategoryIds = __converters.stringToArray(_tmp_4);
            final boolean _tmpIsPriceVariable;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsPriceVariable);
            _tmpIsPriceVariable = _tmp_5 != 0;
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final PrintAttribute[] _tmpPrintAttributes;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfPrintAttributes)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfPrintAttributes);
            }
            _tmpPrintAttributes = __converters.stringToPrintAttributes(_tmp_6);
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
            _item = new Product(_tmpId,_tmpParentCategoryId,_tmpName,_tmpOrder,_tmpShowInPos,_tmpMeasure,_tmpDescription,_tmpEan,_tmpImageUrl,_tmpPriceLevels,_tmpPrice,_tmpVatId,_tmpTakeawayVatId,_tmpTransitionVatId,_tmpPrinterIds,_tmpAdditionCategoryIds,_tmpIsPriceVariable,_tmpType,_tmpPrintAttributes);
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
  public Object getCategoryIdsWithVisibleItemCount(
      final Continuation<? super List<SimpleProductCategoryIdWithItemCount>> $completion) {
    final String _sql = "SELECT COALESCE(COUNT(DISTINCT product.id), 0) as visibleItemCount, product_category.id AS categoryId, product_category.parentCategoryId FROM product_category LEFT JOIN product ON product.parentCategoryId=product_category.id AND product.show_in_pos=1 GROUP BY product_category.id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<SimpleProductCategoryIdWithItemCount>>() {
      @Override
      @NonNull
      public List<SimpleProductCategoryIdWithItemCount> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfVisibleItemCount = 0;
          final int _cursorIndexOfCategoryId = 1;
          final int _cursorIndexOfParentCategoryId = 2;
          final List<SimpleProductCategoryIdWithItemCount> _result = new ArrayList<SimpleProductCategoryIdWithItemCount>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SimpleProductCategoryIdWithItemCount _item;
            final int _tmpVisibleItemCount;
            _tmpVisibleItemCount = _cursor.getInt(_cursorIndexOfVisibleItemCount);
            final String _tmpCategoryId;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategoryId = null;
            } else {
              _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
            }
            final String _tmpParentCategoryId;
            if (_cursor.isNull(_cursorIndexOfParentCategoryId)) {
              _tmpParentCategoryId = null;
            } else {
              _tmpParentCategoryId = _cursor.getString(_cursorIndexOfParentCategoryId);
            }
            _item = new SimpleProductCategoryIdWithItemCount(_tmpCategoryId,_tmpParentCategoryId,_tmpVisibleItemCount);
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
  public Flow<List<SimpleCategoryWithItemCount>> getCategoriesWithVisibleItemCountFlow() {
    final String _sql = "SELECT COALESCE(COUNT(DISTINCT product.id), 0) as visibleItemCount, product_category.* FROM product_category LEFT JOIN product ON product.parentCategoryId=product_category.id AND product.show_in_pos = 1 GROUP BY product_category.id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"product_category",
        "product"}, new Callable<List<SimpleCategoryWithItemCount>>() {
      @Override
      @NonNull
      public List<SimpleCategoryWithItemCount> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfVisibleItemCount = CursorUtil.getColumnIndexOrThrow(_cursor, "visibleItemCount");
          final int _cursorIndexOfPosName = CursorUtil.getColumnIndexOrThrow(_cursor, "pos_name");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfParentCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentCategoryId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "orderIndex");
          final List<SimpleCategoryWithItemCount> _result = new ArrayList<SimpleCategoryWithItemCount>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SimpleCategoryWithItemCount _item;
            final int _tmpVisibleItemCount;
            _tmpVisibleItemCount = _cursor.getInt(_cursorIndexOfVisibleItemCount);
            final ProductCategory _tmpCategory;
            final String _tmpPosName;
            if (_cursor.isNull(_cursorIndexOfPosName)) {
              _tmpPosName = null;
            } else {
              _tmpPosName = _cursor.getString(_cursorIndexOfPosName);
            }
            final String _tmpColor;
            if (_cursor.isNull(_cursorIndexOfColor)) {
              _tmpColor = null;
            } else {
              _tmpColor = _cursor.getString(_cursorIndexOfColor);
            }
            final Integer _tmpIcon;
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getInt(_cursorIndexOfIcon);
            }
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
            _tmpCategory = new ProductCategory(_tmpId,_tmpParentCategoryId,_tmpName,_tmpOrder,_tmpPosName,_tmpColor,_tmpIcon);
            _item = new SimpleCategoryWithItemCount(_tmpCategory,_tmpVisibleItemCount);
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
  public Object findProductByNameQuery(final String query,
      final Continuation<? super List<? extends Product>> $completion) {
    final String _sql = "SELECT * FROM product WHERE name LIKE '%' || ? || '%' AND show_in_pos=1 AND parentCategoryId IN (SELECT id FROM product_category)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<? extends Product>>() {
      @Override
      @NonNull
      public List<? extends Product> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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
          final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Product _item;
            final boolean _tmpShowInPos;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfShowInPos);
            _tmpShowInPos = _tmp != 0;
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
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfPriceLevels)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfPriceLevels);
            }
            _tmpPriceLevels = __converters.stringToPriceLevels(_tmp_1);
            final BigDecimal _tmpPrice;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfPrice);
            }
            _tmpPrice = __converters.stringToBigDecimal(_tmp_2);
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
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfPrinterIds)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfPrinterIds);
            }
            _tmpPrinterIds = __converters.stringToArray(_tmp_3);
            final String[] _tmpAdditionCategoryIds;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfAdditionCategoryIds)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfAdditionCategoryIds);
            }
            _tmpAdditionCategoryIds = __converters.stringToArray(_tmp_4);
            final boolean _tmpIsPriceVariable;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsPriceVariable);
            _tmpIsPriceVariable = _tmp_5 != 0;
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final PrintAttribute[] _tmpPrintAttributes;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfPrintAttributes)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfPrintAttributes);
            }
            _tmpPrintAttributes = __converters.stringToPrintAttributes(_tmp_6);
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
            _item = new Product(_tmpId,_tmpParentCategoryId,_tmpName,_tmpOrder,_tmpShowInPos,_tmpMeasure,_tmpDescription,_tmpEan,_tmpImageUrl,_tmpPriceLevels,_tmpPrice,_tmpVatId,_tmpTakeawayVatId,_tmpTransitionVatId,_tmpPrinterIds,_tmpAdditionCategoryIds,_tmpIsPriceVariable,_tmpType,_tmpPrintAttributes);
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
  public Object findProductByEan(final String ean,
      final Continuation<? super List<? extends Product>> $completion) {
    final String _sql = "SELECT * FROM product WHERE ean IS NOT NULL AND ean LIKE '%' || ? || '%' AND show_in_pos=1 AND parentCategoryId IN (SELECT id FROM product_category)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (ean == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ean);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<? extends Product>>() {
      @Override
      @NonNull
      public List<? extends Product> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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
          final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Product _item;
            final boolean _tmpShowInPos;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfShowInPos);
            _tmpShowInPos = _tmp != 0;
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
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfPriceLevels)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfPriceLevels);
            }
            _tmpPriceLevels = __converters.stringToPriceLevels(_tmp_1);
            final BigDecimal _tmpPrice;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfPrice);
            }
            _tmpPrice = __converters.stringToBigDecimal(_tmp_2);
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
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfPrinterIds)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfPrinterIds);
            }
            _tmpPrinterIds = __converters.stringToArray(_tmp_3);
            final String[] _tmpAdditionCategoryIds;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfAdditionCategoryIds)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfAdditionCategoryIds);
            }
            _tmpAdditionCategoryIds = __converters.stringToArray(_tmp_4);
            final boolean _tmpIsPriceVariable;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsPriceVariable);
            _tmpIsPriceVariable = _tmp_5 != 0;
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final PrintAttribute[] _tmpPrintAttributes;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfPrintAttributes)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfPrintAttributes);
            }
            _tmpPrintAttributes = __converters.stringToPrintAttributes(_tmp_6);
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
            _item = new Product(_tmpId,_tmpParentCategoryId,_tmpName,_tmpOrder,_tmpShowInPos,_tmpMeasure,_tmpDescription,_tmpEan,_tmpImageUrl,_tmpPriceLevels,_tmpPrice,_tmpVatId,_tmpTakeawayVatId,_tmpTransitionVatId,_tmpPrinterIds,_tmpAdditionCategoryIds,_tmpIsPriceVariable,_tmpType,_tmpPrintAttributes);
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
  public Object getNumberOfRequiredAdditions(final String[] ids,
      final Continuation<? super Integer> $completion) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT COALESCE(SUM(min), 0) FROM addition_category WHERE id IN (");
    final int _inputSize = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND show_in_pos=1 AND min > 0");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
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

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  private void __fetchRelationshipadditionAscomMelbetixMenuapiDbAddition(
      @NonNull final ArrayMap<String, ArrayList<Addition>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchArrayMap(_map, true, (map) -> {
        __fetchRelationshipadditionAscomMelbetixMenuapiDbAddition(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`productId`,`categoryId`,`title`,`additionPrice`,`subtractionPrice`,`vatRate`,`vatId`,`takeawayVatRate`,`takeawayVatId`,`transition_vat_id`,`measure`,`orderIndex` FROM `addition` WHERE `categoryId` IN (");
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
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "categoryId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfProductId = 1;
      final int _cursorIndexOfCategoryId = 2;
      final int _cursorIndexOfTitle = 3;
      final int _cursorIndexOfAdditionPrice = 4;
      final int _cursorIndexOfSubtractionPrice = 5;
      final int _cursorIndexOfVatRate = 6;
      final int _cursorIndexOfVatId = 7;
      final int _cursorIndexOfTakeawayVatRate = 8;
      final int _cursorIndexOfTakeawayVatId = 9;
      final int _cursorIndexOfTransitionVatId = 10;
      final int _cursorIndexOfMeasure = 11;
      final int _cursorIndexOfOrder = 12;
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        if (_cursor.isNull(_itemKeyIndex)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_itemKeyIndex);
        }
        if (_tmpKey != null) {
          final ArrayList<Addition> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final Addition _item_1;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpProductId;
            if (_cursor.isNull(_cursorIndexOfProductId)) {
              _tmpProductId = null;
            } else {
              _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
            }
            final String _tmpCategoryId;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategoryId = null;
            } else {
              _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final BigDecimal _tmpAdditionPrice;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfAdditionPrice)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfAdditionPrice);
            }
            _tmpAdditionPrice = __converters.stringToBigDecimal(_tmp);
            final BigDecimal _tmpSubtractionPrice;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfSubtractionPrice)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfSubtractionPrice);
            }
            _tmpSubtractionPrice = __converters.stringToBigDecimal(_tmp_1);
            final BigDecimal _tmpVatRate;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfVatRate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfVatRate);
            }
            _tmpVatRate = __converters.stringToBigDecimal(_tmp_2);
            final int _tmpVatId;
            _tmpVatId = _cursor.getInt(_cursorIndexOfVatId);
            final BigDecimal _tmpTakeawayVatRate;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfTakeawayVatRate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfTakeawayVatRate);
            }
            _tmpTakeawayVatRate = __converters.stringToBigDecimal(_tmp_3);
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
            final String _tmpMeasure;
            if (_cursor.isNull(_cursorIndexOfMeasure)) {
              _tmpMeasure = null;
            } else {
              _tmpMeasure = _cursor.getString(_cursorIndexOfMeasure);
            }
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _item_1 = new Addition(_tmpId,_tmpProductId,_tmpCategoryId,_tmpTitle,_tmpAdditionPrice,_tmpSubtractionPrice,_tmpVatRate,_tmpVatId,_tmpTakeawayVatRate,_tmpTakeawayVatId,_tmpTransitionVatId,_tmpMeasure,_tmpOrder);
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  private void __fetchRelationshipproductAscomMelbetixMenuapiDbProduct(
      @NonNull final ArrayMap<String, ArrayList<Product>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchArrayMap(_map, true, (map) -> {
        __fetchRelationshipproductAscomMelbetixMenuapiDbProduct(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `show_in_pos`,`measure`,`description`,`ean`,`image_url`,`price_levels`,`price`,`vatId`,`takeawayVatId`,`transition_vat_id`,`printerIds`,`addition_category_array`,`is_price_variable`,`type`,`printAttributes`,`id`,`parentCategoryId`,`name`,`orderIndex` FROM `product` WHERE `parentCategoryId` IN (");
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
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parentCategoryId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfShowInPos = 0;
      final int _cursorIndexOfMeasure = 1;
      final int _cursorIndexOfDescription = 2;
      final int _cursorIndexOfEan = 3;
      final int _cursorIndexOfImageUrl = 4;
      final int _cursorIndexOfPriceLevels = 5;
      final int _cursorIndexOfPrice = 6;
      final int _cursorIndexOfVatId = 7;
      final int _cursorIndexOfTakeawayVatId = 8;
      final int _cursorIndexOfTransitionVatId = 9;
      final int _cursorIndexOfPrinterIds = 10;
      final int _cursorIndexOfAdditionCategoryIds = 11;
      final int _cursorIndexOfIsPriceVariable = 12;
      final int _cursorIndexOfType = 13;
      final int _cursorIndexOfPrintAttributes = 14;
      final int _cursorIndexOfId = 15;
      final int _cursorIndexOfParentCategoryId = 16;
      final int _cursorIndexOfName = 17;
      final int _cursorIndexOfOrder = 18;
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        if (_cursor.isNull(_itemKeyIndex)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_itemKeyIndex);
        }
        if (_tmpKey != null) {
          final ArrayList<Product> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final Product _item_1;
            final boolean _tmpShowInPos;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfShowInPos);
            _tmpShowInPos = _tmp != 0;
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
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfPriceLevels)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfPriceLevels);
            }
            _tmpPriceLevels = __converters.stringToPriceLevels(_tmp_1);
            final BigDecimal _tmpPrice;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfPrice);
            }
            _tmpPrice = __converters.stringToBigDecimal(_tmp_2);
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
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfPrinterIds)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfPrinterIds);
            }
            _tmpPrinterIds = __converters.stringToArray(_tmp_3);
            final String[] _tmpAdditionCategoryIds;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfAdditionCategoryIds)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfAdditionCategoryIds);
            }
            _tmpAdditionCategoryIds = __converters.stringToArray(_tmp_4);
            final boolean _tmpIsPriceVariable;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsPriceVariable);
            _tmpIsPriceVariable = _tmp_5 != 0;
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final PrintAttribute[] _tmpPrintAttributes;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfPrintAttributes)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfPrintAttributes);
            }
            _tmpPrintAttributes = __converters.stringToPrintAttributes(_tmp_6);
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
            _item_1 = new Product(_tmpId,_tmpParentCategoryId,_tmpName,_tmpOrder,_tmpShowInPos,_tmpMeasure,_tmpDescription,_tmpEan,_tmpImageUrl,_tmpPriceLevels,_tmpPrice,_tmpVatId,_tmpTakeawayVatId,_tmpTransitionVatId,_tmpPrinterIds,_tmpAdditionCategoryIds,_tmpIsPriceVariable,_tmpType,_tmpPrintAttributes);
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
