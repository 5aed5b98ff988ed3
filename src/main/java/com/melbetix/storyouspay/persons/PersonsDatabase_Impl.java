package com.melbetix.storyouspay.persons;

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
public final class PersonsDatabase_Impl extends PersonsDatabase {
  private volatile LoginUsersDao _loginUsersDao;

  private volatile PersonIdLookupDao _personIdLookupDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`personId` TEXT NOT NULL, `saltId` TEXT, `firstName` TEXT NOT NULL, `lastName` TEXT, `username` TEXT, `loginPin` TEXT, `loginCardId` TEXT, PRIMARY KEY(`personId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `PersonIdLookup` (`personId` TEXT NOT NULL, `username` TEXT NOT NULL, `salt` BLOB NOT NULL, `loginHash` BLOB, `pinHash` BLOB, `cardHash` BLOB, PRIMARY KEY(`personId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `UserLoginState` (`personId` TEXT NOT NULL, `lastLogin` INTEGER, `isLoggedIn` INTEGER NOT NULL, PRIMARY KEY(`personId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b5aa5bcc1140227513d7a9f6b6b1a7e8')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `User`");
        db.execSQL("DROP TABLE IF EXISTS `PersonIdLookup`");
        db.execSQL("DROP TABLE IF EXISTS `UserLoginState`");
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
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(7);
        _columnsUser.put("personId", new TableInfo.Column("personId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("saltId", new TableInfo.Column("saltId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("firstName", new TableInfo.Column("firstName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("loginPin", new TableInfo.Column("loginPin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("loginCardId", new TableInfo.Column("loginCardId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(db, "User");
        if (!_infoUser.equals(_existingUser)) {
          return new RoomOpenHelper.ValidationResult(false, "User(com.melbetix.storyouspay.persons.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        final HashMap<String, TableInfo.Column> _columnsPersonIdLookup = new HashMap<String, TableInfo.Column>(6);
        _columnsPersonIdLookup.put("personId", new TableInfo.Column("personId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersonIdLookup.put("username", new TableInfo.Column("username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersonIdLookup.put("salt", new TableInfo.Column("salt", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersonIdLookup.put("loginHash", new TableInfo.Column("loginHash", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersonIdLookup.put("pinHash", new TableInfo.Column("pinHash", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersonIdLookup.put("cardHash", new TableInfo.Column("cardHash", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPersonIdLookup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPersonIdLookup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPersonIdLookup = new TableInfo("PersonIdLookup", _columnsPersonIdLookup, _foreignKeysPersonIdLookup, _indicesPersonIdLookup);
        final TableInfo _existingPersonIdLookup = TableInfo.read(db, "PersonIdLookup");
        if (!_infoPersonIdLookup.equals(_existingPersonIdLookup)) {
          return new RoomOpenHelper.ValidationResult(false, "PersonIdLookup(com.melbetix.storyouspay.persons.PersonIdLookup).\n"
                  + " Expected:\n" + _infoPersonIdLookup + "\n"
                  + " Found:\n" + _existingPersonIdLookup);
        }
        final HashMap<String, TableInfo.Column> _columnsUserLoginState = new HashMap<String, TableInfo.Column>(3);
        _columnsUserLoginState.put("personId", new TableInfo.Column("personId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLoginState.put("lastLogin", new TableInfo.Column("lastLogin", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLoginState.put("isLoggedIn", new TableInfo.Column("isLoggedIn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserLoginState = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserLoginState = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserLoginState = new TableInfo("UserLoginState", _columnsUserLoginState, _foreignKeysUserLoginState, _indicesUserLoginState);
        final TableInfo _existingUserLoginState = TableInfo.read(db, "UserLoginState");
        if (!_infoUserLoginState.equals(_existingUserLoginState)) {
          return new RoomOpenHelper.ValidationResult(false, "UserLoginState(com.melbetix.storyouspay.persons.UserLoginState).\n"
                  + " Expected:\n" + _infoUserLoginState + "\n"
                  + " Found:\n" + _existingUserLoginState);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b5aa5bcc1140227513d7a9f6b6b1a7e8", "46e82afe01c8ff182cea868f9a3cc912");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "User","PersonIdLookup","UserLoginState");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `User`");
      _db.execSQL("DELETE FROM `PersonIdLookup`");
      _db.execSQL("DELETE FROM `UserLoginState`");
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
    _typeConvertersMap.put(LoginUsersDao.class, LoginUsersDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PersonIdLookupDao.class, PersonIdLookupDao_Impl.getRequiredConverters());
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
  public LoginUsersDao loginUsersDao() {
    if (_loginUsersDao != null) {
      return _loginUsersDao;
    } else {
      synchronized(this) {
        if(_loginUsersDao == null) {
          _loginUsersDao = new LoginUsersDao_Impl(this);
        }
        return _loginUsersDao;
      }
    }
  }

  @Override
  public PersonIdLookupDao personIdLookup() {
    if (_personIdLookupDao != null) {
      return _personIdLookupDao;
    } else {
      synchronized(this) {
        if(_personIdLookupDao == null) {
          _personIdLookupDao = new PersonIdLookupDao_Impl(this);
        }
        return _personIdLookupDao;
      }
    }
  }
}
