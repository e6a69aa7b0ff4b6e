/*
 * Handles the result of a media scan for a captured image by reading the file's details for the
 * scanned Uri. When the value at index 2 is above zero, it records an ImageFile in the shared
 * ImageSyncManager, marks that manager unsynced and posts an UPDATE_PREVIEW event for subscribers.
 * The owning SelectFileDialog is dismissed afterwards whether or not a file was added.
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

class CaptureScanListener(val fragment: SelectFileDialog) :
    MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(p1: String?, p2: Uri?) {
        val dialog = fragment
        val tag = SelectFileDialog.TAG
        val requireContext: Context = dialog.requireContext()
        // A null Uri, a null entry read with !! or a non-numeric entry throws here or below, and
        // then dismiss is never reached.
        val fileInfo: Array<String?> = FileUtils.getFileInfo(requireContext, p2!!)
        val parseLong = fileInfo[2]!!.toLong()
        if (parseLong > 0) {
            val imageFile =
                ImageFile(
                    fileInfo[0]!!,
                    p2.toString(),
                    fileInfo[1],
                    fileInfo[2]!!.toLong(),
                    fileInfo[3]!!.toLong(),
                    null,
                    fileInfo[4]!!.toLong()
                )
            val sb = StringBuilder()
            sb.append("captureLauncher : ")
            sb.append(imageFile)
            AppLog.debug(tag, sb.toString())
            val imageSyncManager = ImageSyncManager.instance
            imageSyncManager.isSynced = false
            imageSyncManager.images.add(imageFile)
            EventBus.getDefault().post(ActionPayload("UPDATE_PREVIEW", null))
        }
        dialog.dismiss()
    }
}
