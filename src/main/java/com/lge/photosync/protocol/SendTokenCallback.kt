/*
 * Starts a send to the PC once a token is granted. It marks the session busy and derives the
 * transfer key from the PIN. It then resets the client's send counters, totals the file sizes,
 * opens the sendFile stream with BleSendFilesCallback on a shared single-thread executor, and
 * sends a chunk of the first file. If the token fails, it reports ERR_TOKEN_FAILED and cancels the
 * session.
 */
package com.lge.photosync.protocol

import app.crypto.deriveKey
import android.util.Log
import talnolia.TalnoLiaStubs
import io.grpc.stub.MetadataUtils
import app.photosync.dao.ImageFile
import app.crypto.AppPrefs as AppInfo
import app.crypto.FileUtils
import java.util.ArrayList
import java.util.concurrent.Executors

class SendTokenCallback(
    private val session: PhotoSyncSession,
    private val imageFiles: ArrayList<ImageFile>,
    private val callback: ProtocolHandler.TransferCallback
) : ProtocolHandler.TokenResultCallback {

    private companion object {
        private val sendExecutor = Executors.newSingleThreadExecutor()
    }

    override fun onSuccess(token: String?) {
        session.client!!.let { client ->
            Log.d("PhotoSync/${client.TAG3}", "sendFilesToBle : ${imageFiles.size}")
            PhotoSyncSession.getInstance()!!.ready = false

            val transKey = deriveKey(client.context, PhotoSyncSession.getInstance()!!.pin)
            // Counters are reset before the stream opens, so BleSendFilesCallback starts from a
            // clean state. Every file needs a non-null size; for example, sizes 300 and 700 give
            // totalSize 1000.
            client.apply {
                sendImageFiles = imageFiles
                sendFileIndex = 0
                currentSentSize = 0
                totalSize = 0
                sendImageFiles!!.forEach { file -> totalSize += (file.size!!.toLong()) }
            }

            // Unlike the token request, this send stub sets no deadline.
            val stub = TalnoLiaStubs.newStub(client.channel)
                .withCallCredentials(BearerCredentials(token!!, AppInfo.getInstance()!!.getAndroidId(client.context)!!))
                .withInterceptors(MetadataUtils.newAttachHeadersInterceptor(FileUtils.buildCallerInfo(client.context)))

            client.apply {
                // Sending starts at index 0, so imageFiles must not be empty.
                // Send streams share one single-thread executor, as the receive streams do.
                sendStreamObserver = stub.withExecutor(sendExecutor).sendFile(BleSendFilesCallback(client, callback, transKey))
                client.sendFileChunk(sendImageFiles!![sendFileIndex], transKey)
            }
        }
    }

    /**
     * A token failure sends the error code to the transfer callback. session.cancel then sets
     * retryCount to 0.
     */
    override fun onError() {
        Log.d("PhotoSync/a", "getToken FAILED")
        callback.onMessage("ERR_TOKEN_FAILED")
        session.cancel()
    }


}
