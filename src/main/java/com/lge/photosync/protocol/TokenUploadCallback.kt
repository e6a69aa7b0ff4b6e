/*
 * After a token request, syncs the image items through the current handler whatever token arrived.
 * On failure it resets ImageSyncManager.batchIndex to 0 and reports ERR_TOKEN_FAILED as a message.
 */
package com.lge.photosync.protocol

import com.lge.photosync.database.ImageSyncManager
import app.photosync.dao.ImageFile

class TokenUploadCallback(
    private val managerInstance: ProtocolManager,
    private val items : ArrayList<ImageFile>,
    private val callback : ProtocolHandler.TransferCallback
) : ProtocolHandler.TokenResultCallback {

    override fun onSuccess(token: String?) {
        managerInstance.handler!!.syncItems(items, callback)
    }

    override fun onError() {
        ImageSyncManager.batchIndex = 0
        callback.onMessage("ERR_TOKEN_FAILED")
    }
}
