/*
 * Decrypts each streamed thumbnail response and hands the plain bytes to a DataCallback under the
 * response's file name. Each response carries its own ciphertext, authentication tag and IV, and
 * these are combined with the shared SecretKey before decryption. Both stream endings cancel the
 * owning protocol and mark the PhotoSyncSession ready. Completion reports onSuccess and an error
 * reports onError.
 */
package com.lge.photosync.protocol

import app.crypto.fromBytes
import app.crypto.decrypt
import android.util.Log
import com.lge.photosync.protocol.ProtocolHandler.DataCallback
import talnolia.`Talnolia$SearchImageResponse` as SearchImageResponse
import app.rpc.StreamObserver
import javax.crypto.SecretKey

class IncomingThumbnailObserver(
    private val key: SecretKey,
    private val callback: DataCallback,
    private val protocol: PcSyncProtocol
) : StreamObserver<SearchImageResponse> {

    override fun onNext(searchImageResponse: SearchImageResponse) {
        val fileName = searchImageResponse.fileName
        val data = searchImageResponse.data
        val tag = searchImageResponse.tag
        val iv = searchImageResponse.iv
        // Each message is decrypted on its own, so thumbnails reach the callback as they arrive.
        // If decryption throws, the exception leaves onNext before the callback sees that
        // thumbnail.
        val fileByte = decrypt(
            fromBytes(
                key,
                data.toByteArray(),
                tag.toByteArray(),
                iv.toByteArray()
            ),
            false
        )
        callback.onData(fileName, fileByte)
    }

    override fun onError(throwable: Throwable) {
        val TAG = protocol.tag3
        Log.d("PhotoSync/" + TAG, "getIncomingThumbnails ERROR")
        throwable.printStackTrace()
        protocol.cancel("getIncomingThumbnails ERROR")
        callback.onError()
        PhotoSyncSession.getInstance()!!.ready = true
    }

    override fun onCompleted() {
        val TAG = protocol.tag3
        Log.d("PhotoSync/" + TAG, "getIncomingThumbnails onCompleted")
        protocol.cancel("getIncomingThumbnails SUCCESS")
        callback.onSuccess()
        PhotoSyncSession.getInstance()!!.ready = true
    }

}
