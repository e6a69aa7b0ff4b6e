/*
 * Implements the files Room database at schema version 3 with a single files table whose uid is an
 * autoincrement key. createOpenHelper supplies a RoomOpenHelper delegate that creates, drops,
 * opens and validates the table. The single DAO is built lazily on first access. The invalidation
 * tracker watches files so observed queries rerun after writes, and clearAllTables empties the
 * table in a transaction and then compacts the file.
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
import app.photosync.dao.FileDao
import app.photosync.dao.ImageFileDao
import java.util.Arrays
import java.util.Collections

@Suppress("CAST_NEVER_SUCCEEDS")
class ImageFileDatabase_Impl : ImageFileDatabase() {
  /**
   * Built on the first call to getImageFileDao and reused afterwards. lazy's default locking keeps
   * it to one instance.
   */
  private val _imageFileDao: Lazy<FileDao> = lazy {
    FileDao(this)
  }

  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // Room compares version 3 with the file's version. A version-2 file needs a registered 2-to-3
    // migration before its schema is validated.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(3) {
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // date is the column added by the 2-to-3 migration. path, mediaStoreId, pcUuid and date
        // may be NULL, while name, uri and size may not.
        db.execSQL("CREATE TABLE IF NOT EXISTS `files` (`name` TEXT NOT NULL, `uri` TEXT NOT NULL, `path` TEXT, `size` INTEGER NOT NULL, `mediaStoreId` INTEGER, `pcUuid` TEXT, `date` INTEGER, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // This stored identity hash must equal the first hash passed to RoomOpenHelper below for
        // Room to accept the file on later opens.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a5172622b1afe7e2712a86efea868d77')")
      }

      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `files`")
        // Each builder callback is told of the destructive migration after the table is dropped,
        // and a null entry makes the !! throw.
        val _callbacks: List<RoomDatabase.Callback?>? = this@ImageFileDatabase_Impl.mCallbacks
        if (_callbacks != null) {
          for (_i in _callbacks.indices) {
            _callbacks.get(_i)!!.onDestructiveMigration(db)
          }
        }
      }

      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks: List<RoomDatabase.Callback?>? = this@ImageFileDatabase_Impl.mCallbacks
        if (_callbacks != null) {
          for (_i in _callbacks.indices) {
            _callbacks.get(_i)!!.onCreate(db)
          }
        }
      }

      public override fun onOpen(db: SupportSQLiteDatabase) {
        mDatabase = db
        internalInitInvalidationTracker(db)
        val _callbacks: List<RoomDatabase.Callback?>? = this@ImageFileDatabase_Impl.mCallbacks
        if (_callbacks != null) {
          for (_i in _callbacks.indices) {
            _callbacks.get(_i)!!.onOpen(db)
          }
        }
      }

      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
      }

      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(db)
      }

      // Expected shape of files: eight columns, no foreign keys and no indices, with uid at
      // primary-key position 1. If the table read from disk differs, for example a version-2 table
      // lacking date, the result is false with both descriptions.
      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val _columnsFiles: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(8)
        _columnsFiles.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsFiles.put("uri", TableInfo.Column("uri", "TEXT", true, 0, null, 1))
        _columnsFiles.put("path", TableInfo.Column("path", "TEXT", false, 0, null, 1))
        _columnsFiles.put("size", TableInfo.Column("size", "INTEGER", true, 0, null, 1))
        _columnsFiles.put("mediaStoreId", TableInfo.Column("mediaStoreId", "INTEGER", false, 0, null, 1))
        _columnsFiles.put("pcUuid", TableInfo.Column("pcUuid", "TEXT", false, 0, null, 1))
        _columnsFiles.put("date", TableInfo.Column("date", "INTEGER", false, 0, null, 1))
        _columnsFiles.put("uid", TableInfo.Column("uid", "INTEGER", true, 1, null, 1))
        val _foreignKeysFiles: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesFiles: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoFiles: TableInfo = TableInfo("files", _columnsFiles, _foreignKeysFiles,
            _indicesFiles)
        val _existingFiles: TableInfo = TableInfo.read(db, "files")
        if (!_infoFiles.equals(_existingFiles)) {
          return RoomOpenHelper.ValidationResult(false, "files(com.lge.photosync.database.ImageFile).\n"
               + " Expected:\n" + _infoFiles + "\n"
               + " Found:\n" + _existingFiles)
        }
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "a5172622b1afe7e2712a86efea868d77", "fe863a7ae6eb250fdedacb390b29a188")
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    // Only files is tracked, so writes to it notify observed queries.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "files")
  }

  public override fun clearAllTables() {
    // Throws on the main thread unless the builder allows main-thread queries.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      super.beginTransaction()
      _db.execSQL("DELETE FROM `files`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // After the transaction ends, a full WAL checkpoint flushes the log. VACUUM runs only when
      // no outer transaction is open, since SQLite rejects it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    // The DAO is mapped to an empty list, meaning it needs no type converters.
    _typeConvertersMap.put(ImageFileDao::class.java, Collections.emptyList())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    // No automatic migrations are defined; the 2-to-3 step is the manual Migration in
    // ImageFileDatabase.
    val _autoMigrations: List<Migration> = Arrays.asList<Migration>()
    return _autoMigrations
  }

  public override fun getImageFileDao(): ImageFileDao {
    return _imageFileDao.value
  }
}
