package com.melbetix.storyouspay.checkout;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of CheckoutDatabase holding the Checkout and Payment tables.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CheckoutDatabase_Impl extends CheckoutDatabase {
  private volatile CheckoutDao _checkoutDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 3 is the schema version. It must match the version the database is declared with, or Room
    // runs migrations.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is assigned by SQLite. psCode gets a non-unique index, so several checkouts may share
        // a code.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Checkout` (`psCode` TEXT NOT NULL, `originPrice` TEXT NOT NULL, `discount` TEXT NOT NULL, `personsCount` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Checkout_psCode` ON `Checkout` (`psCode`)");
        // Each payment points to a Checkout id. Deleting a checkout deletes its payments, but only
        // while foreign keys are enabled on the connection.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Payment` (`paymentId` TEXT NOT NULL, `checkoutId` INTEGER NOT NULL, `value` TEXT NOT NULL, `tips` TEXT NOT NULL, `rounding` TEXT NOT NULL, `method` TEXT NOT NULL, `transaction` TEXT, PRIMARY KEY(`paymentId`), FOREIGN KEY(`checkoutId`) REFERENCES `Checkout`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Payment_checkoutId` ON `Payment` (`checkoutId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the identity hash passed to RoomOpenHelper below. Room compares the
        // two on open to detect schema changes.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c4530437371a5962cfc649d66ec25a36')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used for destructive migration. Callbacks are told only after both tables are gone.
        _db.execSQL("DROP TABLE IF EXISTS `Checkout`");
        _db.execSQL("DROP TABLE IF EXISTS `Payment`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database must be set before the invalidation tracker is initialised on it.
        mDatabase = _db;
        // SQLite leaves foreign key enforcement off per connection. Without this line, the cascade
        // delete on Payment would not happen.
        _db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Compares the expected layout with the real tables. Any difference fails the open, with
        // both descriptions in the message.
        final HashMap<String, TableInfo.Column> _columnsCheckout = new HashMap<String, TableInfo.Column>(5);
        _columnsCheckout.put("psCode", new TableInfo.Column("psCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCheckout.put("originPrice", new TableInfo.Column("originPrice", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCheckout.put("discount", new TableInfo.Column("discount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCheckout.put("personsCount", new TableInfo.Column("personsCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Primary key position 1 marks id as the key column. 0 means not part of the key.
        _columnsCheckout.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCheckout = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCheckout = new HashSet<TableInfo.Index>(1);
        _indicesCheckout.add(new TableInfo.Index("index_Checkout_psCode", false, Arrays.asList("psCode"), Arrays.asList("ASC")));
        final TableInfo _infoCheckout = new TableInfo("Checkout", _columnsCheckout, _foreignKeysCheckout, _indicesCheckout);
        final TableInfo _existingCheckout = TableInfo.read(_db, "Checkout");
        if (!_infoCheckout.equals(_existingCheckout)) {
          return new RoomOpenHelper.ValidationResult(false, "Checkout(com.melbetix.storyouspay.checkout.Checkout).\n"
                  + " Expected:\n" + _infoCheckout + "\n"
                  + " Found:\n" + _existingCheckout);
        }
        final HashMap<String, TableInfo.Column> _columnsPayment = new HashMap<String, TableInfo.Column>(7);
        _columnsPayment.put("paymentId", new TableInfo.Column("paymentId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("checkoutId", new TableInfo.Column("checkoutId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("tips", new TableInfo.Column("tips", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("rounding", new TableInfo.Column("rounding", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("method", new TableInfo.Column("method", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // transaction is the only nullable column, as in the CREATE statement.
        _columnsPayment.put("transaction", new TableInfo.Column("transaction", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPayment = new HashSet<TableInfo.ForeignKey>(1);
        // The arguments are the referenced table, on delete (CASCADE), on update (NO ACTION), the
        // local columns and the referenced columns.
        _foreignKeysPayment.add(new TableInfo.ForeignKey("Checkout", "CASCADE", "NO ACTION", Arrays.asList("checkoutId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesPayment = new HashSet<TableInfo.Index>(1);
        _indicesPayment.add(new TableInfo.Index("index_Payment_checkoutId", false, Arrays.asList("checkoutId"), Arrays.asList("ASC")));
        final TableInfo _infoPayment = new TableInfo("Payment", _columnsPayment, _foreignKeysPayment, _indicesPayment);
        final TableInfo _existingPayment = TableInfo.read(_db, "Payment");
        if (!_infoPayment.equals(_existingPayment)) {
          return new RoomOpenHelper.ValidationResult(false, "Payment(com.melbetix.storyouspay.checkout.Payment).\n"
                  + " Expected:\n" + _infoPayment + "\n"
                  + " Found:\n" + _existingPayment);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c4530437371a5962cfc649d66ec25a36", "b69d7463e0f60bfefee0bd45e3d85c09");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Queries observing "Checkout" or "Payment" are invalidated when either table changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Checkout","Payment");
  }

  @Override
  public void clearAllTables() {
    // Deleting and vacuuming block, so calling this on the main thread throws.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Deferring checks until commit lets Checkout be emptied before Payment. At commit both
      // tables are empty, so no violation remains.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `Checkout`");
      _db.execSQL("DELETE FROM `Payment`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Checkpoints the WAL so the deleted pages leave the log file before VACUUM.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CheckoutDao.class, CheckoutDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public CheckoutDao checkouts() {
    // Double-checked locking on a volatile field gives one DAO per database without locking on
    // every call.
    if (_checkoutDao != null) {
      return _checkoutDao;
    } else {
      synchronized(this) {
        if(_checkoutDao == null) {
          _checkoutDao = new CheckoutDao_Impl(this);
        }
        return _checkoutDao;
      }
    }
  }
}
