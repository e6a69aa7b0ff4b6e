/*
 * Handles a media-scanner completion in one of two ways, chosen by mode. Mode 0 treats target as
 * the SelectFileDialog that started a camera capture: it turns the scanned URI into an ImageFile
 * on ImageSyncManager's pending list, posts UPDATE_PREVIEW and dismisses the dialog. Any other
 * mode treats target as a Context, looks up the scanned item's _id and passes it with the URI to
 * queueUpload.
 */
package quabefen

import app.crypto.ActionPayload
import logging.AppLog
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import com.lge.photosync.database.ImageSyncManager
import org.greenrobot.eventbus.EventBus
import app.photosync.dao.ImageFile
import app.crypto.FileUtils

class MediaScanListener(val mode: Int, val target: Any) : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
        // target must match mode, a SelectFileDialog for 0 and a Context otherwise, or the cast
        // throws ClassCastException.
        if (mode == 0) {
            // Camera capture scanned: add the file to the pending list and close the dialog
            val dialog = target as SelectFileDialog
            val fileInfo = FileUtils.getFileInfo(dialog.requireContext(), uri!!)

            val fSize = fileInfo[2]!!.toLong()
            // A zero-size result is not added, but the dialog is still dismissed below.
            if (fSize > 0) {
                val photo =
                    ImageFile(
                        fileInfo[0]!!,
                        uri.toString(),
                        fileInfo[1],
                        fileInfo[2]!!.toLong(),
                        fileInfo[3]!!.toLong(),
                        null,
                        fileInfo[4]!!.toLong(),
                    )
                AppLog.debug(SelectFileDialog.TAG, "recordLauncher : $photo")

                // ADD TO PENDING LIST
                val manager = ImageSyncManager.instance
                manager.stopped = false
                manager.pendingList.add(photo)
                EventBus.getDefault().post(ActionPayload("UPDATE_PREVIEW", null))
            }
            dialog.dismiss()
        } else {
            // Look up the media id of the scanned file and queue it for upload
            val context = target as Context
            val manager = ImageSyncManager.instance
            val uriString = uri.toString()
            val cursor = context.contentResolver.query(
                Uri.parse(uriString),
                arrayOf("_id"),
                null,
                null,
                null
            )

            var imageId: Long? = null
            if (cursor != null && cursor.moveToFirst()) {
                // Only _id is projected, so getColumnIndex returns 0; imageId stays null when the
                // query gives no cursor or no rows.
                imageId = cursor.getLong(cursor.getColumnIndex("_id"))
            }
            cursor?.close()

            manager.queueUpload(imageId, uri.toString())
        }
    }
}
