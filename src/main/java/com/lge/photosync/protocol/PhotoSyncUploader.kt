package com.lge.photosync.protocol

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import android.util.Log
import logging.AppLog
import app.crypto.AppPrefs as AppInfo
import app.crypto.encrypt
import app.crypto.encryptText
import app.crypto.encryptWithPublicKey
import app.crypto.FileUtils
import app.crypto.WifiUtils
import app.photosync.dao.ImageFile
import app.photosync.dao.ThumbnailFile
import com.google.protobuf.ByteString
import com.lge.photosync.database.ImageSyncManager
import com.lge.photosync.protocol.PhotoSyncSession.SessionHolder
import io.grpc.Deadline
import io.grpc.stub.ClientCallStreamObserver
import io.grpc.stub.ClientCalls
import io.grpc.stub.MetadataUtils
import io.grpc.stub.StreamObserver
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import photosync.`Photosync$ConnectionRequest` as ConnectionRequest
import photosync.`Photosync$PingRequest` as PingRequest
import photosync.`Photosync$UploadFileRequest` as UploadFileRequest
import photosync.`Photosync$UploadFileResponse` as UploadFileResponse
import photosync.PhotoSyncGrpc

/**
 * [ProtocolHandler] implementation backed by the PhotoSync gRPC service.
 *
 * - [requestToken] pings the PC and stores the token it returns.
 * - [connect] registers this device with the PC.
 * - [syncItems] uploads image files in 4 MB chunks over a bidirectional stream.
 * - [cancel] cancels the upload stream and shuts the channel down.
 *
 * The remaining operations are not served over gRPC and answer with an error
 * or a placeholder value.
 */
class PhotoSyncUploader(context: Context) : ProtocolHandler(context) {

    // Tracks the current in-progress file chunked transfer
    private var currentStream: InputStream? = null
    private var sendImageFiles: ArrayList<ImageFile>? = null
    private var requestObserver: StreamObserver<UploadFileRequest>? = null
    private var chunkIndex:Int = 0
    private var totalChunks:Int = 0
    private var sendFileIndex:Int = 0
    private var totalSize: Long = 0
    private var sentSize:Long = 0
    private val uploadExecutor = Executors.newSingleThreadExecutor()
    val tag2: String = PhotoSyncUploader::class.java.simpleName
    /**
     * Pings the PC to obtain a token, stores it and hands it to [tokenCallback].
     */
    override fun requestToken(tokenCallback: TokenResultCallback) {
        AppLog.log(tag2, "getToken")

        // Open the shared managed channel
        initGrpcChannel()

        val appInfo = AppInfo.getInstance()!!
        val appKey = appInfo.getAppKey(context!!)!!
        // Encrypt the app key; the AES key and IV are sent encrypted with the public key
        val encryptedData = encrypt(appKey.toByteArray(), appKey.toByteArray().size)
        // The ciphertext is Base64-encoded before being turned into a String, because raw cipher
        // bytes are not valid text. Base64.DEFAULT inserts line breaks.
        encryptedData.data = Base64.encode(encryptedData.data, Base64.DEFAULT)
        val tokenRequest = PingRequest.newBuilder()
            .setUuid(encryptText(context!!, appInfo.getUuid(context!!)!!))
            .setAppKey(String(encryptedData.data!!))
            .setAesKey(ByteString.copyFrom(encryptWithPublicKey(context!!, encryptedData.key!!.encoded)))
            .setAesIv(ByteString.copyFrom(encryptWithPublicKey(context!!, encryptedData.iv)))
            .setTag(ByteString.copyFrom(encryptedData!!.tag))
            .build()

        // 15-second deadline; attaches the app header metadata
        val blockingStub = PhotoSyncGrpc.newBlockingStub(grpcChannel)
            .withDeadline(Deadline.after(15000, TimeUnit.MILLISECONDS))
            .withInterceptors(
                MetadataUtils.newAttachHeadersInterceptor(FileUtils.buildCallerInfo(context!!))
            )

        try {
            // Blocking ping call returns the token
            val response = blockingStub.ping(tokenRequest)
            val token = response.token

            // Store the token and hand it to the callback
            if (token.isNotEmpty()) {
                AppLog.log(tag2, "getToken Success")
                // The token is stored under "key_token_value" before the callback runs, so the
                // callback can read it back.
                AppInfo.getInstance()!!.putStringPref(
                    context!!,
                    "key_token_value",
                    response.token
                )
                tokenCallback.onSuccess(response.token)
            } else {
                // Empty token from the server
                AppLog.log(tag2, "token is empty")
                tokenCallback.onError()
            }
        } catch (re: Exception) {
            tokenCallback.onError()
        }
    }

