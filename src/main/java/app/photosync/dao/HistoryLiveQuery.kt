package app.photosync.dao

interface HistoryLiveQuery {

    /**
     * Returns a u_2 built over the history rows for the given pcUuid, which may be null.
     */
    fun observeByPcUuid(pcUuid: String?): g1.u_2<*>
}
