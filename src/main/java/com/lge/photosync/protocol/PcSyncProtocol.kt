/*
 * Connects the phone to a PC program over gRPC and handles the traffic between them: image search,
 * a version query, a SignalR port query, token and device registration, and file transfer in both
 * directions. Outgoing files are read in 4,194,304-byte chunks and encrypted with a key derived
 * from the stored PIN count. The next chunk is sent only when the server answers the one before.
 * Incoming files are requested one path at a time, then decrypted and written chunk by chunk. The
 * mutable fields hold the state of one send and one receive, shared between the public methods and
 * their observer callbacks. cancel() ends both streams and shuts the channel down, and the methods
 * call initGrpcChannel before building stubs.
 */
package com.lge.photosync.protocol

import app.crypto.fromBytes
import app.crypto.encryptWithKey
import app.crypto.deriveKey
import app.crypto.decrypt
import app.crypto.EncryptedData
import org.greenrobot.eventbus.EventBus
import app.crypto.ActionPayload
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.MediaScannerConnection
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.util.Base64
import android.util.Log
import com.google.protobuf.ByteString
import com.lge.photosync.database.ImageSyncManager
import com.lge.photosync.ui.MainActivity
import talnolia.TalnoLiaStubs
import talnolia.`Talnolia$RegisterRequest` as RegisterRequest
import talnolia.`Talnolia$TokenRequest` as TokenRequest
import talnolia.`Talnolia$SearchImageRequest` as SearchImageRequest
import talnolia.`Talnolia$ReceiveFileInfoRequest` as ReceiveFileInfoRequest
import talnolia.`Talnolia$ReceiveFileRequest` as ReceiveFileRequest
import talnolia.`Talnolia$ReceiveFileResponse` as ReceiveFileResponse
import talnolia.`Talnolia$SendFileInfoRequest` as SendFileInfoRequest
import talnolia.`Talnolia$SendFileInfoResponse` as SendFileInfoResponse
import talnolia.`Talnolia$SendFileRequest` as SendFileRequest
import talnolia.`Talnolia$SendFileResponse` as SendFileResponse
import com.google.protobuf.Empty
import io.grpc.Deadline
import io.grpc.stub.ClientCallStreamObserver
import io.grpc.stub.MetadataUtils
import io.grpc.stub.StreamObserver
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import javax.crypto.SecretKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.AppLog
import quabefen.MediaScanListener
import app.photosync.dao.ImageFile
import app.photosync.dao.ThumbnailFile
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.crypto.AppPrefs as AppInfo
import app.crypto.FileUtils
import app.crypto.PinStore
import app.crypto.WifiUtils
import com.lge.photosync.protocol.PhotoSyncSession.SessionHolder
import com.lge.photosync.protocol.ProtocolManager.InstanceHolder
import io.grpc.okhttp.OkHttpChannelBuilder

/**
 * gRPC implementation of [ProtocolHandler] for the PC side: image search, version and
 * SignalR port queries, token and device registration, and file transfer in both
 * directions over streaming calls.
 */
class PcSyncProtocol(context: Context) : ProtocolHandler(context) {
    val tag3: String = PcSyncProtocol::class.java.simpleName
    /**
     * Request side of the current outgoing stream, from importFile or sendFile. sendFileChunk
     * writes to it with !!, so it must be set before the first chunk. cancel() cancels it and sets
     * it to null.
     */
    var sendStreamObserver: StreamObserver<SendFileRequest>? = null
    /**
     * Source of the file being sent. While it is null, the next sendFileChunk call opens the file
     * at sendFileIndex and resets the chunk counters. It is closed and set to null after the last
     * chunk of each file is acknowledged.
     */
    var fileInputStream: InputStream? = null
    var sendImageFiles: ArrayList<ImageFile>? = null

    /**
     * currentCycle counts chunks already sent for the current file, and currentFileCycle is that
     * file's chunk count. The file is finished when the first reaches the second.
     */
    var currentCycle = 0
    var currentFileCycle = 0
    /**
     * Sum of the sizes of every file in the batch. Each chunk carries this batch total, not the
     * size of its own file.
     */
    var totalSize: Long = 0
    var sendFileIndex = 0
    /**
     * Bytes read so far across the whole batch. It is only written to the log.
     */
    var currentSentSize: Long = 0

    /**
     * In this class it is only written to the log. Its starting value is -1.
     */
    var signalTryTime: Long = -1
    /**
     * Request side of the receiveFile stream. requestNextChunk sends path requests through it and
     * does nothing while it is null.
     */
    var receiveObserver: StreamObserver<ReceiveFileRequest>? =
        null
    /**
     * currentFileName is the local name the incoming file is written under, made unique when a
     * file with that name already exists. pcPath is the PC-side path sent in each request.
     */
    var currentFileName: String? = null
    var pcPath: String? = null
    /**
     * Callbacks of the stubs built with withExecutor(callExecutor) run on this pool.
     */
    private val callExecutor = Executors.newCachedThreadPool()

