/*
 * After a token request, sends the image items to the current handler's uploadItems whatever token
 * arrived, including null. A failed request goes straight to the send callback's onError.
 */
package com.lge.photosync.protocol

import app.photosync.dao.ImageFile

class UploadListCallback (
    private val managerInstance: ProtocolManager,
    private val items : ArrayList<ImageFile>,
    uploadItemsCallback: ProtocolHandler.SendFileCallback
) : ProtocolHandler.TokenResultCallback {

    private val callback : ProtocolHandler.SendFileCallback = uploadItemsCallback

    override fun onSuccess(token: String?) {
        managerInstance.handler!!.uploadItems(items, callback)
    }

    override fun onError() {
        callback.onError()
    }
}
