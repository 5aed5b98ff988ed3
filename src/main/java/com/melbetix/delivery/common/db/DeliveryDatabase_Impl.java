/*
 * Builds and opens the Room database that holds delivery orders in a single DeliveryOrder table.
 * createOpenHelper supplies a delegate that creates, drops, opens and checks that table, then
 * hands it to the SQLite open-helper factory from the configuration. The invalidation tracker
 * watches the same table, so observed queries run again after writes. clearAllTables empties the
 * table inside a transaction and then compacts the file. deliveryDao creates one DAO on first use
 * and shares it with every caller.
 */
package com.melbetix.delivery.common.db;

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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of DeliveryDatabase holding the DeliveryOrder table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DeliveryDatabase_Impl extends DeliveryDatabase {
  // Written once under the lock in deliveryDao and read without it; volatile makes a thread that
  // sees a non-null value also see a fully built DAO.
  private volatile DeliveryDao _deliveryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 1 is the schema version. The two hash arguments after the delegate must equal the hash that
    // createAllTables writes; a stored file with a different hash counts as a schema change.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Nullability here must match the Column entries in onValidateSchema, or opening fails.
        // For example, deliveryTime is a nullable INTEGER and lastModifiedAt is a NOT NULL
        // INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DeliveryOrder` (`orderId` TEXT NOT NULL, `deliveryTime` INTEGER, `deliveryOnTime` INTEGER, `deliveryType` TEXT NOT NULL, `discountWithVat` TEXT, `items` TEXT NOT NULL, `state` TEXT NOT NULL, `alreadyPaid` INTEGER NOT NULL, `autoConfirm` INTEGER, `provider` TEXT NOT NULL, `note` TEXT, `lastModifiedAt` INTEGER NOT NULL, `customerName` TEXT NOT NULL, `customerDeliveryAddress` TEXT, `customerDeliveryAddressLat` REAL, `customerDeliveryAddressLong` REAL, `customerPhoneNumber` TEXT, `customerEmail` TEXT, `deskId` TEXT, `deskCode` TEXT, `deskName` TEXT, `tipWithVat` TEXT, `timing` TEXT, PRIMARY KEY(`orderId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps one row per id, so running creation again overwrites the stored
        // hash instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3d047298faf46a469cfa59e67be6fbb7')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs on destructive migration; the table is dropped first, so callbacks see the empty
        // database.
        _db.execSQL("DROP TABLE IF EXISTS `DeliveryOrder`");
        // The null check covers a database built without callbacks; the same guard appears in
        // onCreate and onOpen.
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
        // mDatabase is set before the tracker starts and before callbacks run, because both may
        // reach the database through this instance.
        mDatabase = _db;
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
        // A Column's fourth argument is its primary-key position: 1 for orderId and 0 for the
        // other 22. The third argument must match NOT NULL in the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsDeliveryOrder = new HashMap<String, TableInfo.Column>(23);
        _columnsDeliveryOrder.put("orderId", new TableInfo.Column("orderId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryOrder.put("deliveryTime", new TableInfo.Column("deliveryTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryOrder.put("deliveryOnTime", new TableInfo.Column("deliveryOnTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryOrder.put("deliveryType", new TableInfo.Column("deliveryType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryOrder.put("discountWithVat", new TableInfo.Column("discountWithVat", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryOrder.put("items", new TableInfo.Column("items", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryOrder.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryOrder.put("alreadyPaid", new TableInfo.Column("alreadyPaid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryOrder.put("autoConfirm", new TableInfo.Column("autoConfirm", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryOrder.put("provider", new TableInfo.Column("provider", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryOrder.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryOrder.put("lastModifiedAt", new TableInfo.Column("lastModifiedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryOrder.put("customerName", new TableInfo.Column("customerName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryOrder.put("customerDeliveryAddress", new TableInfo.Column("customerDeliveryAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryOrder.put("customerDeliveryAddressLat", new TableInfo.Column("customerDeliveryAddressLat", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryOrder.put("customerDeliveryAddressLong", new TableInfo.Column("customerDeliveryAddressLong", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryOrder.put("customerPhoneNumber", new TableInfo.Column("customerPhoneNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryOrder.put("customerEmail", new TableInfo.Column("customerEmail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryOrder.put("deskId", new TableInfo.Column("deskId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryOrder.put("deskCode", new TableInfo.Column("deskCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryOrder.put("deskName", new TableInfo.Column("deskName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryOrder.put("tipWithVat", new TableInfo.Column("tipWithVat", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeliveryOrder.put("timing", new TableInfo.Column("timing", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeliveryOrder = new HashSet<TableInfo.ForeignKey>(0);
        // Both sets are empty, so an index or foreign key added to the table on disk makes
        // validation fail.
        final HashSet<TableInfo.Index> _indicesDeliveryOrder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeliveryOrder = new TableInfo("DeliveryOrder", _columnsDeliveryOrder, _foreignKeysDeliveryOrder, _indicesDeliveryOrder);
        // The schema actually found in the file; equals compares the table name, columns, foreign
        // keys and indices.
        final TableInfo _existingDeliveryOrder = TableInfo.read(_db, "DeliveryOrder");
        if (!_infoDeliveryOrder.equals(_existingDeliveryOrder)) {
          // Returning false makes the open fail with this message, which shows the expected and
          // found schemas side by side.
          return new RoomOpenHelper.ValidationResult(false, "DeliveryOrder(com.melbetix.delivery.common.db.DeliveryOrder).\n"
                  + " Expected:\n" + _infoDeliveryOrder + "\n"
                  + " Found:\n" + _existingDeliveryOrder);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3d047298faf46a469cfa59e67be6fbb7", "3d047298faf46a469cfa59e67be6fbb7");
    // configuration.name is the file name; a null name opens an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables or views, so only writes to DeliveryOrder invalidate observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DeliveryOrder");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the delete and VACUUM below can be slow.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // If the DELETE throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // delete back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `DeliveryOrder`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even after a failed delete. The checkpoint moves WAL pages into the main file so
      // VACUUM can shrink it, and VACUUM is skipped while an outer transaction is still open
      // because it cannot run inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO class to the converter classes its implementation needs, so Room can check that
    // each one was supplied.
    _typeConvertersMap.put(DeliveryDao.class, DeliveryDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations are declared, so both this set and the list below are empty.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // The specs map is not read, because there is nothing to build from it.
    return new ArrayList<Migration>();
  }

  @Override
  public DeliveryDao deliveryDao() {
    // Fast path without the lock. The second null check inside the lock makes two racing threads
    // get the same instance.
    if (_deliveryDao != null) {
      return _deliveryDao;
    } else {
      synchronized(this) {
        if(_deliveryDao == null) {
          _deliveryDao = new DeliveryDao_Impl(this);
        }
        return _deliveryDao;
      }
    }
  }
}
