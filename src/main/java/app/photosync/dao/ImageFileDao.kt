/*
 * Declares image file lookups by pcUuid or by uri, and batch insert.
 */
package app.photosync.dao

interface ImageFileDao {
    fun findByPcUuid(deviceUuid: String?): ArrayList<ImageFile?>?

    fun insert(vararg imageFiles: ImageFile?)

    fun findByUriAndPcUuid(uri: String, pcUuid: String?): ImageFile?
}
