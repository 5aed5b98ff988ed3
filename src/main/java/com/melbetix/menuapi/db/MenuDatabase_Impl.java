package com.melbetix.menuapi.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.annotation.processing.Generated;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class MenuDatabase_Impl extends MenuDatabase {
  private volatile MenuDao _menuDao;

  private volatile TimedMenuDao _timedMenuDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(18) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `product_category` (`pos_name` TEXT, `color` TEXT, `icon` INTEGER, `id` TEXT NOT NULL, `parentCategoryId` TEXT, `name` TEXT, `orderIndex` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `product` (`show_in_pos` INTEGER NOT NULL, `measure` TEXT NOT NULL, `description` TEXT, `ean` TEXT, `image_url` TEXT, `price_levels` TEXT, `price` TEXT, `vatId` INTEGER, `takeawayVatId` INTEGER, `transition_vat_id` INTEGER, `printerIds` TEXT, `addition_category_array` TEXT NOT NULL, `is_price_variable` INTEGER NOT NULL, `type` TEXT NOT NULL, `printAttributes` TEXT, `id` TEXT NOT NULL, `parentCategoryId` TEXT, `name` TEXT, `orderIndex` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_product_addition_category_array` ON `product` (`addition_category_array`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `timed_product` (`since` INTEGER NOT NULL, `till` INTEGER NOT NULL, `show_in_pos` INTEGER NOT NULL, `measure` TEXT NOT NULL, `description` TEXT, `ean` TEXT, `image_url` TEXT, `price_levels` TEXT, `price` TEXT, `vatId` INTEGER, `takeawayVatId` INTEGER, `transition_vat_id` INTEGER, `printerIds` TEXT, `addition_category_array` TEXT NOT NULL, `is_price_variable` INTEGER NOT NULL, `type` TEXT NOT NULL, `printAttributes` TEXT, `id` TEXT NOT NULL, `parentCategoryId` TEXT, `name` TEXT, `orderIndex` INTEGER NOT NULL, PRIMARY KEY(`id`, `since`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `addition` (`id` TEXT NOT NULL, `productId` TEXT NOT NULL, `categoryId` TEXT NOT NULL, `title` TEXT NOT NULL, `additionPrice` TEXT NOT NULL, `subtractionPrice` TEXT NOT NULL, `vatRate` TEXT NOT NULL, `vatId` INTEGER NOT NULL, `takeawayVatRate` TEXT, `takeawayVatId` INTEGER, `transition_vat_id` INTEGER, `measure` TEXT, `orderIndex` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_addition_productId` ON `addition` (`productId`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_addition_categoryId` ON `addition` (`categoryId`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `addition_category` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `min` REAL, `max` REAL, `show_in_pos` INTEGER NOT NULL, `orderIndex` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `virtual_product` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `measure` TEXT NOT NULL, `vatRate` TEXT NOT NULL, `vatId` INTEGER NOT NULL, `transitionVatId` INTEGER, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `remaining` (`productId` TEXT NOT NULL, `amount` REAL NOT NULL, PRIMARY KEY(`productId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8154eb212f4727b8d352a653bff0788a')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `product_category`");
        db.execSQL("DROP TABLE IF EXISTS `product`");
        db.execSQL("DROP TABLE IF EXISTS `timed_product`");
        db.execSQL("DROP TABLE IF EXISTS `addition`");
        db.execSQL("DROP TABLE IF EXISTS `addition_category`");
        db.execSQL("DROP TABLE IF EXISTS `virtual_product`");
        db.execSQL("DROP TABLE IF EXISTS `remaining`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsProductCategory = new HashMap<String, TableInfo.Column>(7);
        _columnsProductCategory.put("pos_name", new TableInfo.Column("pos_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductCategory.put("color", new TableInfo.Column("color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductCategory.put("icon", new TableInfo.Column("icon", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductCategory.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductCategory.put("parentCategoryId", new TableInfo.Column("parentCategoryId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductCategory.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductCategory.put("orderIndex", new TableInfo.Column("orderIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProductCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProductCategory = new TableInfo("product_category", _columnsProductCategory, _foreignKeysProductCategory, _indicesProductCategory);
        final TableInfo _existingProductCategory = TableInfo.read(db, "product_category");
        if (!_infoProductCategory.equals(_existingProductCategory)) {
          return new RoomOpenHelper.ValidationResult(false, "product_category(com.melbetix.menuapi.db.ProductCategory).\n"
                  + " Expected:\n" + _infoProductCategory + "\n"
                  + " Found:\n" + _existingProductCategory);
        }
        final HashMap<String, TableInfo.Column> _columnsProduct = new HashMap<String, TableInfo.Column>(19);
        _columnsProduct.put("show_in_pos", new TableInfo.Column("show_in_pos", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("measure", new TableInfo.Column("measure", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("ean", new TableInfo.Column("ean", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("price_levels", new TableInfo.Column("price_levels", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("price", new TableInfo.Column("price", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("vatId", new TableInfo.Column("vatId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("takeawayVatId", new TableInfo.Column("takeawayVatId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("transition_vat_id", new TableInfo.Column("transition_vat_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("printerIds", new TableInfo.Column("printerIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("addition_category_array", new TableInfo.Column("addition_category_array", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("is_price_variable", new TableInfo.Column("is_price_variable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("printAttributes", new TableInfo.Column("printAttributes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("parentCategoryId", new TableInfo.Column("parentCategoryId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("orderIndex", new TableInfo.Column("orderIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProduct = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProduct = new HashSet<TableInfo.Index>(1);
        _indicesProduct.add(new TableInfo.Index("index_product_addition_category_array", false, Arrays.asList("addition_category_array"), Arrays.asList("ASC")));
        final TableInfo _infoProduct = new TableInfo("product", _columnsProduct, _foreignKeysProduct, _indicesProduct);
        final TableInfo _existingProduct = TableInfo.read(db, "product");
        if (!_infoProduct.equals(_existingProduct)) {
          return new RoomOpenHelper.ValidationResult(false, "product(com.melbetix.menuapi.db.Product).\n"
                  + " Expected:\n" + _infoProduct + "\n"
                  + " Found:\n" + _existingProduct);
        }
        final HashMap<String, TableInfo.Column> _columnsTimedProduct = new HashMap<String, TableInfo.Column>(21);
        _columnsTimedProduct.put("since", new TableInfo.Column("since", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimedProduct.put("till", new TableInfo.Column("till", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimedProduct.put("show_in_pos", new TableInfo.Column("show_in_pos", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimedProduct.put("measure", new TableInfo.Column("measure", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimedProduct.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimedProduct.put("ean", new TableInfo.Column("ean", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimedProduct.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimedProduct.put("price_levels", new TableInfo.Column("price_levels", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimedProduct.put("price", new TableInfo.Column("price", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimedProduct.put("vatId", new TableInfo.Column("vatId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimedProduct.put("takeawayVatId", new TableInfo.Column("takeawayVatId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimedProduct.put("transition_vat_id", new TableInfo.Column("transition_vat_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimedProduct.put("printerIds", new TableInfo.Column("printerIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimedProduct.put("addition_category_array", new TableInfo.Column("addition_category_array", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimedProduct.put("is_price_variable", new TableInfo.Column("is_price_variable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimedProduct.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimedProduct.put("printAttributes", new TableInfo.Column("printAttributes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimedProduct.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimedProduct.put("parentCategoryId", new TableInfo.Column("parentCategoryId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimedProduct.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimedProduct.put("orderIndex", new TableInfo.Column("orderIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTimedProduct = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTimedProduct = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTimedProduct = new TableInfo("timed_product", _columnsTimedProduct, _foreignKeysTimedProduct, _indicesTimedProduct);
        final TableInfo _existingTimedProduct = TableInfo.read(db, "timed_product");
        if (!_infoTimedProduct.equals(_existingTimedProduct)) {
          return new RoomOpenHelper.ValidationResult(false, "timed_product(com.melbetix.menuapi.db.TimedProduct).\n"
                  + " Expected:\n" + _infoTimedProduct + "\n"
                  + " Found:\n" + _existingTimedProduct);
        }
        final HashMap<String, TableInfo.Column> _columnsAddition = new HashMap<String, TableInfo.Column>(13);
        _columnsAddition.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddition.put("productId", new TableInfo.Column("productId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddition.put("categoryId", new TableInfo.Column("categoryId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddition.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddition.put("additionPrice", new TableInfo.Column("additionPrice", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddition.put("subtractionPrice", new TableInfo.Column("subtractionPrice", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddition.put("vatRate", new TableInfo.Column("vatRate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddition.put("vatId", new TableInfo.Column("vatId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddition.put("takeawayVatRate", new TableInfo.Column("takeawayVatRate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddition.put("takeawayVatId", new TableInfo.Column("takeawayVatId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddition.put("transition_vat_id", new TableInfo.Column("transition_vat_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddition.put("measure", new TableInfo.Column("measure", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddition.put("orderIndex", new TableInfo.Column("orderIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAddition = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAddition = new HashSet<TableInfo.Index>(2);
        _indicesAddition.add(new TableInfo.Index("index_addition_productId", false, Arrays.asList("productId"), Arrays.asList("ASC")));
        _indicesAddition.add(new TableInfo.Index("index_addition_categoryId", false, Arrays.asList("categoryId"), Arrays.asList("ASC")));
        final TableInfo _infoAddition = new TableInfo("addition", _columnsAddition, _foreignKeysAddition, _indicesAddition);
        final TableInfo _existingAddition = TableInfo.read(db, "addition");
        if (!_infoAddition.equals(_existingAddition)) {
          return new RoomOpenHelper.ValidationResult(false, "addition(com.melbetix.menuapi.db.Addition).\n"
                  + " Expected:\n" + _infoAddition + "\n"
                  + " Found:\n" + _existingAddition);
        }
        final HashMap<String, TableInfo.Column> _columnsAdditionCategory = new HashMap<String, TableInfo.Column>(6);
        _columnsAdditionCategory.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdditionCategory.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdditionCategory.put("min", new TableInfo.Column("min", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdditionCategory.put("max", new TableInfo.Column("max", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdditionCategory.put("show_in_pos", new TableInfo.Column("show_in_pos", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdditionCategory.put("orderIndex", new TableInfo.Column("orderIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdditionCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdditionCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdditionCategory = new TableInfo("addition_category", _columnsAdditionCategory, _foreignKeysAdditionCategory, _indicesAdditionCategory);
        final TableInfo _existingAdditionCategory = TableInfo.read(db, "addition_category");
        if (!_infoAdditionCategory.equals(_existingAdditionCategory)) {
          return new RoomOpenHelper.ValidationResult(false, "addition_category(com.melbetix.menuapi.db.AdditionCategory).\n"
                  + " Expected:\n" + _infoAdditionCategory + "\n"
                  + " Found:\n" + _existingAdditionCategory);
        }
        final HashMap<String, TableInfo.Column> _columnsVirtualProduct = new HashMap<String, TableInfo.Column>(7);
        _columnsVirtualProduct.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirtualProduct.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirtualProduct.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirtualProduct.put("measure", new TableInfo.Column("measure", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirtualProduct.put("vatRate", new TableInfo.Column("vatRate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirtualProduct.put("vatId", new TableInfo.Column("vatId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirtualProduct.put("transitionVatId", new TableInfo.Column("transitionVatId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVirtualProduct = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVirtualProduct = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVirtualProduct = new TableInfo("virtual_product", _columnsVirtualProduct, _foreignKeysVirtualProduct, _indicesVirtualProduct);
        final TableInfo _existingVirtualProduct = TableInfo.read(db, "virtual_product");
        if (!_infoVirtualProduct.equals(_existingVirtualProduct)) {
          return new RoomOpenHelper.ValidationResult(false, "virtual_product(com.melbetix.menuapi.db.VirtualProduct).\n"
                  + " Expected:\n" + _infoVirtualProduct + "\n"
                  + " Found:\n" + _existingVirtualProduct);
        }
        final HashMap<String, TableInfo.Column> _columnsRemaining = new HashMap<String, TableInfo.Column>(2);
        _columnsRemaining.put("productId", new TableInfo.Column("productId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRemaining.put("amount", new TableInfo.Column("amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRemaining = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRemaining = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRemaining = new TableInfo("remaining", _columnsRemaining, _foreignKeysRemaining, _indicesRemaining);
        final TableInfo _existingRemaining = TableInfo.read(db, "remaining");
        if (!_infoRemaining.equals(_existingRemaining)) {
          return new RoomOpenHelper.ValidationResult(false, "remaining(com.melbetix.menuapi.db.RemainingAmount).\n"
                  + " Expected:\n" + _infoRemaining + "\n"
                  + " Found:\n" + _existingRemaining);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8154eb212f4727b8d352a653bff0788a", "6d31f1b3a4c9a25f6ebcbb8cf4221fb1");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "product_category","product","timed_product","addition","addition_category","virtual_product","remaining");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `product_category`");
      _db.execSQL("DELETE FROM `product`");
      _db.execSQL("DELETE FROM `timed_product`");
      _db.execSQL("DELETE FROM `addition`");
      _db.execSQL("DELETE FROM `addition_category`");
      _db.execSQL("DELETE FROM `virtual_product`");
      _db.execSQL("DELETE FROM `remaining`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(MenuDao.class, MenuDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TimedMenuDao.class, TimedMenuDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public MenuDao menuDao() {
    if (_menuDao != null) {
      return _menuDao;
    } else {
      synchronized(this) {
        if(_menuDao == null) {
          _menuDao = new MenuDao_Impl(this);
        }
        return _menuDao;
      }
    }
  }

  @Override
  public TimedMenuDao timedMenuDao() {
    if (_timedMenuDao != null) {
      return _timedMenuDao;
    } else {
      synchronized(this) {
        if(_timedMenuDao == null) {
          _timedMenuDao = new TimedMenuDao_Impl(this);
        }
        return _timedMenuDao;
      }
    }
  }
}
