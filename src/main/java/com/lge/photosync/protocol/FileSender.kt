/*
 * Turns a loosely typed list of media ids into ImageFile records read from the MediaStore and
 * hands them to a FileRequestTask run by the shared ProtocolManager, calling prepare before
 * execute. The callback posts SEND_THUMBNAIL_FILE_SUCCESS on EventBus on success, and also on
 * error once ImageSyncManager's batchIndex is above zero.
 */
package com.lge.photosync.protocol

import org.greenrobot.eventbus.EventBus
import app.crypto.ActionPayload
import logging.AppLog
import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import android.util.Log
import com.lge.photosync.database.ImageSyncManager
import app.photosync.dao.ImageFile
import app.crypto.FileUtils

internal fun SignalRManager.sendFiles(requestFiles: Any, context: Context) {
    // Anything other than a List is ignored, and non-string entries inside it are dropped without
    // notice.
    if (requestFiles is List<*>) {
        val mediaIds: MutableList<String> = ArrayList()

        for (fileInfo in requestFiles) {
            if (fileInfo is String) {
                mediaIds.add(fileInfo)
            }
        }

        Log.d("PhotoSync/" + SignalRManager.TAG, "mediaIds size : " + mediaIds.size)

        var imageFiles = ArrayList<ImageFile>()

        for (media in mediaIds) {
            // Each id must be a decimal number because toLong throws otherwise; the id "42" yields
            // the external files content URI with /42 appended.
            var uri = MediaStore.Files.getContentUri("external")
            uri = ContentUris.withAppendedId(
                uri, media.toLong()
            )
            val fileInfo: Array<String?> = FileUtils.getFileInfo(context, uri)

            // Only index 1 decides whether an entry is kept; when it is present, indexes 0, 2, 3
            // and 4 must be non-null, and 2 to 4 must be numeric.
            if (fileInfo[1] != null) {
                val imageFile = ImageFile(
                    fileInfo[0]!!, uri.toString(), fileInfo[1]!!,
                    fileInfo[2]!!.toLong(), fileInfo[3]!!.toLong()
                )
                imageFile.modifiedDate = fileInfo[4]!!.toLong()
                imageFiles.add(imageFile)
            }
        }

        AppLog.debug(SignalRManager.TAG, "request file size : " + imageFiles.size)

        val protocolManager = ProtocolManager.instance!!
        val callback = object : ProtocolHandler.SendFileCallback {
            override fun onSuccess() {
                Log.d("PhotoSync/" + SignalRManager.TAG, "Send File of Thumbnail Success")
                EventBus.getDefault().post(ActionPayload("SEND_THUMBNAIL_FILE_SUCCESS", null))
            }

            override fun onError() {
                AppLog.debug(
                    SignalRManager.TAG, "Send File of Thumbnail ERROR!!")
                // With batchIndex at zero, a failure posts no event at all.
                if (ImageSyncManager.instance.batchIndex > 0) {
                    EventBus.getDefault().post(ActionPayload("SEND_THUMBNAIL_FILE_SUCCESS", null))
                }
            }
        }
        protocolManager.prepare(context)
        protocolManager.execute(context, FileRequestTask(protocolManager, imageFiles, callback))
    }
}
