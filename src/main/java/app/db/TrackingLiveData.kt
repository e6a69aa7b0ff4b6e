package app.db

import androidx.activity.k_2
import androidx.lifecycle.LiveData
import app.photosync.dao.HistoryQueryCallable
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

class TrackingLiveData<T>(database: LogUtil, container: LiveDataContainer, computeFunction: HistoryQueryCallable, tableNames: Array<String>) :
    LiveData<T>() {
    @JvmField
    val database: LogUtil

    @JvmField
    val callable: Callable<T>

    @JvmField
    val observer: TableInvalidationObserver

    @JvmField
    val container: LiveDataContainer

    @JvmField
    val useTransactionExecutor: Boolean

    @JvmField
    val computeNeeded: AtomicBoolean = AtomicBoolean(true)

    @JvmField
    val computing: AtomicBoolean = AtomicBoolean(false)

    @JvmField
    val invalidated = AtomicBoolean(false)

    @JvmField
    val refreshRunnable: k_2 = k_2(4, this)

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
        val executor: Executor = if (useTransactionExecutor) database.internalTransactionExecutor else database.internalQueryExecutor
        executor.execute(refreshRunnable)
    }

    override fun onInactive() {
        container.liveDataSet.remove(this)
    }

    companion object {
        const val VERSION_1 = 0
    }
}
