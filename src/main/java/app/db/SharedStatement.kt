package app.db

import app.sqlite.SqlStatement
import java.util.concurrent.atomic.AtomicBoolean

abstract class SharedStatement(database: LogUtil) {
    @JvmField
    val database: LogUtil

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

    fun acquire(): SqlStatement {
        database.assertNotMainThread()
        return if (inUse.compareAndSet(false, true)) {
            lazyStatement.value
        } else {
            createStatement()
        }
    }

    fun createStatement(): SqlStatement {
        val sql = query
        database.assertNotMainThread()
        database.assertNotSuspendingTransaction()
        return database.getOpenHelper().getWritableDatabase().compileStatement(sql)
    }

    fun release(statement: SqlStatement) {
        if (statement === lazyStatement.value) {
            inUse.set(false)
        }
    }
}