    /**
     * Starts an asynchronous searchImage call with a 30-second deadline. It authenticates with
     * pcToken and the Android ID. Results go to IncomingThumbnailObserver with a key derived from
     * the PIN count stored for this device's MAC address. The session is marked not ready before
     * the call.
     */
    override fun authenticate(keyword: String, pcToken: String, callback: DataCallback) {
        initGrpcChannel()

        val session = SessionHolder.getInstance()!!
        session.isReady = false

        val deviceId = AppInfo.getInstance()!!.getMacAddress(context)!!
        val pin = PinStore.getInstance()!!.getPinCount(context, deviceId)
        // The PIN count is looked up by MAC address and turned into an AES-style secret key. The
        // upload, sync and thumbnail paths derive their key the same way.
        val secretKey = deriveKey(context, pin)

        val asyncStub = TalnoLiaStubs.newStub(grpcChannel)
            .withDeadline(Deadline.after(30000L, TimeUnit.MILLISECONDS))
            .withCallCredentials(BearerCredentials(pcToken, AppInfo.getInstance()!!.getAndroidId(context)!!))
            .withInterceptors(MetadataUtils.newAttachHeadersInterceptor(FileUtils.buildCallerInfo(context)))

        val request = SearchImageRequest.newBuilder()
            .setUuid(AppInfo.getInstance()!!.getAndroidId(context)!!)
            .setKeyword(keyword)
            .build()

        val executorStub = asyncStub.withExecutor(callExecutor)
        val searchObserver = IncomingThumbnailObserver(secretKey, callback, this)

        executorStub.searchImage(request, searchObserver)
    }

    /**
     * Sends getVersion with a 15-second deadline and no bearer credentials. The caller's callback
     * is handed to PcVersionObserver.
     */
    override fun disconnect(callback: ResultCallback) {
        initGrpcChannel()

        val asyncStub = TalnoLiaStubs.newStub(grpcChannel)
            .withDeadline(Deadline.after(15000L, TimeUnit.MILLISECONDS))
            .withInterceptors(MetadataUtils.newAttachHeadersInterceptor(FileUtils.buildCallerInfo(context)))

        val versionObserver = PcVersionObserver(callback, this)

        asyncStub.getVersion(Empty.getDefaultInstance(), versionObserver)
    }

    /**
     * First checks that the active network is Wi-Fi. It then asks the server for its SignalR port
     * with a 5-second deadline, passing the retry flag and time to SignalRPortObserver.
     */
    override fun startSignalR(isRetry: Boolean, time: Long, callback: SignalRPortCallback) {
        val state = InstanceHolder.getInstance()!!

        AppLog.d(tag3, "getSignalRPort isSignalrRetry : " + state.isSignalRRunning + ", retry : " + isRetry)
        AppLog.d(tag3, "time : $time, signalTryTime : $signalTryTime")

        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val nw = cm.getNetworkCapabilities(cm.activeNetwork)
        // When there is no active network, getNetworkCapabilities yields null, and the comparison
        // with true treats that case as "not Wi-Fi".
        if (nw?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) != true) {
            AppLog.d(tag3, "wifi is not connected!!")
            callback.onError()
            // This blocks the calling thread for 5 seconds. There is no return here, so the port
            // request below is still attempted after onError has been reported.
            Thread.sleep(5000)
        }

        initGrpcChannel()
        val ch = grpcChannel
        // If no channel exists after initGrpcChannel, the error is reported and nothing is sent.
        if (ch == null) {
            callback.onError()
            return
        }

        val asyncStub = TalnoLiaStubs.newStub(ch)
            .withDeadline(Deadline.after(5000L, TimeUnit.MILLISECONDS))
            .withInterceptors(MetadataUtils.newAttachHeadersInterceptor(FileUtils.buildCallerInfo(context)))

        val portObserver = SignalRPortObserver(callback, this, isRetry, time)

