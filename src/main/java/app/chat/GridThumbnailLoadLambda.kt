/*
 * Fills one send-side message slot (thumbnail, name and type icon) from a media item, choosing the
 * look by the item's MIME type. The same index picks the item from the list and the views from the
 * holder's arrays. It builds a content Uri and asks the ContentResolver for its type. Images and
 * video then get a thumbnail, anything else gets a file name, and a type icon is added only for
 * view type 1.
 */
package app.chat

import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import android.view.View
import app.crypto.FileUtils
import app.photosync.dao.MediaFileInfo
import app.photosync.dao.ThumbnailLoader
import com.lge.photosync.R

class GridThumbnailLoadLambda(private val adapter: ChatHistoryAdapter.MessageViewHolder, private val position: Int, private val items: List<MediaFileInfo>, private val owner: ChatHistoryAdapter, private val viewType: Int) {
    suspend operator fun invoke() {
        // Reset before the type lookup so a reused slot starts visible with an empty name.
        adapter.sendImages[position].visibility = View.VISIBLE
        adapter.sendImages[position].clipToOutline = true
        adapter.sendNames[position].text = ""
        // An id above zero is appended to the external MediaStore Files Uri, so 42 yields that
        // collection's item 42; a null, zero or negative id falls back to parsing the stored uri
        // string.
        val imageid = items[position].mediaStoreId?.let {
            if (it > 0) {
                ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), it) } else {
                Uri.parse(items[position].uri) }
        }?: run {
            Uri.parse(items[position].uri) }
        val type = if (imageid != null) {
            owner.context.contentResolver.getType(imageid)
        } else {
            null }
        Log.d("PhotoSync/i", "type : $type")
        if (type == null) {
            // Placeholder when the content type can't be resolved
            adapter.sendImages[position].setImageResource(R.drawable.ic_send_empty)
            return
        }
        val context = owner.context
        when {
            type.startsWith("video/") -> {
                adapter.sendImages[position].setImageBitmap(ThumbnailLoader.loadThumbnail(context, imageid))
                if (viewType == 1) {
                    adapter.sendIcons[position].setImageResource(R.drawable.video)
                    adapter.sendIcons[position].visibility = View.VISIBLE
                }
            }
            type.startsWith("image/") -> {
                adapter.sendImages[position].setImageBitmap(ThumbnailLoader.loadThumbnail(context, imageid))
                if (viewType == 1) {
                    adapter.sendIcons[position].setImageResource(R.drawable.image)
                    adapter.sendIcons[position].visibility = View.VISIBLE
                }
            }
            else -> {
                adapter.sendImages[position].setImageResource(R.drawable.image_outline_bg)
                adapter.sendNames[position].visibility = View.VISIBLE
                // The label is the text after the last slash in the first entry
                // FileUtils.getFileInfo returns, so "docs/report.pdf" shows as "report.pdf".
                adapter.sendNames[position].text = FileUtils.getFileInfo(context, imageid)[0]?.split("/")?.last()
                if (viewType == 1) {
                    // Old binary and newer XML Office types share one icon per family; unlisted
                    // types get the generic file icon.
                    val icon = when (type) {
                        "application/pdf" -> { R.drawable.pdf }
                        "application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation" -> { R.drawable.ppt }
                        "application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document" -> { R.drawable.doc }
                        "application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" -> { R.drawable.xls }
                        else -> { R.drawable.file }
                    }
                    adapter.sendIcons[position].setImageResource(icon)
                    adapter.sendIcons[position].visibility = View.VISIBLE
                }
            }
        }
    }
}
