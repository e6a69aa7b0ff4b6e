/*
 * Implements the history Room database at schema version 1 with two tables. history is keyed by
 * timestamp, and each data row points to a history timestamp and is deleted along with it.
 * createOpenHelper wraps a RoomOpenHelper delegate that creates, drops, opens and validates the
 * tables when Room first opens the database. The DAO getters hand out lazily built implementations
 * bound to this database, and the invalidation tracker watches both tables so observed queries
 * rerun after writes. clearAllTables empties both tables in one transaction and then compacts the
 * file.
 */
package com.lge.photosync.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.photosync.dao.HistoryDao
import app.photosync.dao.HistoryDao2
import app.photosync.dao.HistoryDaoImpl
import app.photosync.dao.HistoryLiveQuery
import app.photosync.dao.HistoryLiveQueryImpl
import app.photosync.dao.MediaFileDao
import java.util.Arrays
import java.util.Collections

@Suppress("CAST_NEVER_SUCCEEDS")
class HistoryDatabase_Impl : HistoryDatabase() {
  /**
   * Each DAO is created on first access and the same object is returned afterwards. Kotlin's lazy
   * is synchronized by default, so concurrent first calls still build one instance.
   */
  private val _historyDao: Lazy<HistoryDao> = lazy {
    HistoryDao(this)
  }

  private val _dataDao: Lazy<HistoryDaoImpl> = lazy {
    HistoryDaoImpl(this)
  }

