/*
 * Lists every image and video row in the external MediaStore files table as ImageFile objects,
 * newest modified first. Each object carries the value returned by AppPrefs getMacAddress. The
 * cursor is read in one forward pass. Rows whose size is zero or less are dropped without being
 * counted anywhere.
 */
package app.photosync.dao

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore

import app.crypto.AppPrefs

class MediaFileQuery(val context: Context) {

    /**
     * There is no suspension point inside, so the ContentResolver query blocks whichever
     * dispatcher the caller runs on. A null cursor yields an empty list.
     */
    suspend fun query(): ArrayList<ImageFile> {
        var imageFiles: ArrayList<ImageFile> = arrayListOf()
        val resolver: ContentResolver = context.contentResolver
        val query = MediaStore.Files.getContentUri("external")
        val projection = arrayOf(MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.BUCKET_ID,
            MediaStore.MediaColumns.DATE_TAKEN)
        // Keeps only rows whose MEDIA_TYPE is image or video, so other file types in the same
        // table, such as audio or documents, never appear.
        val selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE +
                " OR " +
                MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
        // The order comes from DATE_MODIFIED, while each ImageFile is given DATE_TAKEN, so the
        // list need not be ordered by the date it carries.
        val sortOrder = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC"
        val cursor: Cursor? = resolver.query(query, projection, selection, null, sortOrder)
        cursor?.use { cursor ->
            // Cache column indices.
            val nameColumn =
                cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME)
            val imageIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)
            // Holds the base content URI, not a column index. Each row's URI is this base with the
            // row's _ID appended, so id 42 gives the base followed by /42.
            val bucketNameColumn = query
            val pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
            val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE)
            // Read once before the loop and shared by all rows. The !! throws if AppPrefs.instance
            // is null.
            val macAddress = AppPrefs.instance!!.getMacAddress(context)
            val dateTakenColumn =
                cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_TAKEN) // Add the dateTaken column

            while (cursor.moveToNext()) {
                // Here we'll use the column indexs that we found above.
                val name = cursor.getString(nameColumn)
                val id = cursor.getLong(imageIdColumn)
                val imageUri: Uri =
                    ContentUris.withAppendedId(bucketNameColumn, id)
                val path = cursor.getString(pathColumn)
                val size = cursor.getLong(sizeColumn)
                val dateTaken = cursor.getLong(dateTakenColumn) // Get the dateTaken value

                // Zero-size rows are dropped silently here, whereas ThumbnailCollector counts such
                // rows as skipped.
                if (size > 0) {
                    val imageFile = ImageFile(name,
                        imageUri.toString(),
                        path,
                        size,
                        id,
                        macAddress,
                        dateTaken)
                    imageFiles.add(imageFile)
                }
            }
        }
        return imageFiles
    }
}