    /**
     * Registers this device with the PC; the result is delivered to [callback].
     */
    override fun connect(callback: GrpcConnectCallback) {
        // Open the shared managed channel
        initGrpcChannel()

        val appInfo = AppInfo.getInstance()!!
        val appKey = appInfo.getAppKey(context!!)!!
        // Encrypt the app key; the AES key and IV are sent encrypted with the public key
        val encryptedData = encrypt(appKey.toByteArray(), appKey.toByteArray().size)
        encryptedData.data = Base64.encode(encryptedData.data, Base64.DEFAULT)
        val connectRequest = ConnectionRequest.newBuilder()
            .setDeviceName(encryptText(context!!, appInfo.getDeviceName(context!!)!!))
            .setUuid(encryptText(context!!, appInfo.getUuid(context!!)!!))
            .setIpAddr(encryptText(context!!, WifiUtils.getLocalIpAddress()))
            .setAppKey(String(encryptedData.data!!))
            .setAesKey(ByteString.copyFrom(encryptWithPublicKey(context!!, encryptedData.key!!.encoded)))
            .setAesIv(ByteString.copyFrom(encryptWithPublicKey(context!!, encryptedData.iv)))
            .setTag(ByteString.copyFrom(encryptedData!!.tag))
            .build()

        try {
            // 15-second deadline; attaches the app header metadata
            val asyncStub = PhotoSyncGrpc.newStub(grpcChannel)
                .withDeadline(Deadline.after(15000, TimeUnit.MILLISECONDS))
                .withInterceptors(MetadataUtils.newAttachHeadersInterceptor(FileUtils.buildCallerInfo(context!!)))
            val responseObserver = RegisterObserver(this@PhotoSyncUploader,callback)
            asyncStub.register(connectRequest, responseObserver)
        } catch (e: Exception) {
            e.printStackTrace()
            // Only a failure while starting the call lands here. Errors reported later go to
            // RegisterObserver.
            cancel("REGISTER_FAIL")
        }
    }

