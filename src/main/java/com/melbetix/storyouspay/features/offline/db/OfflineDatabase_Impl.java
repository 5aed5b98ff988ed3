package com.melbetix.storyouspay.features.offline.db;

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
public final class OfflineDatabase_Impl extends OfflineDatabase {
  private volatile OfflineNoncesDao _offlineNoncesDao;

  private volatile OfflinePrintsDao _offlinePrintsDao;

  private volatile RequestsQueueDao _requestsQueueDao;

  private volatile MessageApiDao _messageApiDao;

  private volatile LocalPrintsDao _localPrintsDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(40) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `RequestsQueue` (`nonce` INTEGER, `data` TEXT NOT NULL, `connectionName` TEXT NOT NULL, `containerName` TEXT NOT NULL, `psCode` TEXT NOT NULL, `keyDo` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `reason` TEXT NOT NULL, `lastTry` INTEGER, `containsInit` INTEGER NOT NULL, `synced` INTEGER NOT NULL, PRIMARY KEY(`nonce`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `NoncesProcessed` (`nonce` INTEGER NOT NULL, `processedAt` INTEGER NOT NULL, PRIMARY KEY(`nonce`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_NoncesProcessed_processedAt` ON `NoncesProcessed` (`processedAt`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Prints` (`nonce` INTEGER NOT NULL, `data` TEXT NOT NULL, `printerId` TEXT NOT NULL, PRIMARY KEY(`nonce`, `printerId`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Prints_nonce` ON `Prints` (`nonce`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `messageApiQueue` (`type` TEXT NOT NULL, `messageId` TEXT NOT NULL, `status` TEXT NOT NULL, `lastActivity` INTEGER NOT NULL, PRIMARY KEY(`messageId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `PrintTask` (`id` TEXT NOT NULL, `bill` TEXT NOT NULL, `template` INTEGER NOT NULL, `clientTs` INTEGER NOT NULL, `deskCode` TEXT, `psNumber` TEXT, `psTitle` TEXT, `psTimestamp` INTEGER NOT NULL, `isStarted` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `PrinterState` (`stateId` TEXT NOT NULL, `printerId` TEXT, `printId` TEXT NOT NULL, `state` INTEGER NOT NULL, PRIMARY KEY(`stateId`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_PrinterState_printId` ON `PrinterState` (`printId`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_PrinterState_printerId` ON `PrinterState` (`printerId`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '82ec4e7ff62fef7e1d1efd383830277c')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `RequestsQueue`");
        db.execSQL("DROP TABLE IF EXISTS `NoncesProcessed`");
        db.execSQL("DROP TABLE IF EXISTS `Prints`");
        db.execSQL("DROP TABLE IF EXISTS `messageApiQueue`");
        db.execSQL("DROP TABLE IF EXISTS `PrintTask`");
        db.execSQL("DROP TABLE IF EXISTS `PrinterState`");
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
        final HashMap<String, TableInfo.Column> _columnsRequestsQueue = new HashMap<String, TableInfo.Column>(11);
        _columnsRequestsQueue.put("nonce", new TableInfo.Column("nonce", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsQueue.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsQueue.put("connectionName", new TableInfo.Column("connectionName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsQueue.put("containerName", new TableInfo.Column("containerName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsQueue.put("psCode", new TableInfo.Column("psCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsQueue.put("keyDo", new TableInfo.Column("keyDo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsQueue.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsQueue.put("reason", new TableInfo.Column("reason", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsQueue.put("lastTry", new TableInfo.Column("lastTry", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsQueue.put("containsInit", new TableInfo.Column("containsInit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsQueue.put("synced", new TableInfo.Column("synced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRequestsQueue = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRequestsQueue = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRequestsQueue = new TableInfo("RequestsQueue", _columnsRequestsQueue, _foreignKeysRequestsQueue, _indicesRequestsQueue);
        final TableInfo _existingRequestsQueue = TableInfo.read(db, "RequestsQueue");
        if (!_infoRequestsQueue.equals(_existingRequestsQueue)) {
          return new RoomOpenHelper.ValidationResult(false, "RequestsQueue(com.melbetix.storyouspay.features.offline.db.OfflineRequest).\n"
                  + " Expected:\n" + _infoRequestsQueue + "\n"
                  + " Found:\n" + _existingRequestsQueue);
        }
        final HashMap<String, TableInfo.Column> _columnsNoncesProcessed = new HashMap<String, TableInfo.Column>(2);
        _columnsNoncesProcessed.put("nonce", new TableInfo.Column("nonce", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNoncesProcessed.put("processedAt", new TableInfo.Column("processedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNoncesProcessed = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNoncesProcessed = new HashSet<TableInfo.Index>(1);
        _indicesNoncesProcessed.add(new TableInfo.Index("index_NoncesProcessed_processedAt", false, Arrays.asList("processedAt"), Arrays.asList("ASC")));
        final TableInfo _infoNoncesProcessed = new TableInfo("NoncesProcessed", _columnsNoncesProcessed, _foreignKeysNoncesProcessed, _indicesNoncesProcessed);
        final TableInfo _existingNoncesProcessed = TableInfo.read(db, "NoncesProcessed");
        if (!_infoNoncesProcessed.equals(_existingNoncesProcessed)) {
          return new RoomOpenHelper.ValidationResult(false, "NoncesProcessed(com.melbetix.storyouspay.features.offline.db.OfflineNonce).\n"
                  + " Expected:\n" + _infoNoncesProcessed + "\n"
                  + " Found:\n" + _existingNoncesProcessed);
        }
        final HashMap<String, TableInfo.Column> _columnsPrints = new HashMap<String, TableInfo.Column>(3);
        _columnsPrints.put("nonce", new TableInfo.Column("nonce", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrints.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrints.put("printerId", new TableInfo.Column("printerId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPrints = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPrints = new HashSet<TableInfo.Index>(1);
        _indicesPrints.add(new TableInfo.Index("index_Prints_nonce", false, Arrays.asList("nonce"), Arrays.asList("ASC")));
        final TableInfo _infoPrints = new TableInfo("Prints", _columnsPrints, _foreignKeysPrints, _indicesPrints);
        final TableInfo _existingPrints = TableInfo.read(db, "Prints");
        if (!_infoPrints.equals(_existingPrints)) {
          return new RoomOpenHelper.ValidationResult(false, "Prints(com.melbetix.storyouspay.features.offline.db.OfflinePrint).\n"
                  + " Expected:\n" + _infoPrints + "\n"
                  + " Found:\n" + _existingPrints);
        }
        final HashMap<String, TableInfo.Column> _columnsMessageApiQueue = new HashMap<String, TableInfo.Column>(4);
        _columnsMessageApiQueue.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageApiQueue.put("messageId", new TableInfo.Column("messageId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageApiQueue.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageApiQueue.put("lastActivity", new TableInfo.Column("lastActivity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageApiQueue = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessageApiQueue = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessageApiQueue = new TableInfo("messageApiQueue", _columnsMessageApiQueue, _foreignKeysMessageApiQueue, _indicesMessageApiQueue);
        final TableInfo _existingMessageApiQueue = TableInfo.read(db, "messageApiQueue");
        if (!_infoMessageApiQueue.equals(_existingMessageApiQueue)) {
          return new RoomOpenHelper.ValidationResult(false, "messageApiQueue(com.melbetix.storyouspay.features.offline.db.MessageTask).\n"
                  + " Expected:\n" + _infoMessageApiQueue + "\n"
                  + " Found:\n" + _existingMessageApiQueue);
        }
        final HashMap<String, TableInfo.Column> _columnsPrintTask = new HashMap<String, TableInfo.Column>(9);
        _columnsPrintTask.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintTask.put("bill", new TableInfo.Column("bill", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintTask.put("template", new TableInfo.Column("template", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintTask.put("clientTs", new TableInfo.Column("clientTs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintTask.put("deskCode", new TableInfo.Column("deskCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintTask.put("psNumber", new TableInfo.Column("psNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintTask.put("psTitle", new TableInfo.Column("psTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintTask.put("psTimestamp", new TableInfo.Column("psTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintTask.put("isStarted", new TableInfo.Column("isStarted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPrintTask = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPrintTask = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPrintTask = new TableInfo("PrintTask", _columnsPrintTask, _foreignKeysPrintTask, _indicesPrintTask);
        final TableInfo _existingPrintTask = TableInfo.read(db, "PrintTask");
        if (!_infoPrintTask.equals(_existingPrintTask)) {
          return new RoomOpenHelper.ValidationResult(false, "PrintTask(com.melbetix.storyouspay.features.offline.db.PrintTask).\n"
                  + " Expected:\n" + _infoPrintTask + "\n"
                  + " Found:\n" + _existingPrintTask);
        }
        final HashMap<String, TableInfo.Column> _columnsPrinterState = new HashMap<String, TableInfo.Column>(4);
        _columnsPrinterState.put("stateId", new TableInfo.Column("stateId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrinterState.put("printerId", new TableInfo.Column("printerId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrinterState.put("printId", new TableInfo.Column("printId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrinterState.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPrinterState = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPrinterState = new HashSet<TableInfo.Index>(2);
        _indicesPrinterState.add(new TableInfo.Index("index_PrinterState_printId", false, Arrays.asList("printId"), Arrays.asList("ASC")));
        _indicesPrinterState.add(new TableInfo.Index("index_PrinterState_printerId", false, Arrays.asList("printerId"), Arrays.asList("ASC")));
        final TableInfo _infoPrinterState = new TableInfo("PrinterState", _columnsPrinterState, _foreignKeysPrinterState, _indicesPrinterState);
        final TableInfo _existingPrinterState = TableInfo.read(db, "PrinterState");
        if (!_infoPrinterState.equals(_existingPrinterState)) {
          return new RoomOpenHelper.ValidationResult(false, "PrinterState(com.melbetix.storyouspay.features.offline.db.PrinterState).\n"
                  + " Expected:\n" + _infoPrinterState + "\n"
                  + " Found:\n" + _existingPrinterState);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "82ec4e7ff62fef7e1d1efd383830277c", "a110f16ef0f9426b1e2575a89ab06e66");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "RequestsQueue","NoncesProcessed","Prints","messageApiQueue","PrintTask","PrinterState");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `RequestsQueue`");
      _db.execSQL("DELETE FROM `NoncesProcessed`");
      _db.execSQL("DELETE FROM `Prints`");
      _db.execSQL("DELETE FROM `messageApiQueue`");
      _db.execSQL("DELETE FROM `PrintTask`");
      _db.execSQL("DELETE FROM `PrinterState`");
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
    _typeConvertersMap.put(OfflineNoncesDao.class, OfflineNoncesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(OfflinePrintsDao.class, OfflinePrintsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RequestsQueueDao.class, RequestsQueueDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MessageApiDao.class, MessageApiDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LocalPrintsDao.class, LocalPrintsDao_Impl.getRequiredConverters());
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
  public OfflineNoncesDao noncesDao() {
    if (_offlineNoncesDao != null) {
      return _offlineNoncesDao;
    } else {
      synchronized(this) {
        if(_offlineNoncesDao == null) {
          _offlineNoncesDao = new OfflineNoncesDao_Impl(this);
        }
        return _offlineNoncesDao;
      }
    }
  }

  @Override
  public OfflinePrintsDao printsDao() {
    if (_offlinePrintsDao != null) {
      return _offlinePrintsDao;
    } else {
      synchronized(this) {
        if(_offlinePrintsDao == null) {
          _offlinePrintsDao = new OfflinePrintsDao_Impl(this);
        }
        return _offlinePrintsDao;
      }
    }
  }

  @Override
  public RequestsQueueDao requestQueueDao() {
    if (_requestsQueueDao != null) {
      return _requestsQueueDao;
    } else {
      synchronized(this) {
        if(_requestsQueueDao == null) {
          _requestsQueueDao = new RequestsQueueDao_Impl(this);
        }
        return _requestsQueueDao;
      }
    }
  }

  @Override
  public MessageApiDao messageApiDao() {
    if (_messageApiDao != null) {
      return _messageApiDao;
    } else {
      synchronized(this) {
        if(_messageApiDao == null) {
          _messageApiDao = new MessageApiDao_Impl(this);
        }
        return _messageApiDao;
      }
    }
  }

  @Override
  public LocalPrintsDao localPrintsDao() {
    if (_localPrintsDao != null) {
      return _localPrintsDao;
    } else {
      synchronized(this) {
        if(_localPrintsDao == null) {
          _localPrintsDao = new LocalPrintsDao_Impl(this);
        }
        return _localPrintsDao;
      }
    }
  }
}
