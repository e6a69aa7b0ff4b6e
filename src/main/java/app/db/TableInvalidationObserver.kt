/*
 * Forwards Room invalidations for the given tables to a TrackingLiveData by running its
 * invalidation runnable on the main thread.
 */
package app.db

import androidx.arch.core.executor.ArchTaskExecutor
import androidx.room.InvalidationTracker

class TableInvalidationObserver(tables: Array<String>, liveData: TrackingLiveData<Any?>) :
    InvalidationTracker.Observer(tables) {
    @JvmField
    val liveData: TrackingLiveData<Any?>

    init {
        this.liveData = liveData
    }

    override fun onInvalidated(tables: Set<String>) {
        val executor: ArchTaskExecutor =
            ArchTaskExecutor.getInstance()
        val runnable =
            liveData.invalidationRunnable
        // When the callback already arrives on the main thread, the runnable runs at once instead
        // of being posted.
        if (executor.isMainThread()) {
            runnable.run()
        } else {
            executor.postToMainThread(runnable)
        }
    }
}
