package app.photosync.dao

/**
 * Class for holding picture information
 * @property mediaStoreId = MediaStore ID
 */

data class MediaFileInfo (
    val name: String?,
    val mediaStoreId: Long?, // _ID field
    val uri: String?,
    val text: String?,
    val timestamp: Long,
    val success: Boolean)
{
    /**
     * Declared outside the constructor, so equals, hashCode, copy and componentN ignore it.
     */
    var uid = 0

    override fun toString(): String {
        return "Data{uid=" + uid + ", name='" + name + "', mediaStoreId='" + mediaStoreId + "', uri='" + uri +
                "', text='" + text + "', timestamp='" + timestamp + "', success='" + success + "'}"
    }
}