        asyncStub.getSignalRPort(Empty.getDefaultInstance(), portObserver)
    }

    /**
     * Makes a blocking getToken call on the calling thread, waiting up to 15 seconds. A non-empty
     * token is stored under "key_token_value" and then passed to onSuccess. An empty token, or any
     * exception, gives onError followed by cancel(), which also shuts down the channel.
     */
    override fun requestToken(callback: TokenResultCallback) {
        AppLog.d(tag3, "getToken")
        initGrpcChannel()

        val blockingStub = TalnoLiaStubs.newBlockingStub(grpcChannel)
            .withDeadline(Deadline.after(15000L, TimeUnit.MILLISECONDS))
            .withInterceptors(MetadataUtils.newAttachHeadersInterceptor(FileUtils.buildCallerInfo(context)))

        val request = TokenRequest.newBuilder()
            .setUuid(AppInfo.getInstance()!!.getAndroidId(context))
            .setAppKey(AppInfo.getInstance()!!.getAppKey(context))
            .build()

        try {
            val response = blockingStub.getToken(request)
            if (!response.token.isEmpty()) {
                AppLog.d(tag3, "token received")
                AppInfo.getInstance()!!.putStringPref(context, "key_token_value", response.token)
                callback.onSuccess(response.token)
            } else {
                AppLog.d(tag3, "token error")
                callback.onError()
                cancel("token error")
            }
        } catch (e: Exception) {
            Log.d("PhotoSync/" + tag3, "token error : " + e.printStackTrace())
            callback.onError()
            cancel("token error")
        }
    }

    /**
     * Uploads files over the importFile stream. It opens the stream and sends the first chunk.
     * Each server reply then either sends the next chunk of the same file or records the finished
     * file and moves to the next. Result value 2 means busy, 0 means network failure and 3 means
     * cancelled; any other value counts as an acknowledgement.
     */
    override fun uploadItems(imageFiles: ArrayList<ImageFile>, callback: SendFileCallback) {
        Log.d("PhotoSync/" + tag3, "importFiles : " + imageFiles.size)

        initGrpcChannel()
        this.sendImageFiles = imageFiles

        val session = SessionHolder.getInstance()!!
        session.isReady = false

        val deviceId = AppInfo.getInstance()!!.getMacAddress(context)!!
        val pin = PinStore.getInstance()!!.getPinCount(context, deviceId)

        val secretKey = deriveKey(context, pin)

        // batchIndex counts the files the server has confirmed in this batch.
        ImageSyncManager.instance.batchIndex = 0
        sendFileIndex = 0

        // Every chunk carries the batch's total size, so it is set before the first one.
        currentSentSize = 0L
        // For example, two files of 3,000,000 and 5,000,000 bytes give a totalSize of 8,000,000.
        totalSize = 0L
        for (imageFile in imageFiles) {
            totalSize += imageFile.size
        }

        // No deadline is set on this stub, unlike the unary calls, so the stream can stay open for
        // the whole transfer.
        val asyncStub = TalnoLiaStubs.newStub(grpcChannel)
            .withCallCredentials(
                BearerCredentials(
                    AppInfo.getInstance()!!.getSyncToken(context)!!,
                    AppInfo.getInstance()!!.getAndroidId(context)!!
                )
            )
            .withInterceptors(MetadataUtils.newAttachHeadersInterceptor(FileUtils.buildCallerInfo(context)))
            .withExecutor(callExecutor)

        val impl = object : StreamObserver<SendFileResponse> {
            override fun onNext(value: SendFileResponse) {
                val importFileResult = value
                Log.d(
                    "PhotoSync/" + tag3,
                    "currentCycle : " + currentCycle + ", currentFileCycle : " + currentFileCycle + ", result : " + importFileResult.resultValue
                )
                if (importFileResult.resultValue == 2) {
                    // Calling this observer's own onError runs the local failure path: the
                    // caller's onError, failing the request stream, marking the session ready, and
                    // cancel().
                    onError(Throwable("ERR_PC_BUSY"))
                } else if (importFileResult.resultValue == 0) {
                    onError(Throwable("ERR_NETWORK_FAIL"))
                } else if (importFileResult.resultValue == 3) {
                    // Before the stream is failed, batchIndex takes the count the server reports
                    // for the cancelled batch.
                    ImageSyncManager.instance.batchIndex = importFileResult.count
                    Log.d("PhotoSync/" + tag3, "cancelled count : " + importFileResult.count)
                    onError(Throwable("ERR_NETWORK_FAIL"))
                } else {
                    // True when the acknowledged chunk was the file's last one. With 3 chunks,
                    // currentCycle reaches 3 after the third send, and 3 >= 3 selects this branch.
                    if (currentCycle >= currentFileCycle) {
                        try {
                            fileInputStream!!.close()
                            fileInputStream = null
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }

                        Log.d("PhotoSync/" + tag3, "save db" + sendImageFiles!![sendFileIndex])
                        // The finished file is counted, stored through ImageSyncManager and
                        // announced with an UPDATE_SYNC event. History is recorded only for the
                        // first file of the batch. The file is then queued by MediaStore ID and
                        // URI.
                        ImageSyncManager.instance.batchIndex++
                        ImageSyncManager.instance.addImageFile(context, sendImageFiles!![sendFileIndex])
                        EventBus.getDefault().post(ActionPayload("UPDATE_SYNC", null))
                        if (sendFileIndex == 0) {
                            ImageSyncManager.instance.recordHistory(context, 2, 1)
                        }
                        ImageSyncManager.instance.queueUpload(
                            sendImageFiles!![sendFileIndex].mediaStoreId,
                            sendImageFiles!![sendFileIndex].uri
                        )

                        // After the last file, the index is reset, the request stream is completed
                        // and success is reported. The server's onCompleted then marks the session
                        // ready and calls cancel().
                        if (sendFileIndex + 1 == sendImageFiles!!.size) {
                            sendFileIndex = 0
                            sendStreamObserver!!.onCompleted()
                            callback.onSuccess()
                        } else {
                            Log.d("PhotoSync/" + tag3, "file send completed")
                            // fileInputStream is null at this point, so sendFileChunk opens the
                            // next file and recomputes its chunk count.
                            sendFileIndex++
                            sendFileChunk(sendImageFiles!![sendFileIndex], secretKey)
                        }
                    } else {
                        sendFileChunk(sendImageFiles!![sendFileIndex], secretKey)
                    }
                }
            }

            override fun onError(t: Throwable) {
                t.printStackTrace()
                callback.onError()
                // The request stream is failed first. cancel() below then cancels it through
                // ClientCallStreamObserver and clears the references.
                this@PcSyncProtocol.sendStreamObserver?.onError(Throwable("Occurred ERROR!!"))
                SessionHolder.getInstance()!!.isReady = true

                fileInputStream?.close()
                fileInputStream = null

                cancel("importFiles Error")
            }

            override fun onCompleted() {
                SessionHolder.getInstance()!!.isReady = true

                fileInputStream?.close()
                fileInputStream = null
                cancel("importFiles Completed")
            }
        }

        val obs = asyncStub.importFile(impl)
        // The request observer must be stored before sendFileChunk, because sendFileChunk writes
        // through sendStreamObserver.
        this.sendStreamObserver = obs

        sendFileChunk(sendImageFiles!![sendFileIndex], secretKey)
    }

    /**
     * When ImageSyncManager's retryCount is 0, this reports an error and cancels without
     * contacting the PC. Otherwise it sends receiveFileInfo with the given token and a 15-second
     * deadline, and FileInfoObserver handles the reply.
     */
    override fun requestFileList(token: String, callback: FileListCallback) {
        Log.d("PhotoSync/" + tag3, "receiveFileInfo")

        if (ImageSyncManager.instance.retryCount == 0) {
            callback.onError()
            cancel("[MYPC] receive cancelled")
            return
        }

        SessionHolder.getInstance()!!.isReady = false

        initGrpcChannel()

        val asyncStub = TalnoLiaStubs.newStub(grpcChannel)
            .withDeadline(Deadline.after(15000L, TimeUnit.MILLISECONDS))
            .withCallCredentials(BearerCredentials(token, AppInfo.getInstance()!!.getAndroidId(context)!!))
            .withInterceptors(MetadataUtils.newAttachHeadersInterceptor(FileUtils.buildCallerInfo(context)))

        val request = ReceiveFileInfoRequest.newBuilder()
            .setUuid(AppInfo.getInstance()!!.getAndroidId(context))
            .build()

        val infoObserver = FileInfoObserver(callback, this)

        asyncStub.receiveFileInfo(request, infoObserver)
    }

    /**
     * Downloads the listed PC paths one after another over the receiveFile stream. One request
     * names a path, and the server answers it with chunks. Each chunk is decrypted and written to
     * the PC-named download folder. Status 1 marks the last chunk of a file, which triggers a
     * media scan and the request for the next path.
     */
    override fun uploadFiles(receiveFiles: List<String>, callback: ProgressCallback) {
        Log.d("PhotoSync/" + tag3, "receiveFile size : " + receiveFiles.size)

        initGrpcChannel()

        SessionHolder.getInstance()!!.isReady = false
        // The PIN count is saved in the session, where connect() reads it later.
        SessionHolder.getInstance()!!.pinCode =
            PinStore.getInstance()!!.getPinCount(
                context,
                AppInfo.getInstance()!!.getMacAddress(context)!!
            )
        val secretKey = deriveKey(context, SessionHolder.getInstance()!!.pinCode)

        // currentSize counts the bytes of the current file. This local totalSize, which shadows
        // the field, counts the bytes of all files and is what onProgress reports.
        var currentSize: Long = 0
        var totalSize: Long = 0

        val asyncStub = TalnoLiaStubs.newStub(grpcChannel)
            .withCallCredentials(
                BearerCredentials(
                    AppInfo.getInstance()!!.getSyncToken(context)!!,
                    AppInfo.getInstance()!!.getAndroidId(context)!!
                )
            )
            .withInterceptors(MetadataUtils.newAttachHeadersInterceptor(FileUtils.buildCallerInfo(context)))

        // For an empty list, no stream is opened: the session is marked ready and onProgress(0, 0)
        // is reported.
        if (receiveFiles.isEmpty()) {
            SessionHolder.getInstance()!!.isReady = true
            callback.onProgress(0, 0L)
            return
        }

        var fileIndex = 0
        var fileCount = 0

        pcPath = receiveFiles[fileIndex]
        currentFileName = FileUtils.getFileName(pcPath!!)
        val deviceName = AppInfo.getInstance()!!.getPcName(context)
        // On a name clash, getUniqueFileName picks another name in the same PC-named folder. The
        // file is then written under that name.
        if (FileUtils.fileExists(
                context,
                currentFileName!!,
                deviceName!!
            )
        ) {
            currentFileName = FileUtils.getUniqueFileName(
                context,
                currentFileName!!,
                deviceName
            )
        }

        // Each response carries one encrypted chunk, with its data, tag and IV.
        val receiveFileObserver = object : StreamObserver<ReceiveFileResponse> {
            override fun onNext(value: ReceiveFileResponse) {
                val receiveFileResponse = value

                AppLog.d(
                    tag3,
                    "receive chunk - " + receiveFileResponse.data.toByteArray().size + ", status : " + receiveFileResponse.status
                )
                AppLog.d(tag3, "PC path - $pcPath")

                if (receiveFileResponse.status == 1) {
                    AppLog.d(tag3, "receive a last chunk of file")

                    // History is recorded once per batch, when the first file's last chunk
                    // arrives.
                    if (fileIndex == 0) {
                        ImageSyncManager.instance.recordHistory(context, 1, 3)
                    }

                    // The ciphertext, tag and IV are combined with the session key and decrypted.
                    // If decrypt returns null, the chunk counts as 0 bytes.
                    val data = fromBytes(
                        secretKey,
                        receiveFileResponse.data.toByteArray(),
                        receiveFileResponse.tag.toByteArray(),
                        receiveFileResponse.iv.toByteArray()
                    )
                    val decryptedData = decrypt(data, false)
                    FileUtils.writeFile(context, decryptedData, currentFileName!!, deviceName)
                    val chunkSize = (decryptedData?.size ?: 0).toLong()
                    currentSize += chunkSize

                    val sourcePath = currentFileName!!
                    val pcName = AppInfo.getInstance()!!.getPcName(context)!!
                    // The finished file's full path is handed to MediaScannerConnection so that it
                    // shows up in MediaStore.
                    val destPath = FileUtils.getDownloadDir(context, pcName) + "/" + sourcePath

                    Log.d("PhotoSync/" + FileUtils.TAG, "updateMediaStore - $destPath")

                    MediaScannerConnection.scanFile(
                        context, arrayOf(destPath),
                        arrayOf("*/*"),
                        MediaScanListener(1, context)
                    )

                    // fileCount and fileIndex both advance once per finished file, so here they
                    // always hold the same value.
                    fileCount++

                    fileIndex++
                    totalSize += chunkSize
                    currentSize = 0
                    // After the last file, only the request stream is completed. The server's
                    // completion then reaches onCompleted, which reports the final progress.
                    if (fileIndex == receiveFiles.size) {
                        AppLog.d(tag3, "receive all files")
                        receiveObserver!!.onCompleted()
                    } else {
                        pcPath = receiveFiles[fileIndex]
                        currentFileName = FileUtils.getFileName(pcPath!!)

                        if (FileUtils.fileExists(
                                context,
                                currentFileName!!,
                                deviceName
                            )
                        ) {
                            currentFileName = FileUtils.getUniqueFileName(
                                context,
                                currentFileName!!,
                                deviceName
                            )
                        }
                        // A middle file ends with the next path request followed by a progress
                        // report. Example: file 1 arrives as 4 MB and then 1 MB, giving
                        // onProgress(0, 4 MB) and then onProgress(1, 5 MB).
                        requestNextChunk()
                        callback.onProgress(fileCount, totalSize)
                    }
                } else {
                    // A chunk that is not the last is decrypted and written the same way. Progress
                    // is reported per chunk, with the finished-file count unchanged.
                    AppLog.d(tag3, "receive chunk, current index : " + fileIndex)

                    val data = fromBytes(
                        secretKey,
                        receiveFileResponse.data.toByteArray(),
                        receiveFileResponse.tag.toByteArray(),
                        receiveFileResponse.iv.toByteArray()
                    )
                    val decryptedData = decrypt(data, false)
                    FileUtils.writeFile(context, decryptedData, currentFileName!!, deviceName)
                    val chunkSize = (decryptedData?.size ?: 0).toLong()
                    currentSize += chunkSize
                    totalSize += chunkSize

                    callback.onProgress(fileCount, totalSize)
                }
            }

            override fun onError(t: Throwable) {
                Log.d("PhotoSync/" + tag3, "onError")
                Log.d("PhotoSync/" + tag3, "onError : " + t.printStackTrace())

                callback.onError()
                receiveObserver?.onError(Throwable("Occurred ERROR"))

                // The partly written current file is removed from the PC-named folder.
                FileUtils.deleteFile(context, currentFileName!!, AppInfo.getInstance()!!.getPcName(context)!!)
                SessionHolder.getInstance()!!.isReady = true
                cancel("receiveFiles Error")
            }

            override fun onCompleted() {
                Log.d("PhotoSync/" + tag3, "onCompleted, currentSize:" + fileCount + ", totalSize:" + receiveFiles.size)

                // The stream ending early is treated as an error. For example, 3 requested paths
                // with only 2 finished gives onError instead of a final progress report.
                if (fileCount < receiveFiles.size) {
                    Log.d("PhotoSync/" + tag3, "Called onCompleted but did not receive all files")
                    callback.onError()
                } else {
                    callback.onProgress(fileCount, totalSize)
                }
                SessionHolder.getInstance()!!.isReady = true
            }
        }
        // The stream is opened on callExecutor, and the first path is requested right away. No
        // further request is sent until a file's last chunk arrives.
        this.receiveObserver = asyncStub.withExecutor(callExecutor).receiveFile(receiveFileObserver)
        requestNextChunk()
    }

    /**
     * Registers this device with the PC. The app key and the local IP address are each encrypted
     * with the key derived from the session PIN. The IP's IV and tag go in iv/tag, and the app
     * key's go in iv2/tag2. The reply is handled by RegisterCallback.
     */
    override fun connect(callback: GrpcConnectCallback) {
        initGrpcChannel()
        val appInfo = AppInfo.getInstance()!!
        // This takes the PIN already stored in the session rather than reading PinStore.
        val pin = SessionHolder.getInstance()!!.pinCode
        val secretKey = deriveKey(context, pin)

        val appKeyBytes = appInfo.getAppKey(context)!!.toByteArray(Charsets.UTF_8)
        val encryptedAppKey = encryptWithKey(appKeyBytes, appKeyBytes.size, secretKey, false)
        val ipBytes = WifiUtils.getLocalIpAddress().toByteArray(Charsets.UTF_8)
        val encryptedIp = encryptWithKey(ipBytes, ipBytes.size, secretKey, false)

        Log.d("PhotoSync/" + tag3, "DeviceType : " + MainActivity.deviceType)

        val request = RegisterRequest.newBuilder()
            .setDeviceName(appInfo.getDeviceName(context))
            .setUuid(appInfo.getAndroidId(context))
            .setIpAddr(ByteString.copyFrom(encryptedIp.data))
            .setAppKey(ByteString.copyFrom(encryptedAppKey.data))
            .setIv(ByteString.copyFrom(encryptedIp.iv))
            .setTag(ByteString.copyFrom(encryptedIp.tag))
            .setIv2(ByteString.copyFrom(encryptedAppKey.iv))
            .setTag2(ByteString.copyFrom(encryptedAppKey.tag))
            .setOsType(MainActivity.deviceType)
            .build()

        try {
            val asyncStub = TalnoLiaStubs.newStub(grpcChannel)
                .withDeadline(Deadline.after(15000L, TimeUnit.MILLISECONDS))
            // gRPC stubs are immutable, so withInterceptors returns a new stub that keeps the
            // 15-second deadline set above.
            asyncStub.withInterceptors(MetadataUtils.newAttachHeadersInterceptor(FileUtils.buildCallerInfo(context)))
                .register(request, RegisterCallback(this, callback))
        } catch (e: Exception) {
            e.printStackTrace()
            // If starting the call throws, the channel is shut down and the caller's callback is
            // not called.
            cancel("REGISTER_FAIL")
        }
    }

    /**
     * Cancels the outgoing and incoming streams with msg as the reason, shuts the channel down
     * immediately, and sets all three references to null. If any step throws, the exception is
     * printed and the remaining steps are skipped.
     */
    override fun cancel(msg: String) {
        // Throwable().printStackTrace() prints the current call stack, which shows who triggered
        // the release.
        Log.d("PhotoSync/" + tag3, "release " + msg + ", " + Throwable().printStackTrace())
        try {
            val sendObserver = sendStreamObserver
            if (sendObserver != null) {
                (sendObserver as ClientCallStreamObserver<SendFileRequest>).cancel(msg, null)
                sendStreamObserver = null
            }
            val receive = receiveObserver
            if (receive != null) {
                (receive as ClientCallStreamObserver<ReceiveFileRequest>).cancel(msg, null)
                receiveObserver = null
            }
            val channel = grpcChannel
            if (channel != null) {
                channel.shutdownNow()
                grpcChannel = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Works in two steps. First sendFileInfo announces the file count, total size, type 4 and the
     * sync flag. The PC answers 1 to accept, 0 to reject or 2 for busy. On acceptance a sendFile
     * stream is opened with PcSendFilesCallback as its response observer, and the first chunk is
     * sent.
     */
    override fun syncItems(imageFiles: ArrayList<ImageFile>, callback: TransferCallback) {
        Log.d("PhotoSync/" + tag3, "sendFiles")

        SessionHolder.getInstance()!!.isReady = false
        val session = SessionHolder.getInstance()!!
        val deviceId = AppInfo.getInstance()!!.getMacAddress(context)!!
        session.pinCode = PinStore.getInstance()!!.getPinCount(context, deviceId)
        ImageSyncManager.instance.batchIndex = 0
        initGrpcChannel()

        totalSize = 0L
        for (imageFile in imageFiles) {
            totalSize += imageFile.size
        }

        val asyncStub = TalnoLiaStubs.newStub(grpcChannel)
            .withCallCredentials(
                BearerCredentials(
                    AppInfo.getInstance()!!.getSyncToken(context)!!,
                    AppInfo.getInstance()!!.getAndroidId(context)!!
                )
            )
            .withInterceptors(MetadataUtils.newAttachHeadersInterceptor(FileUtils.buildCallerInfo(context)))

        val request = SendFileInfoRequest.newBuilder()
            .setUuid(AppInfo.getInstance()!!.getAndroidId(context))
            .setCount(imageFiles.size)
            .setSize(totalSize)
            .setType(4)
            .setIsSync(InstanceHolder.getInstance()!!.isReady)
            .build()

        if (!imageFiles.isEmpty()) {
            // The PC has one minute to accept or reject the transfer.
            SessionHolder.getInstance()!!.timer = Timer()
            val timer = SessionHolder.getInstance()!!.timer
            // Once the timer has fired, the flag makes a late onNext or onError return early. This
            // keeps the caller from getting a second message after ERR_REJECTED.
            val timedOut = AtomicBoolean(false)
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    timedOut.set(true)
                    Log.d("PhotoSync/" + tag3, "Timeout")
                    callback.onMessage("ERR_REJECTED")
                    SessionHolder.getInstance()!!.isReady = true
                    // A timeout cancels both streams and shuts the channel down.
                    this@PcSyncProtocol.cancel("sendFileInfo Timeout")
                }
            }, 60000L)

            val infoObserver = object : StreamObserver<SendFileInfoResponse> {
                override fun onCompleted() {
                    Log.d("PhotoSync/" + tag3, "sendFileInfo onCompleted : ")
                }

                override fun onNext(value: SendFileInfoResponse?) {
                    Log.d("PhotoSync/" + tag3, "sendFileInfo onNext " + value?.resultValue)
                    // Timer.cancel does not stop a timer run that has already started. The
                    // timedOut check right after covers that case.
                    SessionHolder.getInstance()!!.timer?.cancel()
                    if (timedOut.get()) return

                    val result = value?.resultValue
                    if (result == 1) {
                        // Accepted: open the upload stream and send the first file.
                        Log.d("PhotoSync/" + tag3, "sendFiles : " + imageFiles.size)
                        sendImageFiles = imageFiles
                        SessionHolder.getInstance()!!.isReady = false
                        ImageSyncManager.instance.batchIndex = 0
                        val secretKey = deriveKey(context, SessionHolder.getInstance()!!.pinCode)
                        sendFileIndex = 0
                        currentSentSize = 0L

                        // A separate stub without a deadline is used for the file stream, so a
                        // long transfer is not cut off.
                        val fileStub = TalnoLiaStubs.newStub(grpcChannel)
                            .withCallCredentials(
                                BearerCredentials(
                                    AppInfo.getInstance()!!.getSyncToken(context)!!,
                                    AppInfo.getInstance()!!.getAndroidId(context)!!
                                )
                            )
                            .withInterceptors(MetadataUtils.newAttachHeadersInterceptor(FileUtils.buildCallerInfo(context)))
                        try {
                            sendStreamObserver = fileStub.withExecutor(callExecutor)
                                .sendFile(PcSendFilesCallback(this@PcSyncProtocol, callback, secretKey))
                            sendFileChunk(sendImageFiles!![sendFileIndex], secretKey)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Log.d("PhotoSync/" + tag3, "sendFilesToPC sendFiles error!!")
                            callback.onMessage("ERR_UNKNOWN")
                            sendStreamObserver?.onError(Throwable("Occurred ERROR!!"))
                            SessionHolder.getInstance()!!.isReady = true
                            cancel("sendFilesToPC Error")
                        }
                    } else if (result == 0) {
                        // Calling onError directly turns the result into a callback message
                        // through the substring checks below.
                        onError(Throwable("ERR_REJECTED"))
                        SessionHolder.getInstance()!!.isReady = true
                    } else if (result == 2) {
                        onError(Throwable("ERR_PC_BUSY"))
                        SessionHolder.getInstance()!!.isReady = true
                    }
                    // Called after every answer, but it only writes to the log. For result values
                    // other than 0, 1 and 2, the caller gets no message and the session stays not
                    // ready.
                    onCompleted()
                }

                override fun onError(t: Throwable) {
                    SessionHolder.getInstance()!!.timer?.cancel()
                    if (timedOut.get()) return
                    Log.d("PhotoSync/" + tag3, " sendFileInfo : onError" + t.message)
                    t.printStackTrace()
                    // The message is matched by substring. "ERR_PC_BUSY" and "ERR_REJECTED" pass
                    // through, and any other error, such as a transport failure, becomes
                    // ERR_NETWORK_FAIL.
                    if (t.message!!.contains("ERR_PC_BUSY")) {
                        callback.onMessage("ERR_PC_BUSY")
                    } else if (t.message!!.contains("ERR_REJECTED")) {
                        callback.onMessage("ERR_REJECTED")
                    } else {
                        callback.onMessage("ERR_NETWORK_FAIL")
                    }
                    SessionHolder.getInstance()!!.isReady = true
                }
            }

            asyncStub.sendFileInfo(request, infoObserver)
            return
        }

        SessionHolder.getInstance()!!.isReady = true
        callback.onMessage("ERR_NETWORK_FAIL")
    }

    /**
     * Derives the key and marks the session not ready on the calling thread, then moves to an IO
     * coroutine. There the JSON array is built only to check for an empty list, which gives
     * onError. Otherwise sendThumbnails gets the original list.
     */
    override fun updateItems(
        thumbnails: ArrayList<ThumbnailFile>,
        pcToken: String,
        callback: ThumbnailCallback
    ) {
        initGrpcChannel()
        val session = SessionHolder.getInstance()!!
        session.isReady = false
        val deviceId = AppInfo.getInstance()!!.getMacAddress(context)!!
        val secretKey =
            deriveKey(context, PinStore.getInstance()!!.getPinCount(context, deviceId))

        CoroutineScope(Dispatchers.IO).launch {
            Log.d("PhotoSync/" + tag3, "sendThumbnails size : " + thumbnails.size)

            withContext(Dispatchers.IO) {
                val thumbnailArray = buildThumbnailArray(this@PcSyncProtocol, thumbnails)
                if (thumbnailArray == null) {
                    callback.onError()
                } else {
                    sendThumbnails(thumbnails, secretKey, pcToken, callback)
                }
            }
        }
    }

    val channel get() = grpcChannel

    val TAG3 get() = tag3

    /** Points this client at another PC program: a new channel to the given address. */
    fun setAddress(port: Int, ipAddress: String) {
        grpcChannel?.shutdownNow()
        // The channel is plaintext and uses a single-thread executor. It accepts inbound messages
        // of up to 5,000,000 bytes.
        grpcChannel = OkHttpChannelBuilder.forAddress(ipAddress, port).usePlaintext()
            .maxInboundMessageSize(5000000).executor(Executors.newSingleThreadExecutor()).build()
    }

    /** Before a retry: the streams of the closed channel are dropped and a new channel is built. */
    fun resetStreams() {
        sendStreamObserver = null
        receiveObserver = null
        initGrpcChannel()
    }

    // ---- Bidi streaming helpers ----

    fun sendFileChunk(imageFile: ImageFile, secretKey: SecretKey) {
        AppLog.d(tag3, "offer status fileIndex : " + sendFileIndex + ", currentCycle : " + currentCycle)

        var result = 0
        var status: Int
        var isConverted = false

        // A new 4 MiB buffer is allocated on every call, so each call costs 4 MiB of short-lived
        // memory.
        val buffer = ByteArray(4194304)
        if (fileInputStream == null) {
            val uri = Uri.parse(imageFile.uri)

            var byteStream = ByteArrayOutputStream()

            AppLog.d(tag3, "uri :$imageFile")
            val mimeType = context.getContentResolver().getType(Uri.parse(imageFile.uri))
            isConverted =
                !AppInfo.getInstance()!!.isSendOriginal(context) && mimeType != null && mimeType == "image/heic"

            // HEIC images are re-encoded as JPEG unless the original format is requested.
            if (isConverted) {
                val inputStream = context.getContentResolver().openInputStream(Uri.parse(imageFile.uri))
                var b = BitmapFactory.decodeStream(inputStream)

                val m = Matrix()
                // exifRotation gives the angle by which the decoded bitmap is turned before
                // encoding.
                m.postRotate(exifRotation(Uri.parse(imageFile.uri)))
                // Every converted image is rotated by its EXIF orientation and then compressed as
                // JPEG at quality 80.
                val rotatedBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true)
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteStream)

                val value = byteStream.toByteArray().size.toLong()
                // The size becomes the JPEG byte length, so the chunk count below matches the
                // converted data.
                imageFile.size = value
                inputStream?.close()
            }

            try {
                if (!isConverted) {
                    fileInputStream = context.getContentResolver().openInputStream(uri)
                } else {
                    fileInputStream = ByteArrayInputStream(byteStream.toByteArray())
                    byteStream.close()
                }
                this.currentCycle = 0
                // The chunk count is a ceiling division. 4,194,304 bytes give 1 chunk, 4,194,305
                // give 2, and 10,000,000 give 2 + 1 = 3.
                this.currentFileCycle =
                    (imageFile.size / 4194304 + (if (imageFile.size % 4194304 > 0) 1 else 0))
                        .toInt()

                AppLog.d(tag3, "currentFileCycle : $currentFileCycle")
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                // A missing file becomes a RuntimeException, which reaches the caller or the
                // observer thread that asked for the chunk.
                throw RuntimeException(e)
            }
        }

        try {
            result = readChunk(fileInputStream!!, buffer, 4194304)
            // A read result of -1 means end of stream and adds nothing to the byte count.
            currentSentSize += (if (result == -1) 0 else result).toLong()
            currentCycle++

            status = (if (currentCycle < currentFileCycle) 0 else 1)
            AppLog.d(
                tag3,
                "status : " + status + ", currentSentSize : " + currentSentSize + ", fileName : " + imageFile.name + ", uri : " + imageFile.uri + ", id : " + imageFile.mediaStoreId + ", sync: " + InstanceHolder.getInstance()!!.isReady
            )

            val encrypted = if (result > 0) {
                encryptWithKey(buffer, result, secretKey, false)
            } else {
                // When nothing was read, no encryption is done. The data, IV and tag fields then
                // get empty byte strings.
                EncryptedData(secretKey, null, null, null)
            }

            val builder = SendFileRequest.newBuilder()
            var currentName = imageFile.name

            if (isConverted) {
                // Everything after the last dot is replaced, so IMG_1.HEIC is sent as IMG_1.jpg; a
                // name without a dot gets ".jpg" appended.
                currentName = currentName.substringBeforeLast(".") + ".jpg"
            }

            builder.setFileName(currentName)
                .setData(
                    if (result < 0) ByteString.copyFrom(buffer, 0, 0) else ByteString.copyFrom(
                        encrypted.data
                    )
                )
                .setNumFiles(sendImageFiles!!.size)
                .setFileId(if (imageFile.mediaStoreId == null || imageFile.mediaStoreId == 0L) imageFile.uri else imageFile.mediaStoreId.toString())
                .setIsSync(InstanceHolder.getInstance()!!.isReady)
                .setStatus(status)
                .setUuid(AppInfo.getInstance()!!.getAndroidId(context))
                .setSize(totalSize)
                .setIv(if (result < 0) ByteString.copyFrom(buffer, 0, 0) else ByteString.copyFrom(encrypted.iv))
                .setTag(if (result < 0) ByteString.copyFrom(buffer, 0, 0) else ByteString.copyFrom(encrypted.tag))

            val dateTime = imageFile.modifiedDate
            if (!(dateTime == null)) {
                builder.setDatetime(dateTime)
            }
            sendStreamObserver!!.onNext(builder.build())
        } catch (e: IOException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }
    }

    /**
     * Sends one request naming pcPath. The server answers it with all the chunks of that file.
     */
    fun requestNextChunk() {
        if (receiveObserver != null) {
            val requestBuilder = ReceiveFileRequest.newBuilder()
                .setFileName(pcPath)

            receiveObserver!!.onNext(
                requestBuilder
                    .setUuid(AppInfo.getInstance()!!.getAndroidId(context))
                    .build()
            )
        }
    }

    companion object {
        /**
         * Turns each thumbnail into a JSON object: id, name, path, size, date, the bitmap as a
         * quality-100 JPEG in Base64, and its index as type. An empty list gives null. An entry
         * whose put throws JSONException is left out, while other exceptions are not caught here.
         */
        fun buildThumbnailArray(
            handler: PcSyncProtocol,
            thumbnails: ArrayList<ThumbnailFile>
        ): JSONArray? {
            val jsonArray = JSONArray()

            Log.d("PhotoSync/" + handler.tag3, "thumbnail size : " + thumbnails.size)

            if (thumbnails.isNotEmpty()) {
                for (f in thumbnails) {
                    val obj = JSONObject()
                    try {
                        val imageFile = f.imageFile
                        obj.put("id", imageFile.mediaStoreId.toString())
                        obj.put("name", imageFile.name)
                        obj.put("path", imageFile.path)
                        obj.put("size", imageFile.size)
                        obj.put("date", f.dateTaken)
                        var bitmap = f.bitmap!!
                        val bos = ByteArrayOutputStream()
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
                        val bitmapData = bos.toByteArray()
                        obj.put(
                            "data",
                            Base64.encodeToString(bitmapData, Base64.DEFAULT)
                        )
                        obj.put("type", f.index)

                        jsonArray.put(obj)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            } else {
                return null
            }
            return jsonArray
        }
    }
}
