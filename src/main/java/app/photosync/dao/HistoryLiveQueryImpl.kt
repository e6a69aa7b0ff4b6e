package app.photosync.dao

import com.lge.photosync.database.HistoryDatabase
import i1.a_2
import m.e_2
import n.g_2
import android.database.Cursor
import java.util.Locale

class HistoryLiveQueryImpl(database: HistoryDatabase) : HistoryLiveQuery {
    val __db: g1.q_2

    init {
        __db = database
    }

    override fun observeByPcUuid(pcUuid: String?): g1.u_2<*> {
        val _sql = "SELECT * from history WHERE pcUuid = ?"
        val _statement = g1.s_2.r(1, _sql)
        var _argIndex = 1
        if (pcUuid == null) {
            _statement.G(_argIndex)
        } else {
            _statement.i(_argIndex, pcUuid)
        }
        val _tracker: g1.i_2 = __db.e
        // Both data and history are passed to the tracker, not only the table named in the SQL.
        val _tableNames = arrayOf("data", "history")
        val _computeFunction = HistoryQueryCallable(this, _statement)
        val _container: g1.h_2 = _tracker.j
        val _resolvedTableNames: Array<String> = _tracker.d(_tableNames)
        // every observed table must be known to the tracker
        for (_tableName in _resolvedTableNames) {
            // Names are lowercased with Locale.US so the default locale cannot change the case
            // mapping. An unknown table fails with IllegalArgumentException.
            require(_tracker.d.containsKey(_tableName.lowercase(Locale.US))) {
                "There is no table with name $_tableName"
            }
        }
        return g1.u_2(_container.j as g1.q_2, _container, _computeFunction, _resolvedTableNames)
    }

    /**
     * Adds data rows to the list of the map entry whose key equals the row's timestamp. An empty
     * map returns without querying.
     */
    fun loadDataRelation(_map: e_2<ArrayList<app.photosync.dao.MediaFileInfo>>) {
        if (_map.f() == 0) {
            return
        }
        // Larger maps are split into chunks of at most 999 keys, each loaded by a recursive call,
        // so no single IN list binds more than 999 parameters. For example, 2500 keys give calls
        // of 999, 999 and 502.
        if (_map.f() > 999) {
            // recursively load relation
            var _tmpMapRelation: e_2<ArrayList<app.photosync.dao.MediaFileInfo>> =
                e_2<ArrayList<app.photosync.dao.MediaFileInfo>>(999)
            var _tmpIndex = 0
            var _mapIndex = 0
            val _limit = _map.f()
            while (_mapIndex < _limit) {
                if (_map.c) {
                    _map.c()
                }
                _tmpMapRelation.e(_map.j[_mapIndex], _map.g(_mapIndex))
                _mapIndex++
                _tmpIndex++
                if (_tmpIndex == 999) {
                    loadDataRelation(_tmpMapRelation)
                    _tmpMapRelation =
                        e_2<ArrayList<app.photosync.dao.MediaFileInfo>>(999)
                    _tmpIndex = 0
                }
            }
            // Sends the final partial chunk. It is skipped when the key count is an exact multiple
            // of 999.
            if (_tmpIndex > 0) {
                loadDataRelation(_tmpMapRelation)
            }
            return
        }
        val _stringBuilder: StringBuilder =
            g_2.b("SELECT `mime`,`mediaStoreId`,`uri`,`text`,`timestamp`,`success`,`uid` FROM `data` WHERE `timestamp` IN (")
        val _inputSize: Int = _map.f()
        // One placeholder per key, comma-separated: three keys give IN (?,?,?).
        for (i in 0 until _inputSize) {
            _stringBuilder.append("?")
            if (i < _inputSize - 1) {
                _stringBuilder.append(",")
            }
        }
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _argCount: Int = 0 + _inputSize
        val _stmt: g1.s_2 = g1.s_2.r(_argCount, _sql)
        var _argIndex = 1
        for (i in 0 until _map.f()) {
            if (_map.c) {
                _map.c()
            }
            // Keys are bound as longs in map order, starting at parameter 1.
            _stmt.t(_argIndex, _map.j[i])
            _argIndex++
        }
        val _cursor: Cursor = i1.b_2.b(__db, _stmt, false)
        try {
            // _itemKeyIndex means index of `timestamp` column
            val _itemKeyIndex: Int = a_2.a(_cursor, "timestamp")
            // Without a timestamp column no row can be matched to a key, so nothing is filled.
            if (_itemKeyIndex == -1) {
                return
            }
            while (_cursor.moveToNext()) {
                val _tmpKey: Long
                _tmpKey = _cursor.getLong(_itemKeyIndex)
                val _tmpRelation: ArrayList<app.photosync.dao.MediaFileInfo>? =
                    _map.d(_tmpKey, null)
                if (_tmpRelation != null) {
                    val _item_1: app.photosync.dao.MediaFileInfo
                    val _tmpMime: String?
                    if (_cursor.isNull(0)) {
                        _tmpMime = null
                    } else {
                        _tmpMime = _cursor.getString(0)
                    }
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
                    _tmp = _cursor.getInt(5)
                    // Stored as an integer. Any nonzero value reads as true.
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
            // Also runs on the early return when the timestamp column is absent.
            _cursor.close()
        }
    }
}
