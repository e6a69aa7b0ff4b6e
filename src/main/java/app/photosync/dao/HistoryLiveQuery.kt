package app.photosync.dao

import app.db.TrackingLiveData

interface HistoryLiveQuery {

    /**
     * Returns a TrackingLiveData built over the history rows for the given pcUuid, which may be null.
     */
    fun observeByPcUuid(pcUuid: String?): TrackingLiveData<*>
}
