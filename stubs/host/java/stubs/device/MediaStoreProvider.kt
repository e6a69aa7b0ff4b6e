package stubs.device

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import org.robolectric.Robolectric
import java.io.File

/**
 * The device's media store (stand-in, see README), which Robolectric lacks: the content provider of
 * authority "media". It lists the image files that a test hands it (add), newest first, with the
 * columns that the app reads, and opens them for reading (the platform's loadThumbnail decodes from
 * that). It holds images only, so it lists every file for any selection.
 */
class MediaStoreProvider : ContentProvider() {
    private val files = ArrayList<File>()

    fun add(file: File): Uri {
        files.add(file)
        return ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), files.size.toLong())
    }

    private fun file(uri: Uri) = files[ContentUris.parseId(uri).toInt() - 1]

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor {
        val columns = projection ?: arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_TAKEN)
        val cursor = MatrixCursor(columns)
        val rows = if (uri.lastPathSegment!!.all { it.isDigit() }) listOf(file(uri)) else files.sortedByDescending { it.lastModified() }
        for (file in rows) {
            cursor.addRow(columns.map { column ->
                when (column) {
                    MediaStore.MediaColumns._ID -> files.indexOf(file) + 1L
                    MediaStore.MediaColumns.DATA -> file.path
                    MediaStore.MediaColumns.DISPLAY_NAME -> file.name
                    MediaStore.MediaColumns.SIZE -> file.length()
                    MediaStore.MediaColumns.DATE_MODIFIED -> file.lastModified() / 1000
                    MediaStore.MediaColumns.DATE_TAKEN -> file.lastModified()
                    MediaStore.MediaColumns.MIME_TYPE -> mime(file)
                    MediaStore.Files.FileColumns.MEDIA_TYPE -> MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                    MediaStore.MediaColumns.BUCKET_ID -> file.parent.hashCode()
                    else -> null
                }
            })
        }
        return cursor
    }

    private fun mime(file: File) = "image/" + file.extension.replace("jpg", "jpeg")

    override fun getType(uri: Uri) = mime(file(uri))

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY)

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    companion object {
        fun install(): MediaStoreProvider = Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
    }
}
