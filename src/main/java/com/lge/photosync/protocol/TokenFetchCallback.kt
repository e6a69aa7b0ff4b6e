/*
 * Chains a token request into a file upload. With a token, it asks the current handler for the
 * file list, and TokenFileListCallback then uploads the listed files with progress going to the
 * same listener. A null token, a failed token request or a failed list request each end in the
 * listener's onError.
 */
package com.lge.photosync.protocol

import android.util.Log
import com.lge.photosync.service.SyncWorker

class TokenFetchCallback(
    private val managerInstance: ProtocolManager,
    progressListener: SyncWorker.ProgressListener,
) : ProtocolHandler.TokenResultCallback {

    private val callback : ProtocolHandler.ProgressCallback = progressListener

    override fun onSuccess(token: String?) {
        token?.let {
            // handler is read again at each step, so the list request and the upload go to
            // whichever handler is current at that moment.
            managerInstance.handler!!.requestFileList(
                it,
                TokenFileListCallback(managerInstance, callback)
            )
        } ?: run {
            Log.d("PhotoSync/" + ProtocolManager.TAG, "token is null!!")
            callback.onError()
        }
    }

    override fun onError() {
        callback.onError()
    }

    class TokenFileListCallback(
        private val manager : ProtocolManager,
        private val callback : ProtocolHandler.ProgressCallback
    ) : ProtocolHandler.FileListCallback {
        override fun onFileList(fileList: List<String>, size : Long) {
            manager.handler!!.uploadFiles(fileList,callback)
        }

        override fun onError() {
            callback.onError()
        }
    }

}
