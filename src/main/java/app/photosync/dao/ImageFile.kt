/*
 * Describes an image file and its pcUuid; equality picks its key by whether mediaStoreId is set,
 * and hashing uses pcUuid only.
 */
package app.photosync.dao

import java.util.Objects

class ImageFile(
    @JvmField var name: String,
    @JvmField val uri: String,
    @JvmField var path: String?,
    @JvmField var size: Long,
    @JvmField val mediaStoreId: Long?,
    @JvmField var pcUuid: String?,
    @JvmField var modifiedDate: Long?
) {
    @JvmField
    var uid = 0

    /** A file picked with its folder: its path below that folder (SelectFileDialog). */
    var relPath: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is ImageFile) return false
        if (pcUuid != other.pcUuid) return false
        // E.g. with mediaStoreId null or 0 here, name a.jpg in path /x equals a.jpg in /x; with
        // 42, only id 42 matches. Either way pcUuid must match first.
        return if (mediaStoreId == null || mediaStoreId == 0L) name == other.name && path == other.path
        else mediaStoreId == other.mediaStoreId
    }

    /**
     * pcUuid is the one field every equal pair shares, so hashing it alone stays consistent with
     * equals.
     */
    override fun hashCode(): Int {
        return Objects.hash(pcUuid)
    }

    override fun toString(): String {
        return "ImageFile{" +
                "uid=" + uid +
                ", name='" + name + '\'' +
                ", uri='" + uri + '\'' +
                ", path='" + path + '\'' +
                ", size='" + size + '\'' +
                ", mediaStoreId='" + mediaStoreId + '\'' +
                ", pcUuid='" + pcUuid + '\'' +
                '}'
    }

    /**
     * Leaves pcUuid and modifiedDate null.
     */
    constructor(name: String, uri: String, path: String?, size: Long, mediaStoreId: Long?) :
            this(name, uri, path, size, mediaStoreId, null, null)
}
