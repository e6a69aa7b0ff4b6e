/*
 * A LiveData that runs a Room query on a database executor when it gains observers and runs it
 * again when the watched tables change. The first refresh registers a weak invalidation observer,
 * and TableInvalidationObserver then drives invalidationRunnable. Three atomic flags make
 * refreshRunnable compute only when needed and never run two computations at once. Active
 * instances are kept in the container's liveDataSet.
 */
package app.db

import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import app.photosync.dao.HistoryQueryCallable
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

class TrackingLiveData<T>(database: RoomDatabase, container: LiveDataContainer, computeFunction: HistoryQueryCallable, tableNames: Array<String>) :
    LiveData<T>() {
    @JvmField
    val database: RoomDatabase

    @JvmField
    val callable: Callable<T>

    @JvmField
    val observer: TableInvalidationObserver

    @JvmField
    val container: LiveDataContainer

    @JvmField
    val useTransactionExecutor: Boolean

    /**
     * Starts true so that the first refresh computes at least once.
     */
    @JvmField
    val computeNeeded: AtomicBoolean = AtomicBoolean(true)

    @JvmField
    val computing: AtomicBoolean = AtomicBoolean(false)

    /**
     * Set on the first refresh so that the table observer is registered only once per instance.
     */
    @JvmField
    val invalidated = AtomicBoolean(false)

    /**
     * Registers the table observer on its first run, then computes again while the data is marked
     * invalid and posts the last result.
     */
    @JvmField
    val refreshRunnable: Runnable = Runnable {
        if (invalidated.compareAndSet(false, true)) {
            database.invalidationTracker.addWeakObserver(observer)
        }
        var computed: Boolean
        do {
            computed = false
            if (computing.compareAndSet(false, true)) {
                var value: T? = null
                try {
                    // Loops while another invalidation sets computeNeeded again during the call,
                    // so only the newest result is posted.
                    while (computeNeeded.compareAndSet(true, false)) {
                        computed = true
                        value = callable.call()
                    }
                    if (computed) {
                        postValue(value)
                    }
                } finally {
                    computing.set(false)
                }
            }
        } while (computed && computeNeeded.get())
    }

    @JvmField
    val invalidationRunnable: InvalidationRunnable = InvalidationRunnable(1, this)

    init {
        this.database = database
        this.container = container
        useTransactionExecutor = true
        callable = computeFunction as Callable<T>
        observer =
            TableInvalidationObserver(tableNames, this as TrackingLiveData<Any?>)
    }

    override fun onActive() {
        container.liveDataSet.add(this)
        val executor: Executor = if (useTransactionExecutor) database.transactionExecutor else database.queryExecutor
        executor.execute(refreshRunnable)
    }

    override fun onInactive() {
        container.liveDataSet.remove(this)
    }

    companion object {
        const val VERSION_1 = 0
    }
}
