/*
 * Each received thumbnail is forwarded as text over EventBus. On success or error, the matching
 * event is posted first and the search listener is notified after it.
 */
package com.lge.photosync.service

import android.util.Base64
import android.util.Log
import app.crypto.ActionPayload
import com.lge.photosync.protocol.ProtocolCallback
import com.lge.photosync.protocol.ProtocolHandler.DataCallback
import org.greenrobot.eventbus.EventBus

/**
 * Posts each thumbnail as a Base64 event. The listener is told on completion or error, not once
 * per thumbnail.
 */
class ThumbnailListener(private val listener: ProtocolCallback.SearchListener) : DataCallback {
    override fun onData(fileName: String, bs: ByteArray?) {
        Log.d("PhotoSync/SyncWorker", "onReceiveThumbnail")
        // Flag 0 is Base64.DEFAULT, so long data is encoded with line breaks every 76 characters.
        EventBus.getDefault().post(
            ActionPayload(
                "GET_INCOMING_THUMBNAILS_UPDATE",
                hashMapOf(
                    "fileName" to fileName,
                    "data" to Base64.encodeToString(bs, 0)
                )
            )
        )
    }

    /**
     * The also block runs after the post, so subscribers get the completed event before the
     * listener's onComplete.
     */
    override fun onSuccess() = EventBus.getDefault().post(ActionPayload("GET_INCOMING_THUMBNAILS_COMPLETED", null)).also {
        listener.onComplete()
    }

    override fun onError() {
        Log.d("PhotoSync/SyncWorker", "thumbnail onError")
        EventBus.getDefault().post(ActionPayload("GET_INCOMING_THUMBNAILS_ERROR", null))
        listener.onError()
    }
}