    /**
     * Cancels and releases the current gRPC request observer and channel.
     */
    override fun cancel(msg: String) {
        Log.d(
            "PhotoSync/" + tag2,
            "release " + msg + ", " + Throwable().printStackTrace()
        )
        try {
            if (requestObserver != null) {
                (requestObserver as ClientCallStreamObserver<UploadFileRequest>).cancel(msg, null)
                // Clearing the reference makes repeated cancel calls skip this step.
                requestObserver = null
            }
            if (grpcChannel != null) {
                grpcChannel!!.shutdownNow()
                // Clearing the channel leaves initGrpcChannel with no channel from this handler,
                // so the next operation calls it again before use.
                grpcChannel = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * syncItems
     * phot-sync grpc client upload method
     * upload protocol
     * 1 init session,
     * 2 split the file 4MB
     * 3 setting meta data,
     */
    override fun syncItems(imageFiles: ArrayList<ImageFile>, callback: TransferCallback) {
        Log.d("PhotoSync/" + tag2, "sendFiles : ${imageFiles.size}")
        // These fields are shared across calls and are reset here, so a new batch never resumes a
        // previous batch's counters.
        sendFileIndex = 0
        val session = SessionHolder.getInstance()!!
        // This is cleared before the stream opens. The observer sets it back to true on error or
        // completion.
        session.streamClosed = false
        initGrpcChannel()
        ImageSyncManager.batchIndex = 0
        sendImageFiles = imageFiles
        sentSize = 0
        totalSize = 0
        for (f in imageFiles) totalSize += f.size
        // Async stub with the app header, bearer credentials and a single-thread executor;
        // no deadline is set on the upload stream
        val asyncStub = PhotoSyncGrpc.newStub(grpcChannel)
            .withInterceptors(
                MetadataUtils.newAttachHeadersInterceptor(FileUtils.buildCallerInfo(context!!))
            )
        val bearerCredential = BearerCredentials(
            AppInfo.getInstance()!!.getTokenValue(
                context!!
            )!!, AppInfo.getInstance()!!.getUuid(context!!)!!
        )
        val uploadStub = asyncStub.withCallCredentials(bearerCredential)
            .withExecutor(uploadExecutor)
        val responseObserver =
            object : StreamObserver<UploadFileResponse> {
                override fun onNext(value: UploadFileResponse) {
                    Log.d("PhotoSync/" + tag2, "onNext : ${value.curFile}")
                    // Each server response triggers exactly one more request. When every chunk of
                    // the current file has been sent, this response acknowledges the file's last
                    // chunk, so the upload moves on to the next file.
                    if (chunkIndex == totalChunks) {
                        val im = ImageSyncManager
                        im.batchIndex++
                        // close the previous file
                        try {
                            // Nulling the stream is what makes uploadChunk open the next file
                            // instead of reading on from this one.
                            currentStream?.close()
                            currentStream = null
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        im.addImageFile(context!!, sendImageFiles!![sendFileIndex])
                        // The queue step is skipped when the manager reports it has stopped or
                        // ProtocolManager is ready. A history entry is recorded only for the first
                        // file of the batch.
                        if (!ProtocolManager.getInstance()!!.isReady && !im.stopped) {
                            if (sendFileIndex == 0) {
                                im.recordHistory(context!!, 2, 1)
                            }
                            im.queueUpload(sendImageFiles!![sendFileIndex].mediaStoreId, sendImageFiles!![sendFileIndex].uri)
                        }
                        // After the last file, onCompleted half-closes the request stream.
                        // sendFileIndex is reset so the shared state starts from zero again.
                        if (sendFileIndex + 1 == sendImageFiles!!.size) {
                            sendFileIndex = 0
                            requestObserver!!.onCompleted()
                            callback.onSuccess()
                        } else {
                            sendFileIndex++
                            val nextFile = sendImageFiles!![sendFileIndex]
                            uploadChunk(nextFile)
                            Log.d("PhotoSync/" + tag2, "send status : $sentSize/$totalSize")
                            callback.onProgress(sentSize, totalSize)
                        }
                    } else {
                        val currentFile = sendImageFiles!![sendFileIndex]
                        uploadChunk(currentFile)
                        Log.d("PhotoSync/" + tag2, "send status : $sentSize/$totalSize")
                        callback.onProgress(sentSize, totalSize)
                    }
                }
                override fun onError(t: Throwable) {
                    t.printStackTrace()
                    callback.onMessage("ERR_NETWORK_FAIL")
                    SessionHolder.getInstance()!!.streamClosed = true
                    currentStream?.close()
                    currentStream = null
                }

                override fun onCompleted() {
                    Log.d("PhotoSync/" + tag2, "onCompleted")
                    SessionHolder.getInstance()!!.streamClosed = true
                    currentStream?.close()
                    currentStream = null
                }
            }

        // Open the bidirectional UploadFile stream
        val uploadMethod = PhotoSyncGrpc.getUploadFileMethod()
        val call = uploadStub.channel.newCall(uploadMethod, uploadStub.callOptions)
        // requestObserver must be assigned before the first uploadChunk, because uploadChunk sends
        // through it.
        requestObserver = ClientCalls.asyncBidiStreamingCall(call, responseObserver)
        // Send the first chunk of the first file
        uploadChunk(sendImageFiles!![sendFileIndex])
    }

    override fun updateItems(thumbnails: ArrayList<ThumbnailFile>,pcToken: String,callback: ThumbnailCallback){
        callback.onError()
    }

    override fun uploadItems(imageFiles: ArrayList<ImageFile>, callback: SendFileCallback) { callback.onError() }
    override fun requestFileList(token: String, callback: FileListCallback) { callback.onError() }
    override fun uploadFiles(receiveFiles: List<String>, callback: ProgressCallback) { callback.onError() }
    override fun authenticate(keyword: String, pcToken: String, callback: DataCallback) { callback.onError() }
    override fun disconnect(callback: ResultCallback) { callback.onSuccess("-1") }

    override fun startSignalR(receiveFiles: Boolean,  totalFileSent: Long, callback: SignalRPortCallback) {
        callback.onSuccess(-1)
    }

    /**
     * Sends the next 4 MB chunk of [imageFile], opening the file first if no
     * transfer is in progress. HEIC images are re-encoded as JPEG unless the
     * original is to be sent.
     */
    fun uploadChunk(imageFile: ImageFile) {
        // 4194304 bytes is 4 MiB. The same constant sets the read length and the chunk count
        // below, so all three must change together.
        val buffer = ByteArray(4194304)
        var converted = false
        if (currentStream == null) {
            val fileUri = Uri.parse(imageFile.uri)
            val outputStream = ByteArrayOutputStream()
            Log.d("PhotoSync/" + tag2,"uri :" + imageFile)
            val contentResolver = context!!.contentResolver
            val mime = contentResolver.getType(Uri.parse(imageFile.uri))
            // Conversion happens only when originals are not requested and the MIME type is
            // exactly "image/heic". Any other type, or an unknown one, is streamed unchanged from
            // the content resolver.
            if (AppInfo.getInstance()!!.isSendOriginal(context!!) || mime == null || mime != "image/heic") converted = false else {
                converted = true
                val inputStream = context!!.contentResolver.openInputStream(Uri.parse(imageFile.uri))
                val bitmap = BitmapFactory.decodeStream(inputStream)

                // Rotate Bitmap
                val matrix = android.graphics.Matrix()
                // Every converted bitmap is rotated to its EXIF orientation before it is encoded.
                matrix.postRotate(exifRotation(Uri.parse(imageFile.uri)))

                // Create a new Bitmap with the rotated orientation
                val rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                // The JPEG is encoded at quality 80 into memory, and the whole image is held in
                // the byte array.
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream)
                // The size is overwritten with the JPEG byte count so the chunk count matches the
                // bytes actually streamed. totalSize in syncItems is adjusted by the difference.
                val jpegSize = outputStream.toByteArray().size.toLong()
                totalSize += jpegSize - imageFile.size
                imageFile.size = jpegSize
                inputStream?.close()
            }
            try {
                if (!converted) {
                    this.currentStream = context!!.contentResolver.openInputStream(fileUri)
                } else {
                    this.currentStream = ByteArrayInputStream(outputStream.toByteArray())
                    outputStream.close()
                }
                this.chunkIndex = 0
                // Ceiling division. For example, 10,000,000 bytes is 2 full chunks plus a
                // remainder, so 3 chunks. When a HEIC file is converted, the size used here is the
                // JPEG length set above, not the original file's.
                totalChunks =
                    (imageFile.size / 4194304 + (if (imageFile.size % 4194304 > 0) 1 else 0)).toInt()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                // A missing file surfaces as an unchecked exception to whichever thread called
                // uploadChunk.
                throw RuntimeException(e)
            }
        }
        try {
            val readSize = readChunk(currentStream!!, buffer, 4194304)
            // At end of stream, read returns -1, which is counted as 0 bytes toward the progress
            // total.
            sentSize += (if (readSize == -1) 0 else readSize).toLong()
            // 1 marks the last chunk of the file
            val status = if (++this.chunkIndex == totalChunks) 1 else 0
            Log.d("PhotoSync/" + tag2,
                "status : " + status + ", currentSentSize : " + sentSize + ", fileName : " + imageFile.name + ", uri : " + imageFile.uri + ", id : " + imageFile.mediaStoreId + ", sync: " + ProtocolManager.getInstance()!!.isReady
            )
            // The key, IV and tag from this call are sent in the same request as the chunk. When
            // the file was converted, the name sent swaps its extension for ".jpg", and a name
            // without a "." gets ".jpg" appended.
            val encryptedData = encrypt(buffer, readSize)
            // Send the encrypted chunk with its encrypted key material
            requestObserver!!.onNext(
                UploadFileRequest.newBuilder()
                    .setFileName(
                        encryptText(
                            context!!,
                            if (converted) imageFile.name.substringBeforeLast(
                                "."
                            ) + ".jpg" else imageFile.name
                        )
                    )
                    .setData(ByteString.copyFrom(encryptedData.data))
                    .setNumFiles(sendImageFiles!!.size)
                    .setFileId(imageFile.uri)
                    .setTag(ByteString.copyFrom(encryptedData.tag))
                    .setAesKey(ByteString.copyFrom(encryptWithPublicKey(context!!, encryptedData.key!!.encoded)))
                    .setAesIv(ByteString.copyFrom(encryptWithPublicKey(context!!, encryptedData.iv)))
                    .setStatus(status)
                    .build()
            )
        } catch (e: IOException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }
    }
}
