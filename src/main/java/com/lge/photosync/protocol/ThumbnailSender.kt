/*
 * Loads a range of thumbnails and sends them with the token through a ThumbnailRequestTask on the
 * shared ProtocolManager; both callbacks only log.
 */
package com.lge.photosync.protocol

import logging.AppLog
import android.content.Context
import app.photosync.dao.ThumbnailLoader

internal suspend fun sendThumbnails(
    context: Context,
    offset: Int,
    limit: Int,
    token: String
) {
    val ic = ThumbnailLoader.instance
    // limit is an end index rather than a count, so offset 20 and limit 50 request 30 thumbnails
    // starting at 20.
    val size = limit - offset
    val requestThumbs = ic.loadThumbnails(context, offset, size)

    AppLog.debug(SignalRManager.TAG, "ThumbnailRequest size : " + requestThumbs.size)

    val protocolManager = ProtocolManager.instance!!
    val callback = object : ProtocolHandler.ThumbnailCallback {
        override fun onSuccess() {
            AppLog.debug(SignalRManager.TAG,
                "[Thumbnail] onSuccess")
        }

        override fun onError() {
            AppLog.debug(SignalRManager.TAG,
                "[Thumbnail] onError")
        }
    }
    protocolManager.prepare(context)
    try {
        protocolManager.execute(context, ThumbnailRequestTask(protocolManager, requestThumbs, token, callback))
    } catch (e: Exception) {
        callback.onError()
    }
}
