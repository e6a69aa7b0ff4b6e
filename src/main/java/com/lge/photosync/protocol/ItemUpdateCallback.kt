/*
 * After a token request, sends the thumbnail items to the current handler's updateItems. It uses
 * the token given at construction, not the received one; a failed request goes to the thumbnail
 * callback's onError.
 */
package com.lge.photosync.protocol

import app.photosync.dao.ThumbnailFile

class ItemUpdateCallback(
    private val managerInstance: ProtocolManager,
    private val items : ArrayList<ThumbnailFile>,
    private val token : String,
    thumbnailUpdateCallback: ProtocolHandler.ThumbnailCallback
) : ProtocolHandler.TokenResultCallback {

    private val callback : ProtocolHandler.ThumbnailCallback = thumbnailUpdateCallback

    override fun onSuccess(token: String?) {
        // Runs even when the received token is null.
        managerInstance.handler!!.updateItems(items, this.token, callback)
    }

    override fun onError() {
        callback.onError()
    }
}
