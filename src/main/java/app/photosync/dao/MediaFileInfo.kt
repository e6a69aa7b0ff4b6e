/*
 * Holds one record per media file, keyed by its MediaStore ID, with a uri, text, timestamp and
 * success flag. Because uid is declared in the body, data-class equals, hashCode and copy ignore
 * it.
 */
package app.photosync.dao

/**
 * Class for holding picture information
 * @property mediaStoreId = MediaStore ID
 */

data class MediaFileInfo (
    @JvmField val name: String?,
    @JvmField val mediaStoreId: Long?, // _ID field
    @JvmField val uri: String?,
    @JvmField val text: String?,
    @JvmField val timestamp: Long,
    @JvmField val success: Boolean)
{
    @JvmField
    var uid = 0

    /**
     * Written by hand so that uid, which the generated toString would leave out, appears in the
     * text.
     */
    override fun toString(): String {
        return "Data{uid=" + uid + ", name='" + name + "', mediaStoreId='" + mediaStoreId + "', uri='" + uri +
                "', text='" + text + "', timestamp='" + timestamp + "', success='" + success + "'}"
    }
}
