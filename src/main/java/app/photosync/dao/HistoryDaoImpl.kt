/*
 * Runs history reads and writes against a Room database through pooled queries and shared
 * statement holders. findByPcUuid binds the id, queries, and copies each cursor row into a
 * HistoryEntry, closing the cursor and releasing the query in a finally. The write methods each
 * open one transaction, run their statements, mark it successful only when nothing threw, and end
 * it in a finally, so a failure rolls the whole call back. Every method calls Room's
 * assertNotSuspendingTransaction before it queries or opens a transaction.
 */
package app.photosync.dao

import com.lge.photosync.database.HistoryDatabase
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement

/**
 * Builds every adapter and statement holder once from the given database; the methods below reuse
 * them on each call.
 */
class HistoryDaoImpl(database: HistoryDatabase) : HistoryDao2 {
    val __db: RoomDatabase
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

    override fun findByPcUuid(pcUuid: String?): java.util.ArrayList<app.photosync.dao.HistoryEntry> {
        val _sql = "SELECT * FROM history WHERE pcUuid = ?"
        // Takes a pooled query with one bind slot; release() in the finally returns it to the
        // pool.
        val _statement = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex = 1
        // A null pcUuid binds SQL NULL, and `pcUuid = NULL` is never true in SQL, so that case
        // yields an empty list.
        if (pcUuid == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, pcUuid)
        }
        __db.assertNotSuspendingTransaction()
        val _cursor = query(__db, _statement, false, null)
        try {
            // Column positions are resolved by name once before the loop; a missing column throws
            // rather than reading the wrong field.
            val _cursorIndexOfTimestamp = getColumnIndexOrThrow(_cursor, "timestamp")
            val _cursorIndexOfStatus = getColumnIndexOrThrow(_cursor, "status")
            val _cursorIndexOfType = getColumnIndexOrThrow(_cursor, "type")
            val _cursorIndexOfPcUuid = getColumnIndexOrThrow(_cursor, "pcUuid")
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
                // The constructor takes timestamp, pcUuid, status, type, an order unlike the
                // column lookups above.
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
            // Runs after a return or any throw, including a missing-column exception, so the
            // cursor is closed and the query released either way.
            _cursor.close()
            _statement.release()
        }
    }

    override fun deleteByPcUuid(pcUuid: String?) {
        __db.assertNotSuspendingTransaction()
        // The statement is bound before the transaction opens. It is handed back to its holder in
        // the finally even if executing it throws.
        val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByPcUuid.acquire()
        var _argIndex = 1
        // As in findByPcUuid, a null id binds SQL NULL, which matches no row, so nothing is
        // deleted.
        if (pcUuid == null) {
            _stmt.bindNull(_argIndex)
        } else {
            _stmt.bindString(_argIndex, pcUuid)
        }
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            // setTransactionSuccessful is reached only if execution did not throw. endTransaction in the
            // finally runs either way.
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfDeleteByPcUuid.release(_stmt)
        }
    }

    override fun insert(vararg historyEntries: app.photosync.dao.HistoryEntry) {
        __db.assertNotSuspendingTransaction()
        // The whole batch goes through one transaction. setTransactionSuccessful runs only if the
        // adapter call returned without throwing.
        __db.beginTransaction()
        try {
            // The adapter receives the whole vararg array; if any entry fails, endTransaction
            // without success rolls back the entries already written.
            __insertionAdapterOfHistoryEntry.insert(historyEntries)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    override fun delete(vararg historyEntries: app.photosync.dao.HistoryEntry) {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            // bind and execute the shared statement once per entry
            val _stmt: SupportSQLiteStatement = __deletionAdapterOfHistoryEntry.acquire()
            try {
                // An empty vararg executes nothing but still opens and closes the transaction.
                for (_entry in historyEntries) {
                    // Each bind overwrites the previous entry's arguments on the shared statement;
                    // a throw here skips setTransactionSuccessful, so earlier deletes roll back.
                    __deletionAdapterOfHistoryEntry.bind(_stmt, _entry)
                    _stmt.executeUpdateDelete()
                }
            } finally {
                // The shared statement is handed back before setTransactionSuccessful runs, and also when a delete
                // throws.
                __deletionAdapterOfHistoryEntry.release(_stmt)
            }
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }
}
