package com.melbetix.storyouspay.features.offline.db;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class OfflineDatabase_Impl extends OfflineDatabase {
  // DAO fields are volatile so the lazy getters below can read them without a lock and still see a
  // fully built instance.
  private volatile RequestsQueueDao _requestsQueueDao;

  private volatile OfflinePrintsDao _offlinePrintsDao;

  private volatile OfflineNoncesDao _offlineNoncesDao;

  private volatile LocalPrintsDao _localPrintsDao;

  private volatile MessageApiDao _messageApiDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // 40 is the schema version. Whenever the SQL in createAllTables changes, this version and both
    // hashes below must change with it.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(40) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // KEY_REQUEST_NONCE is a nullable INTEGER PRIMARY KEY, which SQLite treats as the rowid.
        // Inserting a row with a null nonce therefore gets a new id instead of storing null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `QUEUED_TASKS` (`KEY_REQUEST_NONCE` INTEGER, `SERIALIZED_OBJECT` TEXT NOT NULL, `CONNECTION_NAME` TEXT NOT NULL, `CONTAINER_NAME` TEXT NOT NULL, `PS_CODE` TEXT NOT NULL, `DO` TEXT NOT NULL, `TIMESTAMP` INTEGER NOT NULL, `REASON` TEXT NOT NULL DEFAULT '', `LAST_TRY` INTEGER DEFAULT 0, `CONTAINS_INIT` INTEGER NOT NULL DEFAULT 0, `synchronized` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`KEY_REQUEST_NONCE`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `pscode_lasttry` ON `QUEUED_TASKS` (`PS_CODE`, `LAST_TRY`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `pscode_containsinit_timestamp` ON `QUEUED_TASKS` (`PS_CODE`, `CONTAINS_INIT`, `TIMESTAMP`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `container_do` ON `QUEUED_TASKS` (`CONTAINER_NAME`, `DO`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `lasttry` ON `QUEUED_TASKS` (`LAST_TRY`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `psc` ON `QUEUED_TASKS` (`PS_CODE`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `timestamp` ON `QUEUED_TASKS` (`TIMESTAMP`)");
        // There is one row per nonce and printer; the same nonce may appear once for each
        // printer_id. Deleting the QUEUED_TASKS row with that nonce deletes these rows too, but
        // only while foreign keys are on.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `offline_prints` (`nonce` INTEGER NOT NULL, `print_data` TEXT NOT NULL, `printer_id` TEXT NOT NULL, PRIMARY KEY(`nonce`, `printer_id`), FOREIGN KEY(`nonce`) REFERENCES `QUEUED_TASKS`(`KEY_REQUEST_NONCE`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `offline_nonces` (`nonce` INTEGER NOT NULL, `processed_when` INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, PRIMARY KEY(`nonce`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `print_tasks` (`print_id` TEXT NOT NULL, `bill` TEXT NOT NULL, `template` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL DEFAULT 0, `desk_code` TEXT, `ps_number` TEXT, `ps_title` TEXT, `ps_timestamp` INTEGER NOT NULL DEFAULT 0, `is_started` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`print_id`))");
        // With NO ACTION on delete, a print_tasks row cannot be deleted while any printer_states
        // row still names its print_id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `printer_states` (`state_id` TEXT NOT NULL, `printer_id` TEXT, `print_id` TEXT NOT NULL, `state` INTEGER NOT NULL, PRIMARY KEY(`state_id`), FOREIGN KEY(`print_id`) REFERENCES `print_tasks`(`print_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // This index lets the foreign key check on print_tasks deletes find child rows without
        // scanning printer_states.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `print_id` ON `printer_states` (`print_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `message_api_done` (`type` TEXT NOT NULL, `messageId` TEXT NOT NULL, `status` TEXT NOT NULL DEFAULT 'DONE', `lastActivity` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`type`, `messageId`))");
        // room_master_table holds a single row, replaced on each create. Its hash must equal the
        // identity hash passed to RoomOpenHelper below, or the open fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '079152e7bd0b1431441b7bd40b930d9a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the tables are dropped; their indexes go with them. Callbacks hear of the
        // destructive migration after the drops, so they see an empty schema.
        _db.execSQL("DROP TABLE IF EXISTS `QUEUED_TASKS`");
        _db.execSQL("DROP TABLE IF EXISTS `offline_prints`");
        _db.execSQL("DROP TABLE IF EXISTS `offline_nonces`");
        _db.execSQL("DROP TABLE IF EXISTS `print_tasks`");
        _db.execSQL("DROP TABLE IF EXISTS `printer_states`");
        _db.execSQL("DROP TABLE IF EXISTS `message_api_done`");
        // mCallbacks may be null when no callbacks were registered, so every loop is guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Callbacks run only after createAllTables has built the full schema, so they can query
        // any table.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set first, so the invalidation tracker and the callbacks below can already
        // use this connection.
        mDatabase = _db;
        // SQLite leaves foreign key enforcement off on each new connection, so it is switched on
        // at every open. Without it, deleting from QUEUED_TASKS would not cascade into
        // offline_prints, and printer_states rows could point at missing print_tasks rows.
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
        // Any FTS sync triggers are dropped before migrations run, so a migration never fires them
        // on half-changed tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each map below must mirror createAllTables exactly: type, not-null flag and default
        // text. A primary key position above 0 gives the column's order in the key, so nonce=1 and
        // printer_id=2 means PRIMARY KEY(nonce, printer_id).
        final HashMap<String, TableInfo.Column> _columnsQUEUEDTASKS = new HashMap<String, TableInfo.Column>(11);
        _columnsQUEUEDTASKS.put("KEY_REQUEST_NONCE", new TableInfo.Column("KEY_REQUEST_NONCE", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQUEUEDTASKS.put("SERIALIZED_OBJECT", new TableInfo.Column("SERIALIZED_OBJECT", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQUEUEDTASKS.put("CONNECTION_NAME", new TableInfo.Column("CONNECTION_NAME", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQUEUEDTASKS.put("CONTAINER_NAME", new TableInfo.Column("CONTAINER_NAME", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQUEUEDTASKS.put("PS_CODE", new TableInfo.Column("PS_CODE", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQUEUEDTASKS.put("DO", new TableInfo.Column("DO", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQUEUEDTASKS.put("TIMESTAMP", new TableInfo.Column("TIMESTAMP", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Defaults are compared as their SQL text, so the quotes belong to the value: '' and
        // 'DONE' stay quoted, while 0 does not.
        _columnsQUEUEDTASKS.put("REASON", new TableInfo.Column("REASON", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsQUEUEDTASKS.put("LAST_TRY", new TableInfo.Column("LAST_TRY", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsQUEUEDTASKS.put("CONTAINS_INIT", new TableInfo.Column("CONTAINS_INIT", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsQUEUEDTASKS.put("synchronized", new TableInfo.Column("synchronized", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQUEUEDTASKS = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQUEUEDTASKS = new HashSet<TableInfo.Index>(6);
        _indicesQUEUEDTASKS.add(new TableInfo.Index("pscode_lasttry", false, Arrays.asList("PS_CODE", "LAST_TRY"), Arrays.asList("ASC", "ASC")));
        _indicesQUEUEDTASKS.add(new TableInfo.Index("pscode_containsinit_timestamp", false, Arrays.asList("PS_CODE", "CONTAINS_INIT", "TIMESTAMP"), Arrays.asList("ASC", "ASC", "ASC")));
        _indicesQUEUEDTASKS.add(new TableInfo.Index("container_do", false, Arrays.asList("CONTAINER_NAME", "DO"), Arrays.asList("ASC", "ASC")));
        _indicesQUEUEDTASKS.add(new TableInfo.Index("lasttry", false, Arrays.asList("LAST_TRY"), Arrays.asList("ASC")));
        _indicesQUEUEDTASKS.add(new TableInfo.Index("psc", false, Arrays.asList("PS_CODE"), Arrays.asList("ASC")));
        _indicesQUEUEDTASKS.add(new TableInfo.Index("timestamp", false, Arrays.asList("TIMESTAMP"), Arrays.asList("ASC")));
        final TableInfo _infoQUEUEDTASKS = new TableInfo("QUEUED_TASKS", _columnsQUEUEDTASKS, _foreignKeysQUEUEDTASKS, _indicesQUEUEDTASKS);
        final TableInfo _existingQUEUEDTASKS = TableInfo.read(_db, "QUEUED_TASKS");
        // Validation stops at the first table that differs, and the message shows only that table.
        // Later tables are not checked.
        if (!_infoQUEUEDTASKS.equals(_existingQUEUEDTASKS)) {
          return new RoomOpenHelper.ValidationResult(false, "QUEUED_TASKS(com.melbetix.storyouspay.features.offline.db.OfflineRequest).\n"
                  + " Expected:\n" + _infoQUEUEDTASKS + "\n"
                  + " Found:\n" + _existingQUEUEDTASKS);
        }
        final HashMap<String, TableInfo.Column> _columnsOFFLINEPRINTS = new HashMap<String, TableInfo.Column>(3);
        _columnsOFFLINEPRINTS.put("nonce", new TableInfo.Column("nonce", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOFFLINEPRINTS.put("print_data", new TableInfo.Column("print_data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOFFLINEPRINTS.put("printer_id", new TableInfo.Column("printer_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOFFLINEPRINTS = new HashSet<TableInfo.ForeignKey>(1);
        // The ForeignKey arguments run ON DELETE first, then ON UPDATE. CASCADE/NO ACTION here
        // matches the SQL above.
        _foreignKeysOFFLINEPRINTS.add(new TableInfo.ForeignKey("QUEUED_TASKS", "CASCADE", "NO ACTION", Arrays.asList("nonce"), Arrays.asList("KEY_REQUEST_NONCE")));
        final HashSet<TableInfo.Index> _indicesOFFLINEPRINTS = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOFFLINEPRINTS = new TableInfo("offline_prints", _columnsOFFLINEPRINTS, _foreignKeysOFFLINEPRINTS, _indicesOFFLINEPRINTS);
        final TableInfo _existingOFFLINEPRINTS = TableInfo.read(_db, "offline_prints");
        if (!_infoOFFLINEPRINTS.equals(_existingOFFLINEPRINTS)) {
          return new RoomOpenHelper.ValidationResult(false, "offline_prints(com.melbetix.storyouspay.features.offline.db.OfflinePrint).\n"
                  + " Expected:\n" + _infoOFFLINEPRINTS + "\n"
                  + " Found:\n" + _existingOFFLINEPRINTS);
        }
        final HashMap<String, TableInfo.Column> _columnsOFFLINENONCES = new HashMap<String, TableInfo.Column>(2);
        _columnsOFFLINENONCES.put("nonce", new TableInfo.Column("nonce", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOFFLINENONCES.put("processed_when", new TableInfo.Column("processed_when", "INTEGER", true, 0, "CURRENT_TIMESTAMP", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOFFLINENONCES = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOFFLINENONCES = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOFFLINENONCES = new TableInfo("offline_nonces", _columnsOFFLINENONCES, _foreignKeysOFFLINENONCES, _indicesOFFLINENONCES);
        final TableInfo _existingOFFLINENONCES = TableInfo.read(_db, "offline_nonces");
        if (!_infoOFFLINENONCES.equals(_existingOFFLINENONCES)) {
          return new RoomOpenHelper.ValidationResult(false, "offline_nonces(com.melbetix.storyouspay.features.offline.db.OfflineNonce).\n"
                  + " Expected:\n" + _infoOFFLINENONCES + "\n"
                  + " Found:\n" + _existingOFFLINENONCES);
        }
        final HashMap<String, TableInfo.Column> _columnsPRINTTASKS = new HashMap<String, TableInfo.Column>(9);
        _columnsPRINTTASKS.put("print_id", new TableInfo.Column("print_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPRINTTASKS.put("bill", new TableInfo.Column("bill", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPRINTTASKS.put("template", new TableInfo.Column("template", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPRINTTASKS.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsPRINTTASKS.put("desk_code", new TableInfo.Column("desk_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPRINTTASKS.put("ps_number", new TableInfo.Column("ps_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPRINTTASKS.put("ps_title", new TableInfo.Column("ps_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPRINTTASKS.put("ps_timestamp", new TableInfo.Column("ps_timestamp", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsPRINTTASKS.put("is_started", new TableInfo.Column("is_started", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPRINTTASKS = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPRINTTASKS = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPRINTTASKS = new TableInfo("print_tasks", _columnsPRINTTASKS, _foreignKeysPRINTTASKS, _indicesPRINTTASKS);
        final TableInfo _existingPRINTTASKS = TableInfo.read(_db, "print_tasks");
        if (!_infoPRINTTASKS.equals(_existingPRINTTASKS)) {
          return new RoomOpenHelper.ValidationResult(false, "print_tasks(com.melbetix.storyouspay.features.offline.db.PrintTask).\n"
                  + " Expected:\n" + _infoPRINTTASKS + "\n"
                  + " Found:\n" + _existingPRINTTASKS);
        }
        final HashMap<String, TableInfo.Column> _columnsPRINTERSTATES = new HashMap<String, TableInfo.Column>(4);
        _columnsPRINTERSTATES.put("state_id", new TableInfo.Column("state_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPRINTERSTATES.put("printer_id", new TableInfo.Column("printer_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPRINTERSTATES.put("print_id", new TableInfo.Column("print_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPRINTERSTATES.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPRINTERSTATES = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysPRINTERSTATES.add(new TableInfo.ForeignKey("print_tasks", "NO ACTION", "NO ACTION", Arrays.asList("print_id"), Arrays.asList("print_id")));
        final HashSet<TableInfo.Index> _indicesPRINTERSTATES = new HashSet<TableInfo.Index>(1);
        _indicesPRINTERSTATES.add(new TableInfo.Index("print_id", false, Arrays.asList("print_id"), Arrays.asList("ASC")));
        final TableInfo _infoPRINTERSTATES = new TableInfo("printer_states", _columnsPRINTERSTATES, _foreignKeysPRINTERSTATES, _indicesPRINTERSTATES);
        final TableInfo _existingPRINTERSTATES = TableInfo.read(_db, "printer_states");
        if (!_infoPRINTERSTATES.equals(_existingPRINTERSTATES)) {
          return new RoomOpenHelper.ValidationResult(false, "printer_states(com.melbetix.storyouspay.features.offline.db.PrinterState).\n"
                  + " Expected:\n" + _infoPRINTERSTATES + "\n"
                  + " Found:\n" + _existingPRINTERSTATES);
        }
        final HashMap<String, TableInfo.Column> _columnsMESSAGEAPIDONE = new HashMap<String, TableInfo.Column>(4);
        _columnsMESSAGEAPIDONE.put("type", new TableInfo.Column("type", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMESSAGEAPIDONE.put("messageId", new TableInfo.Column("messageId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMESSAGEAPIDONE.put("status", new TableInfo.Column("status", "TEXT", true, 0, "'DONE'", TableInfo.CREATED_FROM_ENTITY));
        _columnsMESSAGEAPIDONE.put("lastActivity", new TableInfo.Column("lastActivity", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMESSAGEAPIDONE = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMESSAGEAPIDONE = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMESSAGEAPIDONE = new TableInfo("message_api_done", _columnsMESSAGEAPIDONE, _foreignKeysMESSAGEAPIDONE, _indicesMESSAGEAPIDONE);
        final TableInfo _existingMESSAGEAPIDONE = TableInfo.read(_db, "message_api_done");
        if (!_infoMESSAGEAPIDONE.equals(_existingMESSAGEAPIDONE)) {
          return new RoomOpenHelper.ValidationResult(false, "message_api_done(com.melbetix.storyouspay.features.offline.db.MessageTask).\n"
                  + " Expected:\n" + _infoMESSAGEAPIDONE + "\n"
                  + " Found:\n" + _existingMESSAGEAPIDONE);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "079152e7bd0b1431441b7bd40b930d9a", "cba4b63bba7dedd84d70228c8af3c94b");
    // The database file name comes from the configuration; with a null name the helper opens an
    // in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only the tables listed here can be observed for changes. The maps are empty because no table
    // is FTS and no views are defined.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "QUEUED_TASKS","offline_prints","offline_nonces","print_tasks","printer_states","message_api_done");
  }

  @Override
  public void clearAllTables() {
    // Clearing runs several statements plus a VACUUM, so it is refused on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Foreign key checks are put off until commit, so the order of the DELETEs below cannot fail
      // midway. Deleting printer_states before print_tasks also keeps the NO ACTION reference
      // valid at every step.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `QUEUED_TASKS`");
      _db.execSQL("DELETE FROM `offline_prints`");
      _db.execSQL("DELETE FROM `offline_nonces`");
      _db.execSQL("DELETE FROM `printer_states`");
      _db.execSQL("DELETE FROM `print_tasks`");
      _db.execSQL("DELETE FROM `message_api_done`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The WAL is checkpointed after the transaction ends, so the freed pages reach the main file
      // before VACUUM runs.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller still holds an outer transaction,
      // endTransaction above does not close it, and the VACUUM is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO declares the type converters it needs, keyed by its interface, so missing
    // converters are reported when the database is built.
    _typeConvertersMap.put(RequestsQueueDao.class, RequestsQueueDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(OfflinePrintsDao.class, OfflinePrintsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(OfflineNoncesDao.class, OfflineNoncesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LocalPrintsDao.class, LocalPrintsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MessageApiDao.class, MessageApiDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // No auto-migration specs exist; every schema change must be covered by migrations supplied
  // through the configuration.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // No auto-migrations are declared, so this always returns an empty list.
  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public RequestsQueueDao requestQueueDao() {
    // Double-checked lazy creation: the unlocked read serves the common case. The second check
    // inside the lock makes sure that at most one DAO instance exists per database, even when
    // threads race.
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
  public OfflinePrintsDao printsDao() {
    // Same lazy pattern as requestQueueDao: one instance per database, built on first use.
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
  public OfflineNoncesDao noncesDao() {
    // Same lazy pattern as requestQueueDao: one instance per database, built on first use.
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
  public LocalPrintsDao localPrintsDao() {
    // Same lazy pattern as requestQueueDao: one instance per database, built on first use.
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

  @Override
  public MessageApiDao messageApiDao() {
    // Same lazy pattern as requestQueueDao: one instance per database, built on first use.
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
}
