/*
 * Receives file info responses and passes each non-empty file list, with its size, to the
 * FileListCallback. A null or empty list only marks the PhotoSyncSession ready and reports
 * onError; unlike BleFileInfoObserver, it does not cancel the owner. A stream error does all three
 * steps, and it cancels the owner last.
 */
package com.lge.photosync.protocol

import android.util.Log
import com.lge.photosync.protocol.ProtocolHandler.FileListCallback
import talnolia.`Talnolia$ReceiveFileInfoResponse` as ReceiveFileInfoResponse
import app.rpc.StreamObserver

class FileInfoObserver(
    private val callback: FileListCallback,
    private val owner: PcSyncProtocol
) : StreamObserver<ReceiveFileInfoResponse> {

    override fun onCompleted() {
    }

    override fun onNext(receiveFileInfoResponse: ReceiveFileInfoResponse) {
        if (receiveFileInfoResponse.fileListList == null || receiveFileInfoResponse.fileListList.isEmpty()) {
            PhotoSyncSession.getInstance()!!.ready = true
            callback.onError()
        } else {
            callback.onFileList(
                receiveFileInfoResponse.fileListList,
                receiveFileInfoResponse.size
            )
        }
    }

    override fun onError(throwable: Throwable) {
        val TAG = owner.tag3
        Log.d(
            "PhotoSync/" + TAG, String.format(
                "error %s",
                throwable.printStackTrace()
            )
        )
        callback.onError()
        PhotoSyncSession.getInstance()!!.ready = true
        owner.cancel("receiveFileInfo Error")
    }
}
