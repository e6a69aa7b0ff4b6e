/*
 * Declares storage access for MediaFileInfo records: lookup by MediaStore ID and bulk saving.
 */
package app.photosync.dao

interface MediaFileDao {
    fun queryFiles(mediaStoreId: Long): ArrayList<MediaFileInfo>

    fun saveAll(vararg data: MediaFileInfo)
}
