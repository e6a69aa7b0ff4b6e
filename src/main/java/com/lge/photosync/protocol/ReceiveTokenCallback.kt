/*
 * Receives files from the PC once a token is granted. onSuccess opens a receiveFileInfo stream
 * using that token and hands the replies to BleFileInfoObserver with a FileListCallback. When the
 * list arrives, onFileList derives the transfer key from the session PIN and opens the receiveFile
 * stream with BleReceiveFileCallback. It then asks for the first chunk, unless the session was
 * cancelled. The counters for the run sit in Ref holders shared with BleReceiveFileCallback, and
 * ReceiveCallback passes progress and errors on to the ProgressListener.
 */
package com.lge.photosync.protocol

import app.crypto.deriveKey
import android.util.Log
import com.lge.photosync.database.ImageSyncManager
import com.lge.photosync.protocol.PhotoSyncSession.ProgressListener
import talnolia.TalnoLiaStubs
import talnolia.`Talnolia$ReceiveFileInfoRequest` as ReceiveFileInfoRequest
import io.grpc.stub.MetadataUtils
import logging.AppLog
import app.crypto.AppPrefs as AppInfo
import app.crypto.FileUtils
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

class ReceiveTokenCallback(
    private val session: PhotoSyncSession,
    private val listener: ProgressListener
) : ProtocolHandler.TokenResultCallback {

    /**
     * The token must not be null. The file-info stream gets a 15-second deadline and carries both
     * the caller-info headers and the uuid credential.
     */
    override fun onSuccess(token: String?) {
        session.client!!.apply {
            val ack = FileListCallback(
                listener, session, token!!
            )

            PhotoSyncSession.getInstance()!!.ready = false  // 받기 전에 false

            val stub = TalnoLiaStubs.newStub(channel)
                .withDeadlineAfter(15000, TimeUnit.MILLISECONDS)
                .withCallCredentials(BearerCredentials(token, AppInfo.getInstance()!!.getAndroidId(context)!!)).withInterceptors(MetadataUtils.newAttachHeadersInterceptor(FileUtils.buildCallerInfo(context)))

            val req = ReceiveFileInfoRequest.newBuilder()
                .setUuid(AppInfo.getInstance()!!.getAndroidId(context)).build()

            val streamObserver = BleFileInfoObserver(ack, this)

            stub.receiveFileInfo(req, streamObserver)
        }
    }

    /**
     * A token failure reports an error to the listener. session.cancel then sets retryCount to 0.
     */
    override fun onError() {
        Log.d("PhotoSync/a", "getToken FAILED")
        listener.onError()
        session.cancel()
    }

    class FileListCallback(
        private val listener: ProgressListener,
        private val session: PhotoSyncSession,
        private val token: String,
    ) : ProtocolHandler.FileListCallback {

        private companion object {
            private val receiveExecutor = Executors.newSingleThreadExecutor()
        }

        override fun onFileList(fileList: List<String>, totalSize: Long) {

            AppLog.log("a", "total size : $totalSize")
            // Sends a first report before any bytes arrive. For example, 3 files totalling 1200
            // bytes gives onProgress(3, 0, 0, 1200).
            listener.onProgress(fileList.size, 0, 0, totalSize)

            session.client!!.apply {
                val ack =
                    ReceiveCallback(
                        totalSize,
                        listener,
                        fileList
                    )

                AppLog.log(TAG3, "receiveFiles token size : ${fileList.size}")
                PhotoSyncSession.getInstance()!!.ready = false
                // The key comes from the session PIN, so the PIN must be set before the file list
                // arrives. Unlike the file-info stub, this one has no deadline.
                val transKey = deriveKey(context, PhotoSyncSession.getInstance()!!.pin)
                val stub = TalnoLiaStubs.newStub(channel).withCallCredentials(BearerCredentials(token, AppInfo.getInstance()!!.getAndroidId(context)!!)).withInterceptors(MetadataUtils.newAttachHeadersInterceptor(FileUtils.buildCallerInfo(context)))

                // All counters start at 0, so receiving begins with fileList[0].
                // BleReceiveFileCallback advances them across chunks through these shared holders.
                val totalReceivedEncrypted = Ref.LongRef()
                val currentFileSize = Ref.LongRef()
                val receiveFileIndex = Ref.IntRef()
                val currentReceivedEncrypted = Ref.IntRef()

                // fileList must not be empty, because index 0 is read straight away.
                pcPath = fileList[receiveFileIndex.element]
                val receiveFileName = FileUtils.getFileName(pcPath!!)

                currentFileName = receiveFileName
                if (FileUtils.fileExists(context, currentFileName!!, null)) {
                    currentFileName = FileUtils.getUniqueFileName(context, currentFileName!!, null)
                } // 원래 있던 사진이면 파일 이름을 바꿔서 추가할 수 있음.

                AppLog.log(TAG3, "receiveFileName : $currentFileName")
                // Receive streams share one single-thread executor, so their callbacks run
                // one at a time, in order.
                receiveObserver =
                    stub.withExecutor(receiveExecutor).receiveFile(
                        BleReceiveFileCallback(
                            this,
                            transKey,
                            totalReceivedEncrypted,
                            currentReceivedEncrypted,
                            receiveFileIndex,
                            currentFileSize,
                            fileList,
                            ack
                        )
                    )

                // A retryCount of 0, as session.cancel leaves it, means the exchange was
                // cancelled. In that case the error is reported and the stream is cancelled
                // instead of asking for the first chunk.
                val timer = ImageSyncManager.instance
                AppLog.log(TAG3, "receiveFileInfoFromBle ${timer.retryCount}")
                if (timer.retryCount == 0) {
                    ack.onError()
                    cancel("[BLE] receive cancelled")
                }
                else {
                    requestNextChunk()
                }
            }
        }

        override fun onError() {
            Log.d("PhotoSync/a", "receiveFileInfo FAILED")
            listener.onError()
        }

        /**
         * Reports use the list size as the file total. For example, index 1 with 500 of 1200 bytes
         * gives onProgress(3, 1, 500, 1200).
         */
        class ReceiveCallback(
            private val totalSize: Long,
            private val listener: ProgressListener,
            private val receiveFileList: List<String>
        ) : ProtocolHandler.ProgressCallback {

            override fun onProgress(fileIndex: Int, totalTransferred: Long) {
                Log.d("PhotoSync/a", "receiveFiles onSuccess : $totalTransferred, index : $fileIndex, totalSize : $totalSize")
                listener.onProgress(
                    receiveFileList.size,
                    fileIndex,
                    totalTransferred,
                    totalSize
                )
            }

            override fun onError() {
                Log.d("PhotoSync/a", "receiveFiles FAILED")
                listener.onError()
            }
        }
    }
}
