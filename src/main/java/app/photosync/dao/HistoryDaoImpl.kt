package app.photosync.dao

import com.lge.photosync.database.HistoryDatabase
import i1.a_2
import l1.f_2

class HistoryDaoImpl(database: HistoryDatabase) : HistoryDao2 {
    val __db: g1.q_2
    val __insertionAdapterOfHistoryEntry: app.photosync.dao.HistoryInsertAdapter
    val __deletionAdapterOfHistoryEntry: app.photosync.dao.HistoryDeleteAdapter
    val __updateAdapterOfHistoryEntry: app.photosync.dao.HistoryUpdateAdapter
    val __preparedStmtOfClear: app.photosync.dao.HistoryClearQuery
    val __preparedStmtOfDeleteByPcUuid: app.photosync.dao.HistoryDeleteByPcUuidQuery

    init {
        __db = database
        __insertionAdapterOfHistoryEntry = app.photosync.dao.HistoryInsertAdapter(database)
        __deletionAdapterOfHistoryEntry = app.photosync.dao.HistoryDeleteAdapter(database)
        __updateAdapterOfHistoryEntry = app.photosync.dao.HistoryUpdateAdapter(database)
        __preparedStmtOfClear = app.photosync.dao.HistoryClearQuery(database)
        __preparedStmtOfDeleteByPcUuid = app.photosync.dao.HistoryDeleteByPcUuidQuery(database)
    }

    /**
     * Returns every history row with a matching pcUuid, or an empty list when none match. The list
     * is presized to the cursor's row count.
     */
    override fun findByPcUuid(pcUuid: String?): java.util.ArrayList<app.photosync.dao.HistoryEntry> {
        val _sql = "SELECT * FROM history WHERE pcUuid = ?"
        val _statement = g1.s_2.r(1, _sql)
        var _argIndex = 1
        // A null pcUuid goes through its own binding call. The string binding gets only non-null
        // values.
        if (pcUuid == null) {
            _statement.G(_argIndex)
        } else {
            _statement.i(_argIndex, pcUuid)
        }
        __db.b()
        val _cursor = i1.b_2.b(__db, _statement, false)
        try {
            // Columns are looked up by name, so the order of columns in SELECT * does not matter.
            val _cursorIndexOfTimestamp = a_2.b(_cursor, "timestamp")
            val _cursorIndexOfStatus = a_2.b(_cursor, "status")
            val _cursorIndexOfType = a_2.b(_cursor, "type")
            val _cursorIndexOfPcUuid = a_2.b(_cursor, "pcUuid")
            val _result: java.util.ArrayList<app.photosync.dao.HistoryEntry> =
                java.util.ArrayList<app.photosync.dao.HistoryEntry>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item: app.photosync.dao.HistoryEntry
                val _tmpTimestamp: Long
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp)
                val _tmpStatus: Int
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus)
                val _tmpType: Int
                _tmpType = _cursor.getInt(_cursorIndexOfType)
                val _tmpPcUuid: String
                _tmpPcUuid = _cursor.getString(_cursorIndexOfPcUuid)
                _item = app.photosync.dao.HistoryEntry(
                    _tmpTimestamp,
                    _tmpPcUuid,
                    _tmpStatus,
                    _tmpType
                )
                _result.add(_item)
            }
            return _result
        } finally {
            // The cursor and the statement are released on every path, including when reading a
            // row throws.
            _cursor.close()
            _statement.z()
        }
    }

    override fun deleteByPcUuid(pcUuid: String?) {
        __db.b()
        // The statement is bound before the c/j bracket opens. It is handed back to its holder in
        // the finally even if executing it throws.
        val _stmt: f_2 = __preparedStmtOfDeleteByPcUuid.a()
        var _argIndex = 1
        if (pcUuid == null) {
            _stmt.G(_argIndex)
        } else {
            _stmt.i(_argIndex, pcUuid)
        }
        __db.c()
        try {
            _stmt.j()
            // n is reached only if execution did not throw. j in the finally runs either way.
            __db.n()
        } finally {
            __db.j()
            __preparedStmtOfDeleteByPcUuid.d(_stmt)
        }
    }

    override fun insert(vararg historyEntries: app.photosync.dao.HistoryEntry) {
        __db.b()
        // The whole batch goes through one c/j bracket. n runs only if the adapter call returned
        // without throwing.
        __db.c()
        try {
            __insertionAdapterOfHistoryEntry.g(historyEntries)
            __db.n()
        } finally {
            __db.j()
        }
    }

    override fun delete(vararg historyEntries: app.photosync.dao.HistoryEntry) {
        __db.b()
        __db.c()
        try {
            // bind and execute the shared statement once per entry
            val _stmt: f_2 = __deletionAdapterOfHistoryEntry.a()
            try {
                // An empty vararg executes nothing but still opens and closes the bracket.
                for (_entry in historyEntries) {
                    __deletionAdapterOfHistoryEntry.e(_stmt, _entry)
                    _stmt.j()
                }
            } finally {
                // The shared statement is handed back before n runs, and also when a delete
                // throws.
                __deletionAdapterOfHistoryEntry.d(_stmt)
            }
            __db.n()
        } finally {
            __db.j()
        }
    }
}
