/*
 * Pairs one history entry with its related media rows, which may be null; equality and hashing
 * compare both.
 */
package app.photosync.dao

class HistoryWithData (
    val history: HistoryEntry,
    data: ArrayList<MediaFileInfo>?
) {
    /**
     * Exposes the same ArrayList passed in, typed as a read-only List, so whoever holds that list
     * can still change it.
     */
    val data: List<MediaFileInfo>? = data

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HistoryWithData) return false

        if (history != other.history) return false
        return data == other.data
    }

    override fun hashCode(): Int {
        var result = history.hashCode()
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "HistoryWithData{" +
                "history=" + history +
                ", data='" + data + '\'' +
                '}'
    }
}
