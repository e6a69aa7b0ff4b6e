/*
 * Builds one page of thumbnails from the same image and video MediaStore query, newest modified
 * first, starting at startOffset and stopping at limit entries. Paging depends on
 * ThumbnailLoader.skippedCount, a counter shared by all collectors that records rows which
 * produced no thumbnail. That count is added to the offset, so later pages move past rows consumed
 * without output. A call with startOffset 0 resets the counter, so pages must be requested in
 * order from zero for the offsets to line up.
 */
package app.photosync.dao

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import android.util.Log

import kotlin.collections.ArrayList

class ThumbnailCollector(
    private val startOffset: Int,
    private val appContext: Context,
    private val loader: ThumbnailLoader,
    private val limit: Int) {

    /**
     * Each kept row awaits a suspending loadThumbnail call in turn, so the time for a page is the
     * sum of its thumbnail loads.
     */
    suspend fun collect(): ArrayList<ThumbnailFile> {
        val thumbnails = ArrayList<ThumbnailFile>()
        if (startOffset == 0) {
            ThumbnailLoader.skippedCount = 0
        }

        appContext.let { context ->
            val resolver: ContentResolver = context.contentResolver
            val query = MediaStore.Files.getContentUri("external")
            val projection = arrayOf(
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.BUCKET_ID
            )
            val selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE +
                    " OR " +
                    MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
            val sortOrder = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC"


            val cursor = resolver.query(query, projection, selection, null, sortOrder)
            cursor?.use { cursor ->
                cursor.move(startOffset + ThumbnailLoader.skippedCount)
                Log.d("PhotoSync/" + loader.tag, "NEW OFFSET " + (startOffset + ThumbnailLoader.skippedCount))
                // Cache column indices for the loop below
                val nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME)
                val imageIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)
                // Same base-URI role as in MediaFileQuery: the row id is appended to it to form
                // each item's URI.
                val bucketNameColumn = query
                val pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
                val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE)
                val dateModifiedColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED)

                while (cursor.moveToNext()) {
                    // Stop once the limit of loaded thumbnails is reached
                    if (thumbnails.size >= limit) {
                        break
                    }

                    // Here we'll use the column indexs that we found above.
                    val name = cursor.getString(nameColumn)
                    val id = cursor.getLong(imageIdColumn)
                    val imageUri = ContentUris.withAppendedId(bucketNameColumn, id)
                    val path = cursor.getString(pathColumn)
                    val size = cursor.getLong(sizeColumn)

                    // Must add more than 0kb size
                    if (size > 0) {
                        val imageFile = ImageFile(
                            name,
                            imageUri.toString(),
                            path,
                            size,
                            id,
                        )

                        // The value comes from DATE_MODIFIED but is stored in the ThumbnailFile
                        // field named dateTaken.
                        val dateModified = cursor.getLong(dateModifiedColumn) * 1000 // Convert to milliseconds
                        // Returns null when loading throws, which sends the row to the skip branch
                        // below.
                        val thumb = loader.loadThumbnail(context, imageUri)
                        if (thumb != null) {
                            // Looks up the MIME type again to set the last ThumbnailFile argument
                            // to 1 for video and 0 otherwise.
                            val isVideo = loader.isVideoUri(context, imageUri)
                            thumbnails.add(ThumbnailFile(imageFile, thumb, dateModified, if (isVideo) 1 else 0))
                        } else {
                            Log.d(
                                "PhotoSync/" + loader.tag,
                                "thumbnail is null!!!! thumbnailFiles size : " + thumbnails.size
                            )
                            // Failed rows raise the shared count so the next page starts past
                            // them. With limit 10 and 2 failures, page one reads 12 rows, and page
                            // two starts at 10 + 2 = 12.
                            ThumbnailLoader.skippedCount++
                        }
                    } else {
                        // Zero-size rows are counted the same way, so they are not read again on
                        // later pages.
                        ThumbnailLoader.skippedCount++
                    }
                }
            }
            cursor?.close()
        }
        return thumbnails
    }

}
