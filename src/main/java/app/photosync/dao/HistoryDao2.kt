/*
 * Declares history lookup and deletion by pcUuid, plus batch insert and delete.
 */
package app.photosync.dao

interface HistoryDao2 {

    fun findByPcUuid(pcUuid: String?): ArrayList<HistoryEntry>

    fun deleteByPcUuid(pcUuid: String?)

    fun insert(vararg historyEntries: HistoryEntry)

    fun delete(vararg historyEntries: HistoryEntry)
}
