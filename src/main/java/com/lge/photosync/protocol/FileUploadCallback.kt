/*
 * After a token request succeeds, uploads the given file paths through the current handler, with
 * progress going to the listener. A failed request logs and then calls the listener's onError.
 */
package com.lge.photosync.protocol

import android.util.Log
import com.lge.photosync.service.ReceiveProgressListener

class FileUploadCallback(
    private val managerInstance: ProtocolManager,
    private val files: ArrayList<String>,
    progressListener: ReceiveProgressListener
) : ProtocolHandler.TokenResultCallback {
    private val callback: ProtocolHandler.ProgressCallback = progressListener
    override fun onSuccess(token: String?) {
        // The upload only runs for a non-null token.
        token?.let { managerInstance.handler!!.uploadFiles(files, callback) }
    }

    override fun onError() {
        Log.d("PhotoSync/" + ProtocolManager.TAG, "token is null!!")
        callback.onError()
    }
}
