/*
 * Immutable value for one history row; equality and hashing both cover all four fields.
 */
package app.photosync.dao

class HistoryEntry(
    @JvmField val timestamp: Long,
    @JvmField val pcUuid: String,
    @JvmField val status: Int,
    @JvmField val type: Int
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HistoryEntry) return false

        // Primitive fields are compared before the string, which is the costlier check.
        if (timestamp != other.timestamp) return false
        if (status != other.status) return false
        if (type != other.type) return false
        if (pcUuid != other.pcUuid) return false

        return true
    }

    /**
     * Folds with multiplier 31 over the same fields as equals, so equal entries always get equal
     * hashes.
     */
    override fun hashCode(): Int {
        var result = timestamp.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + pcUuid.hashCode()
        return result
    }

    override fun toString(): String {
        return "History{" +
                ", timestamp='" + timestamp + '\'' +
                ", status='" + status + '\'' +
                ", type='" + type + '\'' +
                ", pcUuid='" + pcUuid + '\'' +
                '}'
    }
}
