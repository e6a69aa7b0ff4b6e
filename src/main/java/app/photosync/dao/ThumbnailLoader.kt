package app.photosync.dao

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.util.Log
import android.util.Size
import android.webkit.MimeTypeMap

import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ThumbnailLoader {
    val tag = javaClass.simpleName

    // Callers also reach this object as ThumbnailLoader.instance.
    val instance: ThumbnailLoader get() = this

    /**
     * Shared by all collectors. It holds the number of rows that are empty or whose thumbnail
     * failed and is added to the cursor offset, so later pages step past them.
     */
    var skippedCount = 0

    /**
     * Uses the resolver's MIME type first. Only when that is null does it guess from the URI
     * extension, and it returns false when neither is known.
     */
    fun isVideoUri(context: Context, uri: Uri): Boolean {
        val contentResolver = context.contentResolver
        val mimeType = contentResolver.getType(uri)
        return mimeType?.startsWith("video/") ?: MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))
            ?.startsWith("video/") ?: false
    }

    /**
     * One page of gallery thumbnails for the PC: up to limit items, newest first, from offset on.
     */
    suspend fun loadThumbnails(context: Context, offset: Int, limit: Int): ArrayList<ThumbnailFile> =
        ThumbnailCollector(offset, context, this, limit).collect()

    /**
     * Loads a thumbnail bitmap for the given content uri
     * @return the thumbnail, or null if it could not be loaded
     */
    suspend fun loadThumbnail(context: Context, imageUri: Uri) : Bitmap? = withContext(Dispatchers.IO) {
        val startTime = System.currentTimeMillis()

        var bitmap: Bitmap? = null
        val contentResolver = context.contentResolver
        val isVideo = isVideoUri(context, imageUri)

        try {
            // Videos go through Glide. The blocking get() is acceptable here because this runs on
            // the IO dispatcher.
            if (isVideo) {
                // Load video thumbnail
                bitmap = (Glide.with(context)
                    .load(imageUri)
                    .submit()
                    .get() as BitmapDrawable).bitmap
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On Android 11 and later the platform builds a thumbnail sized near 200 by 200.
                bitmap = contentResolver.loadThumbnail(imageUri, Size(200, 200 ), null);
            } else {
                bitmap = ImageDecoder.decodeBitmap(ImageDecoder.createSource(contentResolver, imageUri))

                // Calculate the new dimensions of the bitmap
                var newWidth = bitmap!!.width
                var newHeight = bitmap.height
                val maxDimension = 300

                // Shrinks the longer side to 300 and keeps the aspect ratio, so 4000x3000 becomes
                // 300x225. Images already within 300 keep their size.
                if (newWidth > newHeight) {
                    if (maxDimension < newWidth) {
                        newHeight = (newHeight * (maxDimension.toFloat() / newWidth)).toInt()
                        newWidth = maxDimension
                    }
                } else {
                    if (maxDimension < newHeight) {
                        newWidth = (newWidth * (maxDimension.toFloat() / newHeight)).toInt()
                        newHeight = maxDimension
                    }
                }

                // Create a new bitmap with the calculated dimensions
                bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)
            }
        } catch (e: Exception) {
            val msg = "[Thumbnail] " + Log.getStackTraceString(e)
            Log.d("PhotoSync/" + tag, msg)
        }
        // Null when any load, decode or scale step threw.
        bitmap
    }
}
