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
import java.util.concurrent.ExecutorService
import io.grpc.stub.StreamObserver

class SendTokenCallback(
    private val session: PhotoSyncSession,
    private val imageFiles: ArrayList<ImageFile>,
    private val callback: ProtocolHandler.TransferCallback
) : ProtocolHandler.TokenResultCallback {

    override fun onSuccess(token: String?) {
        session.client!!.let { client ->
            Log.d("PhotoSync/${client.TAG3}", "sendFilesToBle : ${imageFiles.size}")
            PhotoSyncSession.getInstance()!!.ready = false

            val transKey = deriveKey(client.context, PhotoSyncSession.getInstance()!!.pin)
            client.apply {
                sendImageFiles = imageFiles
                sendFileIndex = 0
                currentSentSize = 0
                totalSize = 0
                // totalSize is the sum of all file sizes, for example 100 and 250 bytes give 350.
                // A file with a null size throws.
                sendImageFiles!!.forEach { file -> totalSize += (file.size!!.toLong()) }
            }

            val stub = TalnoLiaStubs.newStub(client.channel)
                .withCallCredentials(BearerCredentials(token!!, AppInfo.getInstance()!!.getAndroidId(client.context)!!))
                .withInterceptors(MetadataUtils.newAttachHeadersInterceptor(FileUtils.buildCallerInfo(client.context)))

            client.apply {
                // Sending starts at index 0, so imageFiles must not be empty.
                val callExecutor = Executors.newSingleThreadExecutor()
                sendStreamObserver = stub.withExecutor(callExecutor).sendFile(BleSendFilesCallback(client, callback, transKey).releasing(callExecutor))
                client.sendFileChunk(sendImageFiles!![sendFileIndex], transKey)
            }
        }
    }

    /**
     * A token failure reaches the caller only as the message code, and the session is cancelled.
     */
    override fun onError() {
        Log.d("PhotoSync/a", "getToken FAILED")
        callback.onMessage("ERR_TOKEN_FAILED")
        session.cancel()
    }

    private fun <T> StreamObserver<T>.releasing(executor: ExecutorService): StreamObserver<T> {
        val delegate = this
        return object : StreamObserver<T> {
            override fun onNext(value: T) = delegate.onNext(value)
            override fun onError(t: Throwable) {
                try { delegate.onError(t) } finally { executor.shutdown() }
            }
            override fun onCompleted() {
                try { delegate.onCompleted() } finally { executor.shutdown() }
            }
        }
    }


}
