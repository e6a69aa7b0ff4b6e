/*
 * Hands out compiled SQL statements for a Room database off the main thread, sharing one lazily
 * compiled statement among callers that take turns. Calls to acquire and release must be paired so
 * that the shared statement becomes free again.
 */
package app.db

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.atomic.AtomicBoolean

abstract class SharedStatement(database: RoomDatabase) {
    @JvmField
    val database: RoomDatabase

    @JvmField
    val inUse =
        AtomicBoolean(false)

    @JvmField
    val lazyStatement =
        lazy { createStatement() }

    abstract val query: String

    init {
        this.database = database
    }

    fun acquire(): SupportSQLiteStatement {
        database.assertNotMainThread()
        // A caller that finds the shared statement busy gets its own freshly compiled statement
        // instead of waiting.
        return if (inUse.compareAndSet(false, true)) {
            lazyStatement.value
        } else {
            createStatement()
        }
    }

    fun createStatement(): SupportSQLiteStatement {
        val sql = query
        database.assertNotMainThread()
        database.assertNotSuspendingTransaction()
        return database.openHelper.writableDatabase.compileStatement(sql)
    }

    fun release(statement: SupportSQLiteStatement) {
        if (statement === lazyStatement.value) {
            inUse.set(false)
        }
    }
}