  private val _historyViewDao: Lazy<HistoryLiveQueryImpl> = lazy {
    HistoryLiveQueryImpl(this)
  }

  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The delegate's version, 1, is the schema version Room compares with the file's version to
    // decide between creating, migrating or opening as is.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(1) {
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `history` (`timestamp` INTEGER NOT NULL, `status` INTEGER NOT NULL, `type` INTEGER NOT NULL, `pcUuid` TEXT NOT NULL, PRIMARY KEY(`timestamp`))")
        // data.timestamp references history.timestamp with ON DELETE CASCADE, so deleting a
        // history row deletes its data rows, but only while foreign keys are enabled on the
        // connection.
        db.execSQL("CREATE TABLE IF NOT EXISTS `data` (`mime` TEXT, `mediaStoreId` INTEGER, `uri` TEXT, `text` TEXT, `timestamp` INTEGER NOT NULL, `success` INTEGER NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`timestamp`) REFERENCES `history`(`timestamp`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Room stores the identity hash here and compares it on later opens with the first hash
        // passed to RoomOpenHelper below. The two literals must stay equal.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '327acb37a675bf53acdaabcda562609b')")
      }

      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `history`")
        db.execSQL("DROP TABLE IF EXISTS `data`")
        // mCallbacks holds the callbacks registered on the builder. Each one gets
        // onDestructiveMigration after the tables are dropped, and the !! throws on a null entry.
        val _callbacks: List<RoomDatabase.Callback?>? = this@HistoryDatabase_Impl.mCallbacks
        if (_callbacks != null) {
          for (_i in _callbacks.indices) {
            _callbacks.get(_i)!!.onDestructiveMigration(db)
          }
        }
      }

      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks: List<RoomDatabase.Callback?>? = this@HistoryDatabase_Impl.mCallbacks
        if (_callbacks != null) {
          for (_i in _callbacks.indices) {
            _callbacks.get(_i)!!.onCreate(db)
          }
        }
      }

      public override fun onOpen(db: SupportSQLiteDatabase) {
        // mDatabase is set before the callbacks run, so queries they issue go to this connection.
        mDatabase = db
        db.execSQL("PRAGMA foreign_keys = ON")
        internalInitInvalidationTracker(db)
        val _callbacks: List<RoomDatabase.Callback?>? = this@HistoryDatabase_Impl.mCallbacks
        if (_callbacks != null) {
          for (_i in _callbacks.indices) {
            _callbacks.get(_i)!!.onOpen(db)
          }
        }
      }

      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
      }

      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
        // Removes leftover full-text-search sync triggers after a migration. Neither table created
        // here is an FTS table.
        dropFtsSyncTriggers(db)
      }

      // Builds the expected columns, foreign keys and indices for each table and compares them
      // with what TableInfo.read finds in the file. A mismatch returns false with both
      // descriptions, which Room turns into an error on open.
      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val _columnsHistory: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(4)
        // The Column arguments are name, type, notNull, primary-key position, default value and
        // origin. timestamp has position 1, which makes it the only primary key of history.
        _columnsHistory.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 1, null, 1))
        _columnsHistory.put("status", TableInfo.Column("status", "INTEGER", true, 0, null, 1))
        _columnsHistory.put("type", TableInfo.Column("type", "INTEGER", true, 0, null, 1))
        _columnsHistory.put("pcUuid", TableInfo.Column("pcUuid", "TEXT", true, 0, null, 1))
        val _foreignKeysHistory: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesHistory: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoHistory: TableInfo = TableInfo("history", _columnsHistory, _foreignKeysHistory,
            _indicesHistory)
        val _existingHistory: TableInfo = TableInfo.read(db, "history")
        if (!_infoHistory.equals(_existingHistory)) {
          return RoomOpenHelper.ValidationResult(false, "history(com.lge.photosync.database.History).\n"
               + " Expected:\n" + _infoHistory + "\n"
               + " Found:\n" + _existingHistory)
        }
        val _columnsData: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(7)
        _columnsData.put("mime", TableInfo.Column("mime", "TEXT", false, 0, null, 1))
        _columnsData.put("mediaStoreId", TableInfo.Column("mediaStoreId", "INTEGER", false, 0, null, 1))
        _columnsData.put("uri", TableInfo.Column("uri", "TEXT", false, 0, null, 1))
        _columnsData.put("text", TableInfo.Column("text", "TEXT", false, 0, null, 1))
        _columnsData.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1))
        _columnsData.put("success", TableInfo.Column("success", "INTEGER", true, 0, null, 1))
        _columnsData.put("uid", TableInfo.Column("uid", "INTEGER", true, 1, null, 1))
        val _foreignKeysData: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(1)
        // The expected foreign key is history(timestamp) with ON DELETE CASCADE and ON UPDATE NO
        // ACTION, matching the CREATE statement. Changing one without the other fails validation.
        _foreignKeysData.add(TableInfo.ForeignKey("history", "CASCADE", "NO ACTION", listOf("timestamp"),
            listOf("timestamp")))
        val _indicesData: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoData: TableInfo = TableInfo("data", _columnsData, _foreignKeysData, _indicesData)
        val _existingData: TableInfo = TableInfo.read(db, "data")
        if (!_infoData.equals(_existingData)) {
          return RoomOpenHelper.ValidationResult(false, "data(com.lge.photosync.database.Data).\n"
               + " Expected:\n" + _infoData + "\n"
               + " Found:\n" + _existingData)
        }
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "327acb37a675bf53acdaabcda562609b", "14417a6bd02f297d36138368f0224661")
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    // Registering both table names lets observed queries, such as LiveData results, rerun after
    // writes to history or data.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "history", "data")
  }

  public override fun clearAllTables() {
    // Throws if called on the main thread, unless the builder allows main-thread queries.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      super.beginTransaction()
      // history is cleared first. With foreign keys on, the cascade already removes data rows, and
      // the second DELETE clears any that remain.
      _db.execSQL("DELETE FROM `history`")
      _db.execSQL("DELETE FROM `data`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // After the transaction ends, a full WAL checkpoint writes logged pages back to the file.
      // VACUUM runs only when no outer transaction is still open, because SQLite rejects it inside
      // one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    // Each DAO maps to an empty list, meaning none of them requires a type converter class.
    _typeConvertersMap.put(HistoryDao2::class.java, Collections.emptyList())
    _typeConvertersMap.put(MediaFileDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(HistoryLiveQuery::class.java, Collections.emptyList())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    // No automatic migrations are defined, so any schema change here needs a manual Migration.
    val _autoMigrations: List<Migration> = Arrays.asList<Migration>()
    return _autoMigrations
  }

  /**
   * Each getter returns its lazily built implementation, typed as the interface HistoryDatabase
   * declares for it.
   */
  public override fun getHistoryDao(): MediaFileDao {
    return _historyDao.value
  }

  public override fun getDataDao(): HistoryDao2 {
    return _dataDao.value
  }

  public override fun getHistoryViewDao(): HistoryLiveQuery {
    return _historyViewDao.value
  }
}
