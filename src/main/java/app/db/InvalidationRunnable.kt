package app.db

/**
 * Runs on the main thread when a table of the live data changes: marks the data invalid and, if it
 * is observed, schedules its refresh. kind is the tag the live data gives (1).
 */
class InvalidationRunnable(@JvmField val kind: Int, @JvmField val liveData: TrackingLiveData<*>) : Runnable {
    override fun run() {
        val isActive = liveData.hasActiveObservers()
        if (liveData.computeNeeded.compareAndSet(false, true) && isActive) {
            val database = liveData.database
            val executor = if (liveData.useTransactionExecutor) database.transactionExecutor else database.queryExecutor
            executor.execute(liveData.refreshRunnable)
        }
    }
}
