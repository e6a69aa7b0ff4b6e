/*
 * Builds observable history queries and fills media rows for history timestamps. observeByPcUuid
 * binds the pcUuid into a pooled query, wraps it in a HistoryQueryCallable, and returns a
 * TrackingLiveData over that callable, the database, the container and the watched tables.
 * loadDataRelation takes a map from timestamp to a caller-owned list, queries the data table for
 * those timestamps and appends each matching row to its key's list, splitting large maps into
 * chunks handled recursively.
 */
package app.photosync.dao

import com.lge.photosync.database.HistoryDatabase
import android.database.Cursor
import androidx.collection.LongSparseArray
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndex
import androidx.room.util.query
import app.db.LiveDataContainer
import app.db.TrackingLiveData

class HistoryLiveQueryImpl(database: HistoryDatabase) : HistoryLiveQuery {
    @JvmField
    val __db: RoomDatabase

    /**
     * Holds the live data this DAO hands out while they are observed, so the tracker's weak
     * observers stay alive.
     */
    val __liveDataContainer: LiveDataContainer

    init {
        __db = database
        __liveDataContainer = LiveDataContainer(database)
    }

    override fun observeByPcUuid(pcUuid: String?): TrackingLiveData<*> {
        val _sql = "SELECT * from history WHERE pcUuid = ?"
        // Ownership of the bound query passes to the callable; this method does not release it.
        val _statement = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex = 1
        // A null pcUuid binds SQL NULL, and `pcUuid = NULL` matches no row in SQL.
        if (pcUuid == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, pcUuid)
        }
        // Both data and history are observed, not only the table named in the SQL. The tracker
        // rejects an unknown table name when the live data first registers its observer.
        val _tableNames = arrayOf("data", "history")
        val _computeFunction = HistoryQueryCallable(this, _statement)
        return TrackingLiveData<List<HistoryWithData>>(__db, __liveDataContainer, _computeFunction, _tableNames)
    }

    /**
     * Returns nothing: results reach the caller only through the lists already in _map, and keys
     * with no matching row keep their list unchanged.
     */
    fun loadDataRelation(_map: LongSparseArray<ArrayList<app.photosync.dao.MediaFileInfo>>) {
        if (_map.size() == 0) {
            return
        }
        // SQLite's long-standing default allows at most 999 bound parameters, so larger maps are
        // split; e.g. 2,500 keys run as chunks of 999, 999 and 502.
        if (_map.size() > 999) {
            // recursively load relation
            var _tmpMapRelation: LongSparseArray<ArrayList<app.photosync.dao.MediaFileInfo>> =
                LongSparseArray<ArrayList<app.photosync.dao.MediaFileInfo>>(999)
            var _tmpIndex = 0
            var _mapIndex = 0
            val _limit = _map.size()
            while (_mapIndex < _limit) {
                // The chunk holds the same list objects, so rows added during recursion land in
                // the caller's lists.
                _tmpMapRelation.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex))
                _mapIndex++
                _tmpIndex++
                if (_tmpIndex == 999) {
                    // A full chunk is queried, then a fresh map and counter start the next one.
                    loadDataRelation(_tmpMapRelation)
                    _tmpMapRelation =
                        LongSparseArray<ArrayList<app.photosync.dao.MediaFileInfo>>(999)
                    _tmpIndex = 0
                }
            }
            // Queries the leftover keys; skipped when the size divides evenly, e.g. 1,998 keys
            // leave none.
            if (_tmpIndex > 0) {
                loadDataRelation(_tmpMapRelation)
            }
            return
        }
        // Appends one placeholder per key: 3 keys give `IN (?,?,?)`, with commas only between
        // placeholders.
        val _stringBuilder: StringBuilder =
            StringBuilder("SELECT `mime`,`mediaStoreId`,`uri`,`text`,`timestamp`,`success`,`uid` FROM `data` WHERE `timestamp` IN (")
        val _inputSize: Int = _map.size()
        for (i in 0 until _inputSize) {
            _stringBuilder.append("?")
            if (i < _inputSize - 1) {
                _stringBuilder.append(",")
            }
        }
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _argCount: Int = 0 + _inputSize
        val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
        var _argIndex = 1
        for (i in 0 until _map.size()) {
            // Binds keys in map order from index 1, matching the placeholders one to one.
            _stmt.bindLong(_argIndex, _map.keyAt(i))
            _argIndex++
        }
        val _cursor: Cursor = query(__db, _stmt, false, null)
        try {
            // _itemKeyIndex means index of `timestamp` column
            val _itemKeyIndex: Int = getColumnIndex(_cursor, "timestamp")
            // Without a timestamp column nothing is added; the finally still closes the cursor.
            if (_itemKeyIndex == -1) {
                return
            }
            while (_cursor.moveToNext()) {
                val _tmpKey: Long
                _tmpKey = _cursor.getLong(_itemKeyIndex)
                val _tmpRelation: ArrayList<app.photosync.dao.MediaFileInfo>? =
                    _map.get(_tmpKey)
                if (_tmpRelation != null) {
                    val _item_1: app.photosync.dao.MediaFileInfo
                    // Columns are read by position 0 to 6, following the SELECT list above, so
                    // changing that list means changing these reads.
                    val _tmpMime: String?
                    if (_cursor.isNull(0)) {
                        _tmpMime = null
                    } else {
                        _tmpMime = _cursor.getString(0)
                    }
                    // The isNull check keeps a NULL id as Kotlin null instead of a number.
                    val _tmpMediaStoreId: Long?
                    if (_cursor.isNull(1)) {
                        _tmpMediaStoreId = null
                    } else {
                        _tmpMediaStoreId = _cursor.getLong(1)
                    }
                    val _tmpUri: String?
                    if (_cursor.isNull(2)) {
                        _tmpUri = null
                    } else {
                        _tmpUri = _cursor.getString(2)
                    }
                    val _tmpText: String?
                    if (_cursor.isNull(3)) {
                        _tmpText = null
                    } else {
                        _tmpText = _cursor.getString(3)
                    }
                    val _tmpTimestamp: Long
                    _tmpTimestamp = _cursor.getLong(4)
                    val _tmpSuccess: Boolean
                    val _tmp: Int
                    // Stored as an integer: any non-zero value reads as true, 0 as false.
                    _tmp = _cursor.getInt(5)
                    _tmpSuccess = _tmp != 0
                    _item_1 = app.photosync.dao.MediaFileInfo(
                        _tmpMime,
                        _tmpMediaStoreId,
                        _tmpUri,
                        _tmpText,
                        _tmpTimestamp,
                        _tmpSuccess
                    )
                    // uid is assigned after construction because the constructor does not take it.
                    _item_1.uid = _cursor.getInt(6)
                    _tmpRelation.add(_item_1)
                }
            }
        } finally {
            _cursor.close()
        }
    }
}
