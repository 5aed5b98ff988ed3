package com.melbetix.bills.db;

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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.annotation.processing.Generated;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class BillsDatabase_Impl extends BillsDatabase {
  private volatile BillsDao _billsDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `CachedBill` (`billId` TEXT NOT NULL, `paymentBillId` INTEGER, `billImage` TEXT, `billImageLores` TEXT, `createdAt` INTEGER NOT NULL, `createdBy` TEXT NOT NULL, `currencyCode` TEXT NOT NULL, `customerId` TEXT NOT NULL, `customTitle` TEXT, `customText` TEXT, `desk` TEXT, `discount` TEXT NOT NULL, `finalPrice` TEXT NOT NULL, `finalPriceWithoutTax` TEXT NOT NULL, `fiscalData` TEXT, `fiscalized` INTEGER NOT NULL, `fiscalizedAt` INTEGER, `invoiceData` TEXT, `issuedAsVatPayer` INTEGER NOT NULL, `merchant` TEXT, `orderProvider` TEXT, `paidAt` INTEGER, `paidBy` TEXT, `paymentMethod` TEXT NOT NULL, `personCount` INTEGER NOT NULL, `refunded` INTEGER NOT NULL, `refundedBillIdentifier` TEXT, `rounding` TEXT NOT NULL, `sessionCreated` INTEGER NOT NULL, `taxSummaries` TEXT, `tips` TEXT NOT NULL, `transactionId` TEXT, `transaction` TEXT, `additionalPrintData` TEXT, `items` TEXT NOT NULL, PRIMARY KEY(`billId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'dc8d273c471955a3b48be4c434e606a9')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `CachedBill`");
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
        final HashMap<String, TableInfo.Column> _columnsCachedBill = new HashMap<String, TableInfo.Column>(35);
        _columnsCachedBill.put("billId", new TableInfo.Column("billId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedBill.put("paymentBillId", new TableInfo.Column("paymentBillId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedBill.put("billImage", new TableInfo.Column("billImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedBill.put("billImageLores", new TableInfo.Column("billImageLores", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedBill.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedBill.put("createdBy", new TableInfo.Column("createdBy", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedBill.put("currencyCode", new TableInfo.Column("currencyCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedBill.put("customerId", new TableInfo.Column("customerId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedBill.put("customTitle", new TableInfo.Column("customTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedBill.put("customText", new TableInfo.Column("customText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedBill.put("desk", new TableInfo.Column("desk", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedBill.put("discount", new TableInfo.Column("discount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedBill.put("finalPrice", new TableInfo.Column("finalPrice", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedBill.put("finalPriceWithoutTax", new TableInfo.Column("finalPriceWithoutTax", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedBill.put("fiscalData", new TableInfo.Column("fiscalData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedBill.put("fiscalized", new TableInfo.Column("fiscalized", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedBill.put("fiscalizedAt", new TableInfo.Column("fiscalizedAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedBill.put("invoiceData", new TableInfo.Column("invoiceData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedBill.put("issuedAsVatPayer", new TableInfo.Column("issuedAsVatPayer", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedBill.put("merchant", new TableInfo.Column("merchant", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedBill.put("orderProvider", new TableInfo.Column("orderProvider", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedBill.put("paidAt", new TableInfo.Column("paidAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedBill.put("paidBy", new TableInfo.Column("paidBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedBill.put("paymentMethod", new TableInfo.Column("paymentMethod", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedBill.put("personCount", new TableInfo.Column("personCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedBill.put("refunded", new TableInfo.Column("refunded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedBill.put("refundedBillIdentifier", new TableInfo.Column("refundedBillIdentifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedBill.put("rounding", new TableInfo.Column("rounding", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedBill.put("sessionCreated", new TableInfo.Column("sessionCreated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedBill.put("taxSummaries", new TableInfo.Column("taxSummaries", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedBill.put("tips", new TableInfo.Column("tips", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedBill.put("transactionId", new TableInfo.Column("transactionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedBill.put("transaction", new TableInfo.Column("transaction", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedBill.put("additionalPrintData", new TableInfo.Column("additionalPrintData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCachedBill.put("items", new TableInfo.Column("items", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCachedBill = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCachedBill = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCachedBill = new TableInfo("CachedBill", _columnsCachedBill, _foreignKeysCachedBill, _indicesCachedBill);
        final TableInfo _existingCachedBill = TableInfo.read(db, "CachedBill");
        if (!_infoCachedBill.equals(_existingCachedBill)) {
          return new RoomOpenHelper.ValidationResult(false, "CachedBill(com.melbetix.bills.db.CachedBill).\n"
                  + " Expected:\n" + _infoCachedBill + "\n"
                  + " Found:\n" + _existingCachedBill);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "dc8d273c471955a3b48be4c434e606a9", "12ecbdbc5c798b990d5de9e45a1baf0a");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CachedBill");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `CachedBill`");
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
    _typeConvertersMap.put(BillsDao.class, BillsDao_Impl.getRequiredConverters());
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
  public BillsDao billsDao() {
    if (_billsDao != null) {
      return _billsDao;
    } else {
      synchronized(this) {
        if(_billsDao == null) {
          _billsDao = new BillsDao_Impl(this);
        }
        return _billsDao;
      }
    }
  }
}
