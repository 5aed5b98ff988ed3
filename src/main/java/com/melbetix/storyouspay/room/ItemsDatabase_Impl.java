package com.melbetix.storyouspay.room;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ItemsDatabase_Impl extends ItemsDatabase {
  // Volatile so the double-checked lazy creation in searchRankDao() publishes a fully built DAO to
  // other threads.
  private volatile SearchRankDao _searchRankDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Version 2 and the identity hash written below must match the hash passed with this delegate;
    // otherwise Room treats the stored schema as different and migrates or fails on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `item_search_rank` (`item_id` TEXT NOT NULL, `rank` INTEGER NOT NULL, `last_order` INTEGER NOT NULL, PRIMARY KEY(`item_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the schema identity hash that Room reads on open to detect schema changes.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '835820e29074f33bd92bc94a1112810c')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Drops the table during a destructive migration, then tells each registered callback
        // about it.
        db.execSQL("DROP TABLE IF EXISTS `item_search_rank`");
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase is assigned before the invalidation tracker is initialised, because the
        // tracker works through this open database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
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
        final HashMap<String, TableInfo.Column> _columnsItemSearchRank = new HashMap<String, TableInfo.Column>(3);
        // item_id has primary-key position 1; rank and last_order use 0, meaning they are not part
        // of the key.
        _columnsItemSearchRank.put("item_id", new TableInfo.Column("item_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItemSearchRank.put("rank", new TableInfo.Column("rank", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItemSearchRank.put("last_order", new TableInfo.Column("last_order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysItemSearchRank = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesItemSearchRank = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoItemSearchRank = new TableInfo("item_search_rank", _columnsItemSearchRank, _foreignKeysItemSearchRank, _indicesItemSearchRank);
        final TableInfo _existingItemSearchRank = TableInfo.read(db, "item_search_rank");
        // Any difference in columns, types, nullability or keys makes validation fail with the
        // expected and found tables in the message.
        if (!_infoItemSearchRank.equals(_existingItemSearchRank)) {
          return new RoomOpenHelper.ValidationResult(false, "item_search_rank(com.melbetix.storyouspay.room.model.ItemSearchRank).\n"
                  + " Expected:\n" + _infoItemSearchRank + "\n"
                  + " Found:\n" + _existingItemSearchRank);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "835820e29074f33bd92bc94a1112810c", "6d8ff4b153b45c714a84e63ac2dc10ed");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "item_search_rank");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since it deletes rows and may vacuum.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `item_search_rank`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run after the transaction ends. VACUUM is skipped while an outer
      // transaction is still open, because SQLite refuses to vacuum inside one.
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
    _typeConvertersMap.put(SearchRankDao.class, SearchRankDao_Impl.getRequiredConverters());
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
  public SearchRankDao searchRankDao() {
    if (_searchRankDao != null) {
      return _searchRankDao;
    } else {
      // Double-checked locking: at most one DAO instance per database.
      synchronized(this) {
        if(_searchRankDao == null) {
          _searchRankDao = new SearchRankDao_Impl(this);
        }
        return _searchRankDao;
      }
    }
  }
}
