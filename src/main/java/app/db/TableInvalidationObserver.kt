package app.db

import app.executor.MainThreadExecutor

class TableInvalidationObserver(tables: Array<String>, liveData: TrackingLiveData<Any?>) :
    HistoryAdapter.Observer(tables) {
    @JvmField
    val liveData: TrackingLiveData<Any?>

    init {
        this.liveData = liveData
    }

    override fun onInvalidated(tables: Set<String>) {
        val executor: MainThreadExecutor =
            MainThreadExecutor.getInstance()
        val runnable =
            liveData.invalidationRunnable
        if (executor.isMainThread()) {
            runnable.run()
        } else {
            executor.postToMainThread(runnable)
        }
    }
}
