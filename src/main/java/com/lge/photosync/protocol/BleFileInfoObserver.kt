/*
 * Receives file-list responses for a file info request made over BLE and forwards each one to a
 * FileListCallback. A response with a null or empty list counts as a failure, and so does a stream
 * error. On failure the callback gets onError, the owning PcSyncProtocol is cancelled and the
 * shared PhotoSyncSession is marked ready again. onCompleted does nothing, so a successful stream
 * releases nothing here.
 */
package com.lge.photosync.protocol

import android.util.Log
import com.lge.photosync.protocol.ProtocolHandler.FileListCallback
import talnolia.`Talnolia$ReceiveFileInfoResponse` as ReceiveFileInfoResponse
import app.rpc.StreamObserver

class BleFileInfoObserver(
    private val callback: FileListCallback,
    private val owner: PcSyncProtocol
) : StreamObserver<ReceiveFileInfoResponse> {

    override fun onCompleted() {
    }

    override fun onNext(receiveFileInfoResponse: ReceiveFileInfoResponse) {
        if (receiveFileInfoResponse.fileListList == null || receiveFileInfoResponse.fileListList.isEmpty()) {
            callback.onError()
            owner.cancel("receiveFileInfoFromBle Error")
            PhotoSyncSession.getInstance()!!.ready = true
        } else {
            callback.onFileList(
                receiveFileInfoResponse.fileListList,
                receiveFileInfoResponse.size
            )
        }
    }

    override fun onError(throwable: Throwable) {
        // The log tag suffix comes from the owner, so every observer of one protocol logs under
        // the same PhotoSync/ tag.
        val TAG = owner.tag3
        Log.d(
            "PhotoSync/" + TAG, String.format(
                "error %s",
                Log.getStackTraceString(throwable)
            )
        )
        callback.onError()
        PhotoSyncSession.getInstance()!!.ready = true
        owner.cancel("receiveFileInfoFromBle Error")
    }
}
