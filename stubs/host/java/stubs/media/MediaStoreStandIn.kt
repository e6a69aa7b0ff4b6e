package stubs.media

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import org.robolectric.Robolectric
import java.io.File
import java.io.FileNotFoundException

/**
 * Stand-in for the device's media store (the host's part: Robolectric has none): a content provider
 * under the authority "media" over an in-memory SQLite table of the MediaStore.Files columns that
 * the app reads. A query on a collection (content://media/external/file, …/images/media) takes the
 * caller's projection, selection and order; one on an item (…/<id>) answers that row. getType is the
 * item's MIME type; openFile opens the item's file (an item whose file is missing fails to open, as a
 * broken item does). Tests register it with install() and add items with add().
 */
class MediaStoreStandIn : ContentProvider() {
    private val db = SQLiteDatabase.create(null).apply {
        execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, _size INTEGER, date_added INTEGER, date_modified INTEGER, datetaken INTEGER, media_type INTEGER, mime_type TEXT, bucket_id INTEGER)")
    }

    /** Adds an item modified at [modified] seconds, its bytes kept in a file (none if bytes is null: a broken item). */
    fun add(name: String, mime: String, bytes: ByteArray?, modified: Long): Uri {
        val file = File(context!!.cacheDir, "media/$name")
        if (bytes != null) file.apply { parentFile!!.mkdirs() }.writeBytes(bytes)
        val type = when {
            mime.startsWith("image/") -> MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
            mime.startsWith("video/") -> MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
            else -> MediaStore.Files.FileColumns.MEDIA_TYPE_NONE
        }
        val id = db.insert("files", null, ContentValues().apply {
            put("_data", file.path); put("_display_name", name); put("_size", bytes?.size ?: 1); put("date_added", modified)
            put("date_modified", modified); put("datetaken", modified * 1000); put("media_type", type); put("mime_type", mime)
        })
        return ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), id)
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        val id = uri.lastPathSegment?.toLongOrNull() ?: return db.query("files", projection, selection, selectionArgs, null, null, sortOrder)
        return db.query("files", projection, "_id = ?", arrayOf(id.toString()), null, null, null)
    }

    override fun getType(uri: Uri): String? = item(uri, "mime_type")

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val file = File(item(uri, "_data") ?: throw FileNotFoundException(uri.toString()))
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    }

    private fun item(uri: Uri, column: String): String? =
        query(uri, arrayOf(column), null, null, null).use { if (it.moveToFirst()) it.getString(0) else null }

    override fun onCreate() = true
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0

    companion object {
        fun install(): MediaStoreStandIn = Robolectric.setupContentProvider(MediaStoreStandIn::class.java, MediaStore.AUTHORITY)
    }
}
