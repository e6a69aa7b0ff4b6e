/*
 * Keeps one SignalR hub connection from the phone to a paired PC and translates between hub
 * messages and the app's EventBus actions. openConnection builds a WebSocket hub from the stored
 * PC IP and port, registers a handler per hub target (some routed through the companion functions
 * by adapter classes), and starts the hub on an IO coroutine; after the start, sendJoin and a
 * status update announce the device. Outgoing send methods call checkConnectionStatus first, and
 * either skip the send or call openConnection before sending. Clipboard data and the mirroring
 * secret are encrypted with a key derived from the pin count stored for this device's MAC address.
 * When the hub closes or fails to start, restartSignalR is scheduled through
 * ProtocolManager.signalRJob, and only the job stored there last goes on to reopen it.
 */
package com.lge.photosync.protocol

import app.crypto.fromBytes
import app.crypto.encryptWithKey
import app.crypto.deriveKey
import app.crypto.decrypt
import app.crypto.decodeBase64
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lge.lib.notification.service.NotificationEventListenerService
import com.lge.photosync.R
import com.lge.photosync.ui.fragment.SearchTimeoutAction
import com.lge.photosync.database.ImageSyncManager
import com.lge.photosync.webrtc.MirrorManager
import com.lge.photosync.webrtc.NotificationReceiver
import com.microsoft.signalr.HubConnection
import com.microsoft.signalr.HubConnectionBuilder
import com.microsoft.signalr.HubConnectionState
import com.microsoft.signalr.TransportEnum
import org.greenrobot.eventbus.EventBus
import app.foreground.ForegroundNotification
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.coroutineContext
import logging.AppLog
import logging.AppLog as Logger
import app.notification.CallbackAdapter
import app.notification.NotificationEventReceiver
import app.notification.NotificationServiceController
import app.crypto.ActionPayload
import app.crypto.AppPrefs
import app.crypto.FileUtils
import app.crypto.PinStore
import app.crypto.WifiUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.ServerSocket
import java.security.Key
import java.util.Base64
import java.util.UUID
import javax.crypto.spec.SecretKeySpec


/**
 * Built only through getInstance, so the companion's instance holds the one manager whose
 * hubConnection and searchCmdUuid all callers share.
 */
class SignalRManager private constructor() {

    /**
     * Null before openConnection builds it and after disconnect. Each openConnection call that
     * passes its checks replaces it.
     */
    var hubConnection: HubConnection? = null
    /**
     * Coroutine that starts the hub and sends the join messages. onClosed cancels it if it is
     * still active.
     */
    private var job: Job? = null
    var notiServiceConnJob: Job? = null
    var receiveFileCnt = 0
    /**
     * Request id of the latest keyword search. sendSearchKeyword renews it, and
     * onKeywordSearchAnswer forwards only answers that carry it.
     */
    @JvmField
    var searchCmdUuid = ""

    companion object {
        const val TAG = "SignalRManager"

        @JvmField
        var instance : SignalRManager? = null

        /**
         * Creates the shared manager on the first call and returns that same object on later
         * calls.
         */
        @JvmStatic
        fun getInstance() : SignalRManager {
            if (instance == null) {
                instance = SignalRManager()
            }
            return instance!!
        }

        // The hub handlers below are registered in openConnection, through the adapter classes
        // that call them (CallbackAdapter, SignalRStartCallback, SignalRBindingCallback,
        // SignalRCallbackAdapter) or through a lambda.

        @JvmStatic
        fun onUniversalConnection(context: Context, type: Int?, ip: String?, port: Int?, msg: String?, iv: String?, tag: String?) {
            // A non-empty msg carries the mirroring secret. It is decrypted with the key derived
            // from this device's pin count, using the Base64-decoded tag and IV. Its UTF-8 text
            // then becomes the AES key in MirrorManager's keyHolder. When msg is present, tag and
            // iv must be non-null or the !! throws. A null or empty msg leaves the current key
            // unchanged, and only the action below is posted.
            if (msg != null && msg.isNotEmpty()) {
                val pin: Int = PinStore.getInstance()!!.getPinCount(
                    context,
                    AppPrefs.getInstance()!!.getMacAddress(context)!!
                )
                val key = deriveKey(context, pin)
                val decodedBytes = decrypt(
                    fromBytes(
                        key,
                        msg.toString().toByteArray(),
                        decodeBase64(tag!!.toByteArray()),
                        decodeBase64(iv!!.toByteArray())),
                    true
                )

                val secretKey = String(decodedBytes!!, Charsets.UTF_8)
                MirrorManager.getInstance()!!.keyHolder.secretKey = SecretKeySpec(
                    secretKey.toByteArray(Charsets.UTF_8), "AES")
            }
            Log.d("PhotoSync/$TAG", "UniversalConnection $type")
            // Maps the PC's type code to an action: 1 and 2 start mirroring or extension, and 3
            // and 4 disconnect them. Any other code, including null, posts nothing.
            val action = when (type) {
                1 -> "SIGNALR_PC_TO_MOBILE_MIRRORING"
                2 -> "SIGNALR_PC_TO_MOBILE_EXTENSION"
                3 -> "SIGNALR_PC_TO_MOBILE_MIRRORING_DISCONNECT"
                4 -> "SIGNALR_PC_TO_MOBILE_EXTENSION_DISCONNECT"
                else -> null
            }
            if (action != null) {
                // Without an address, the payload carries no map. Otherwise the port goes as text,
                // so a null port arrives as the string "null".
                if (ip.isNullOrEmpty()) {
                    EventBus.getDefault().post(ActionPayload(action, null))
                } else {
                    EventBus.getDefault().post(
                        ActionPayload(
                            action,
                            hashMapOf("ip" to ip, "port" to port.toString())
                        )
                    )
                }
            }
        }

        @JvmStatic
        fun onDiscoverableOn(name: String) {
            EventBus.getDefault().post(
                ActionPayload(
                    "SIGNALR_PC_TO_MOBILE_DISCOVERABLE",
                    hashMapOf("name" to name)
                )
            )
        }

        @JvmStatic
        fun onFileRequest(context: Context, manager: SignalRManager, fileName: String?, fileCount: Int, totalFileSize: Long) {
            AppLog.debug(TAG, "FileRequest")
            // A transfer is accepted only while the session is ready. When the session is busy,
            // the PC gets FileRequestReject at once. A ready session with zero or negative
            // fileCount is only logged. fileName is not read.
            if (PhotoSyncSession.getInstance()!!.ready) {
                if (fileCount > 0) {
                    AppLog.debug(TAG, "FileRequest fileCount > 0, fileCount : $fileCount, totalSize - $totalFileSize")
                    val imageSyncManager = ImageSyncManager.getInstance()
                    // Resets ImageSyncManager for the new batch: previous paths are dropped, and
                    // the count and total size are stored in retryCount and lastImageId as they
                    // stand. For example, 3 files totalling 4096 bytes set retryCount to 3 and
                    // lastImageId to 4096.
                    imageSyncManager.pathList.clear()
                    imageSyncManager.retryCount = fileCount
                    imageSyncManager.lastImageId = totalFileSize
                    // The session pin is set from the stored pin count before the confirm action
                    // is posted with isReceive set to "true".
                    PhotoSyncSession.getInstance()!!.pin = PinStore.getInstance()!!.getPinCount(
                        context,
                        AppPrefs.getInstance()!!.getMacAddress(context)!!
                    )
                    EventBus.getDefault().post(
                        ActionPayload(
                            "QUABEFEN_CONFIRM_OK_MYPC_CLICKED",
                            hashMapOf("isReceive" to "true")
                        )
                    )
                } else {
                    AppLog.debug(TAG, "FileRequest fileCount <= 0 !!, fileCount : $fileCount")
                }
            } else {
                AppLog.debug(TAG, "mobile is busy now!")
                manager.sendReceiveReject(context)
            }
        }

        @JvmStatic
        fun handleHubMessage(context: Context, type: Int?, message: String?, iv: String?, tag: String?) {
            // Clipboard payload from the PC, decrypted the same way as the UniversalConnection
            // secret. A null decryption result leaves the clipboard untouched, and types other
            // than 0 (text) and 1 (image) are ignored.
            if (message != null) {
                val pin: Int = PinStore.getInstance()!!.getPinCount(
                    context,
                    AppPrefs.getInstance()!!.getMacAddress(context)!!
                )
                val key = deriveKey(context, pin)
                val decodedBytes = decrypt(
                    fromBytes(
                        key,
                        message.toByteArray(),
                        decodeBase64(tag!!.toByteArray()),
                        decodeBase64(iv!!.toByteArray())),
                    true
                )

                if (decodedBytes != null) {
                    val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    if (type == 0) { //TEXT
                        val clip = ClipData.newPlainText(
                            context.getString(R.string.app_name),
                            String(decodedBytes, Charsets.UTF_8)
                        )
                        clipboardManager.setPrimaryClip(clip)
                    } else if (type == 1) { //IMAGE
                        // Every file directly in the cache directory is deleted before writing, so
                        // only the newest clipboard image remains there. The file name carries the
                        // current time in milliseconds.
                        context.cacheDir.listFiles()?.forEach {
                            it.delete()
                        }
                        var cacheDirPath = context.cacheDir.path + "/clipboard_" + System.currentTimeMillis() + ".png"
                        val cacheFile = File(cacheDirPath)

                        var fos: FileOutputStream? = null
                        try {
                            fos = FileOutputStream(cacheFile)
                            // The received bytes are decoded as a bitmap and written again as a
                            // PNG at quality 100 into the cache file.
                            BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size).compress(
                                Bitmap.CompressFormat.PNG, 100, fos
                            )
                            fos.close()
                        } catch (e: IOException) {
                            // On a write failure, the cache is cleared again and nothing is put on
                            // the clipboard.
                            cacheDirPath = ""
                            Log.d("PhotoSync/" + FileUtils.TAG, "CACHE ERROR " + e.message)
                            context.cacheDir.listFiles()?.forEach {
                                it.delete()
                            }
                            e.printStackTrace()
                            return
                        } finally {
                            try {
                                fos?.close()
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }
                        // The cache file is shared through FileProvider with the package name as
                        // the authority, so the clipboard holds a content URI rather than a file
                        // path.
                        val fileUri: Uri = FileProvider.getUriForFile(
                            context,
                            context.packageName,
                            File(cacheDirPath)
                        )
                        val clipData = ClipData.newUri(
                            context.contentResolver,
                            context.getString(R.string.app_name),
                            fileUri
                        )
                        clipboardManager.setPrimaryClip(clipData)
                    }
                }
            } else {
                Log.d("PhotoSync/$TAG", "message is null!!")
            }
        }

        @JvmStatic
        fun onFileRequestCancel(connection: HubConnection, context: Context, pcUuid: String) {
            Log.d("PhotoSync/$TAG", "receive FileRequestCancel $connection")
            // Only a cancel that names this device's stored MAC address is forwarded. A null
            // stored address never matches.
            if (AppPrefs.getInstance()!!.getMacAddress(context).equals(pcUuid)) {
                EventBus.getDefault().post(
                    ActionPayload(
                        "MYPC_FILE_RECEIVE_CANCELED", null
                    )
                )
            }
        }

        @JvmStatic
        fun onKeywordSearchAnswer(manager: SignalRManager, requestUuid: String, answer: String) {
            Log.d("PhotoSync/$TAG", answer)
            // Answers to earlier requests are dropped, because each sendSearchKeyword call
            // replaces searchCmdUuid.
            if (requestUuid == manager.searchCmdUuid) {
                EventBus.getDefault().post(
                    ActionPayload(
                        "KEYWORD_SEARCH_RECEIVED", hashMapOf("answer" to answer)
                    )
                )
            }
        }

        @JvmStatic
        fun handleNotiRequest(context: Context, manager: SignalRManager, isAllowed: Boolean) {
            val controller = NotificationServiceController.getInstance()
            AppLog.debug(TAG, "NotiRequest $isAllowed, ListenerEnabled : " + controller.isListenerEnabled(context))
            // true starts or reuses the notification listener service and reports its port to the
            // PC. false asks the controller to stop the service.
            when (isAllowed) {
                true -> {
                    if (controller.isListenerEnabled(context)) {
                        AppLog.debug(TAG, "NotiService is running ${controller.isServiceRunning(context)}")

                        // A running service already has its port stored under
                        // KEY_NOTIFICATION_PORT, so that port is reported without starting
                        // anything. If no port was stored, -1 is sent.
                        if (controller.isServiceRunning(context)) {
                            val notiPort = AppPrefs.getInstance()!!.getIntPref(-1, context, "KEY_NOTIFICATION_PORT")
                            manager.sendNotiResponse(context, notiPort)
                        } else {
                            // First port in 5500..7999 that can be bound, -1 if none.
                            var notiPort = -1
                            // Each candidate port is tested by binding a ServerSocket and closing
                            // it at once. For example, if 5500 is in use and 5501 binds, notiPort
                            // becomes 5501. Ports from 8000 upward are never tried.
                            for (candidate in 5500 until 8000) {
                                try {
                                    ServerSocket(candidate).close()
                                } catch (e: IOException) {
                                    continue
                                }
                                notiPort = candidate
                                break
                            }
                            // notiPort stays -1 when every port in the range fails to bind, and
                            // then only the failure is logged.
                            if (notiPort >= 5500) {
                                val pin: Int = PinStore.getInstance()!!.getPinCount(
                                    context,
                                    AppPrefs.getInstance()!!.getMacAddress(context)!!
                                )

                                val channelName = context.getString(R.string.notification_service_channel_name)
                                // Creating the channel again with the same id on a later start
                                // does not add a second channel.
                                val channel = NotificationChannel(
                                    "notification_service_channel_id",
                                    channelName,
                                    NotificationManager.IMPORTANCE_HIGH
                                )
                                context.getSystemService(NotificationManager::class.java)
                                    .createNotificationChannel(channel)
                                // The exit button on the expanded notification sends this
                                // broadcast to NotificationReceiver.
                                val exitIntent = Intent(context, NotificationReceiver::class.java)
                                exitIntent.action = "com.lge.photosync.exit_notification_service"
                                val exitPendingIntent = PendingIntent.getBroadcast(
                                    context, 0, exitIntent, PendingIntent.FLAG_IMMUTABLE
                                )
                                val smallView = RemoteViews(context.packageName, R.layout.layout_notification_small)
                                val largeView = RemoteViews(context.packageName, R.layout.layout_notification_large)
                                largeView.setOnClickPendingIntent(R.id.exit_btn, exitPendingIntent)
                                // The small view serves both the collapsed and the heads-up
                                // states. The large view, which holds the exit button, is shown
                                // when the notification is expanded.
                                val notification: Notification = NotificationCompat.Builder(
                                    context,
                                    "notification_service_channel_id"
                                )
                                    .setSmallIcon(R.drawable.ic_notification)
                                    .setColor(-13711938)
                                    .setCustomContentView(smallView)
                                    .setCustomHeadsUpContentView(smallView)
                                    .setCustomBigContentView(largeView)
                                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                                    .setPriority(NotificationCompat.PRIORITY_MAX)
                                    .build()

                                // Uses the same pin-count key derivation as the clipboard code. A
                                // null key starts the service without EXTRA_KEY.
                                val key: Key? = deriveKey(context, pin)
                                // These listeners and the disconnect callback are handed to
                                // NotificationEventReceiver below, which is registered for the
                                // service's start response.
                                val listener = NotiStartListener(
                                    context,
                                    notiPort,
                                    manager
                                )
                                val connectionListener =
                                    NotiConnectedListener(manager)
                                val callback = NotiDisconnectedListener(context)
                                // The service state is checked again after the setup above. If the
                                // service is already running, a local start-response broadcast
                                // with result true is sent instead of a second start request, and
                                // the listeners and notification built above go unused.
                                if (controller.isServiceRunning(context)) {
                                    Logger.info("Notification service is ALREADY running.")
                                    val responseIntent = Intent("NotificationEventListenerIF:ACTION_START_RESPONSE")
                                        .putExtra("NotificationEventListenerIF:EXTRA_RESULT", true)
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(responseIntent)
                                } else {
                                    if (key != null) {
                                        Logger.info("ENCRYPTION ENABLED")
                                    } else {
                                        Logger.info("ENCRYPTION DISABLED")
                                    }

                                    // The receiver is registered for ACTION_START_RESPONSE before
                                    // the service is started, so it is in place when the response
                                    // to this request is broadcast.
                                    val receiver = NotificationEventReceiver(
                                        controller, listener, context, connectionListener, callback
                                    )
                                    controller.broadcaster.register(
                                        context,
                                        "NotificationEventListenerIF:ACTION_START_RESPONSE",
                                        receiver
                                    )
                                    // The notification is stored in ForegroundNotification before
                                    // the service is started.
                                    ForegroundNotification.notification = notification

                                    Logger.debug(TAG, "Request start")
                                    val intent = Intent(
                                        context,
                                        NotificationEventListenerService::class.java
                                    )
                                    // The chosen port travels with the start request. The key is
                                    // added only when one was derived.
                                    intent.setAction("NotificationEventListenerIF:ACTION_START_REQUEST")
                                        .putExtra("NotificationEventListenerIF:EXTRA_PORT_NUMBER", notiPort)

                                    if (key != null) {
                                        // The key bytes are masked before being handed to the service.
                                        val encoded = key.encoded
                                        val masked = ByteArray(encoded.size)
                                        for (i in encoded.indices) {
                                            masked[i] = (encoded[i].toInt() xor (255 - i % 256)).toByte()
                                        }
                                        intent.putExtra(
                                            "NotificationEventListenerIF:EXTRA_KEY",
                                            Base64.getEncoder().encodeToString(masked)
                                        )
                                    }

                                    // Android expects a service started this way to call
                                    // startForeground shortly after it starts.
                                    context.startForegroundService(intent)
                                }
                            } else {
                                Log.d("PhotoSync/$TAG", "[NotificationService] port open FAILED")
                            }
                        }
                    } else {
                        AppLog.debug(TAG, "Need a permission!!")
                        // The permission request is posted only while
                        // KEY_SHOW_REQ_NOTI_PERMISSION_POPUP is true, which is also the value used
                        // when the preference is unset.
                        if (AppPrefs.getInstance()!!.getBooleanPref(context, "KEY_SHOW_REQ_NOTI_PERMISSION_POPUP", true)) {
                            EventBus.getDefault().post(
                                ActionPayload(
                                    "REQUEST_NOTIFICATION_PERMISSION",
                                    null
                                )
                            )
                        }
                    }
                }
                false -> {
                    // The callback passed to requestStop only logs.
                    controller.requestStop(context) {
                        Log.d("PhotoSync/$TAG", "[NotificationService] service TERMINATED!!")
                    }
                }
            }
        }

        // Handlers that no hub target names in the code (their adapters are
        // app.signalr.SignalRMessageHandler and SignalRResultHandler): they only log.
        @JvmStatic
        fun onSubscribeRequest(message: String) {
            Log.d("PhotoSync/$TAG", "SubscribeRequest : $message")
        }

        @JvmStatic
        fun onFileSaveComplete(message: String) {
            Log.d("PhotoSync/$TAG", "FileSaveComplete : $message")
        }

        @JvmStatic
        fun onPMServerCommand(command: Int, value: Int) {
            Log.d("PhotoSync/$TAG", "PMServerCommand : $command, $value")
        }
    }

    /**
     * Builds and starts a new hub unless the stored gRPC version is 1 or lower, the current hub is
     * CONNECTED, or no SignalR port is stored (the default is -1). All handlers are registered
     * before start. The start runs on an IO coroutine, so this method returns before the
     * connection is up.
     */
    fun openConnection(context: Context) {
        AppLog.debug(TAG, "grpcVersion : " + AppPrefs.getInstance()!!.getGrpcVersion(context))
        if (AppPrefs.getInstance()!!.getGrpcVersion(context) <= 1) {
            AppLog.debug(TAG, "gRpc version is too low.")
            return
        }

        if (hubConnection != null && hubConnection!!.connectionState == HubConnectionState.CONNECTED) {
            AppLog.debug(TAG, "signalR is already connected")
            return
        }
        val port = AppPrefs.getInstance()!!.getIntPref(-1, context, "key_signalr_port")
        AppLog.debug(TAG, "openConnection port : $port")
        if (port < 0) {
            AppLog.debug(TAG, "signalR port is not set")
            return
        }
        hubConnection = HubConnectionBuilder
            .create("ws://" + AppPrefs.getInstance()!!.getIpAddress(context) + ":" + port + "/chathub")
            .withTransport(TransportEnum.WEBSOCKETS)
            .build()

        hubConnection?.let { connection ->
            connection.setKeepAliveInterval(5 * 1000L)
            connection.setServerTimeout(10 * 1000L)

            // The six classes fix the argument types the hub must send, in the order
            // onUniversalConnection takes them: type, ip, port, msg, iv, tag.
            connection.on("UniversalConnection", CallbackAdapter(context), Int::class.java, String::class.java, Int::class.java, String::class.java,
                String::class.java,
                String::class.java
            )

            connection.on(
                "MoonshotStatus",
                { status: Int ->
                    Log.d("PhotoSync/$TAG", "MoonshotStatus : $status")
                    // mirrorHopVersion is updated before the status action is posted.
                    MirrorManager.getInstance()!!.mirrorHopVersion = status
                    EventBus.getDefault().post(
                        ActionPayload(
                            "SIGNALR_PC_TO_MOBILE_MOONSHOT_STATUS",
                            hashMapOf("status" to status.toString())
                        )
                    )
                },
                Int::class.java
            )

            connection.on(
                "DiscoverableOn",
                SignalRStartCallback(),
                String::class.java
            )

            connection.on(
                "PairingComplete",
                { name: String ->
                    EventBus.getDefault().post(
                        ActionPayload(
                            "SIGNALR_PC_TO_MOBILE_PAIRING_COMPLETE",
                            hashMapOf("name" to name)
                        )
                    )
                },
                String::class.java
            )

            // A new SignalRBindingCallback, holding this manager and the context, is registered
            // here. Another instance is registered for NotiRequest.
            connection.on(
                "FileRequest",
                SignalRBindingCallback(this, context),
                String::class.java, Int::class.java, Long::class.java
            )

            connection.on(
                "FileResendRequest",
                { fileList: String? ->
                    Log.d("PhotoSync/$TAG", "FileResendRequest")
                },
                String::class.java
            )

            connection.on(
                "ThumbnailRequest",
                { offset: Int, limit: Int, token: String ->
                    Log.d(
                        "PhotoSync/$TAG", "ThumbnailRequest, offset: "
                                + offset + ", limit: " + limit + ", token: " + token
                    )
                    // Each request launches its own IO coroutine, so thumbnails are sent off the
                    // thread that delivered the hub message.
                    CoroutineScope(Dispatchers.IO).launch {
                        sendThumbnails(context, offset, limit, token)
                    }
                },
                Int::class.java, Int::class.java, String::class.java
            )

            connection.on(
                "ThumbnailDownloadRequest",
                { msg: Any? ->
                    Log.d("PhotoSync/$TAG", "ThumbnailDownloadRequest : " + PhotoSyncSession.getInstance()!!.ready)
                    // Files are sent only while the session is ready; otherwise the PC gets
                    // FileRequestReject. A null msg launches a coroutine that does nothing.
                    if (PhotoSyncSession.getInstance()!!.ready) {
                        CoroutineScope(Dispatchers.IO).launch {
                            msg?.let { sendFiles(it, context) }
                        }
                    } else {
                        Log.d("PhotoSync/$TAG", "mobile is busy now!")
                        sendReceiveReject(context)
                    }
                },
                Any::class.java
            )

            connection.on(
                "ReceiveMessage",
                { message: String?, chatUuid: String? ->
                    Log.d("PhotoSync/$TAG", "[ReceiveMessage] $message, chatUuid : $chatUuid")
                },
                String::class.java, String::class.java
            )

            connection.on(
                "Clipboard",
                { type: Int, message: String?, iv: String, tag: String ->
                    handleHubMessage(context, type, message, iv, tag)
                },
                Int::class.java, String::class.java, String::class.java, String::class.java
            )

            connection.on(
                "FileRequestCancel",
                SignalRCallbackAdapter(connection, context),
                String::class.java
            )

            connection.on(
                "PCDeviceName",
                { pcName: String, profile: Int, gramChat: Boolean ->
                    Log.d("PhotoSync/$TAG", "receive Name $connection")
                    // The PC's name, profile and chat-support flag are stored before the icon and
                    // name actions are posted.
                    AppPrefs.getInstance()!!.putStringPref(context, "key_pc_name", pcName)
                    AppPrefs.getInstance()!!.putIntPref(profile, context, "key_pc_profile")
                    AppPrefs.getInstance()!!.putBooleanPref(context, "KEY_SUPPORT_GRAMCHAT", gramChat)
                    EventBus.getDefault().post(
                        ActionPayload(
                            "MYPC_ICON_UPDATE", hashMapOf("CONNECTED" to "true")
                        )
                    )
                    EventBus.getDefault().post(
                        ActionPayload(
                            "PC_NAME_UPDATED", null
                        )
                    )
                },
                String::class.java, Int::class.java, Boolean::class.java
            )

            // Keyword search result from the PC, forwarded only for the latest request.
            connection.on(
                "KeywrodSearchAnswer",
                { requestUuid: String, answer: String ->
                    onKeywordSearchAnswer(this, requestUuid, answer)
                },
                String::class.java, String::class.java
            )

            connection.on(
                "NotiRequest",
                SignalRBindingCallback(this, context),
                Boolean::class.java
            )

            // Launch camera and show surface view.
            connection.on(
                "StartCamera",
                { port: Int, quality: Int ->
                    Log.d("PhotoSync/$TAG", "StartCamera")

                    // Only ports 20000 through 60000 inclusive start the camera. For example,
                    // 19999 or 60001 is only logged.
                    if (20000 <= port && port < 60001) {
                        EventBus.getDefault().post(
                            ActionPayload(
                                "START_CAMERA",
                                hashMapOf(
                                    "port" to port.toString(),
                                    "quality" to quality.toString()
                                )
                            )
                        )

                    } else {
                        Log.d("PhotoSync/$TAG", "StartCamera port is unavailable")
                    }
                },
                Int::class.java, Int::class.java
            )

            // Terminate camera and close surface view.
            connection.on(
                "StopCamera",
                {
                    Log.d("PhotoSync/$TAG", "StopCamera")
                    EventBus.getDefault().post(ActionPayload("STOP_CAMERA", null))
                }
            )

            connection.on(
                "CameraFPS",
                { fps: Int ->
                    Log.d("PhotoSync/$TAG", "CameraFPS")
                    // The fps value is not read. Every CameraFPS message posts WARNING_NETWORK.
                    EventBus.getDefault().post(ActionPayload("WARNING_NETWORK", null))
                },
                Int::class.java
            )

            // Runs on any close, including a server timeout. The icon is marked disconnected, the
            // start job is cancelled if it is still active, and a restart is scheduled only when a
            // PC IP is stored and the app is running.
            connection.onClosed { exception ->
                Log.d("PhotoSync/$TAG", "signalR is disconnected from PC no exception : " + ProtocolManager.getInstance()!!.isAppRunning)
                EventBus.getDefault().post(
                    ActionPayload(
                        "MYPC_ICON_UPDATE",
                        hashMapOf("CONNECTED" to "false")
                    )
                )
                try {
                    if (job != null && job!!.isActive) {
                        job!!.cancel(null)
                    }
                } catch (e: Exception) {
                    Log.d("PhotoSync/$TAG", "onClosed exception : " + e.printStackTrace())
                }
                if (AppPrefs.getInstance()!!.getIpAddress(context)!!.isNotEmpty() && ProtocolManager.getInstance()!!.isAppRunning) {
                    // Storing this job in signalRJob makes it the restart that restartSignalR lets
                    // proceed; any earlier pending restart then returns without acting.
                    ProtocolManager.getInstance()!!.signalRJob =
                        CoroutineScope(Dispatchers.IO).launch {
                                restartSignalR(context)
                            }
                } else {
                    Log.d("PhotoSync/$TAG", "PC IP is null or Application is not running!!!")
                }
            }
        }

        // start().blockingAwait() holds this IO thread until the handshake completes or throws.
        // Join, the icon update and the status message follow only after a successful start.
        job = CoroutineScope(Dispatchers.IO).launch {
                try {
                    hubConnection?.start()?.blockingAwait()

                    sendJoin(context)
                    EventBus.getDefault().post(
                        ActionPayload(
                            "MYPC_ICON_UPDATE",
                            hashMapOf(
                                "CONNECTED" to "true"
                            )

                        )
                    )
                    // Sends the same status value, 107, that getPcStatus sends.
                    sendUniversalStatusUpdate(context, 107)

                    // Only when the session is ready are the gRPC handler prepared and its
                    // disconnect called with a VersionCallbackImpl.
                    if (PhotoSyncSession.getInstance()!!.ready) {
                        val protocolManager = ProtocolManager.getInstance()!!
                        val callback =
                            VersionCallbackImpl(context)
                        protocolManager.prepareGrpcHandler(context)
                        protocolManager.handler!!.disconnect(callback)
                    }
                } catch (someException: Exception) {
                    // Any failure to start schedules a retry through signalRJob, the same way
                    // onClosed does.
                    Log.d("PhotoSync/$TAG", "Failed to open signalR")
                    someException.printStackTrace()
                    ProtocolManager.getInstance()!!.signalRJob =
                        CoroutineScope(Dispatchers.IO).launch {
                                restartSignalR(context)
                            }
                }
            }

    }

    /**
     * Returns true only when a hub exists and is in the CONNECTED state. Every other state is
     * logged and gives false, and so does a missing hub.
     */
    fun checkConnectionStatus(): Boolean {
        if (hubConnection != null) {
            if (hubConnection!!.connectionState == HubConnectionState.CONNECTED) {
                return true
            } else {
                Log.d("PhotoSync/$TAG", "signalR state : " + hubConnection!!.connectionState)
            }
        } else {
            Log.d("PhotoSync/$TAG", "hubConnection is null")
        }
        return false
    }

    /**
     * Stops and drops the current hub. With reconnect true, a restart is scheduled through
     * signalRJob. If onClosed also schedules a restart for this stop, only the job stored last in
     * signalRJob reaches SignalRRetryHandler.
     */
    fun disconnect(context: Context, reconnect: Boolean) {
        if (hubConnection != null) {
            Log.d("PhotoSync/$TAG", "HubConn State : " + hubConnection!!.connectionState)
        }
        if (hubConnection != null) {
            Log.d("PhotoSync/$TAG", "disconnect : $reconnect")
            try {
                hubConnection!!.stop()
                hubConnection = null
                if (reconnect) {
                    ProtocolManager.getInstance()!!.signalRJob =
                        CoroutineScope(Dispatchers.IO).launch {
                                restartSignalR(context)
                            }
                }
            } catch (e: Exception) {
                Log.d("PhotoSync/$TAG", "disconnect exception : " + e.printStackTrace())
            }
        }
    }

    /**
     * Called from the start coroutine once the hub is up. A missing connectionId clears signalRJob
     * and sends nothing. Otherwise Join and then DeviceName are sent with the Android ID, with a
     * one-second pause on the calling thread between them.
     */
    private fun sendJoin(context: Context) {
        if (checkConnectionStatus()) {
            Log.d("PhotoSync/$TAG", "sendJoin connectionId - " + hubConnection?.connectionId)
            Log.d("PhotoSync/$TAG", "uuid - " + AppPrefs.getInstance()!!.getAndroidId(context))
            if (hubConnection?.connectionId == null) {
                ProtocolManager.getInstance()!!.signalRJob = null
            } else {
                hubConnection?.send("Join", AppPrefs.getInstance()!!.getAndroidId(context))
                Thread.sleep(1000)
                hubConnection?.send(
                    "DeviceName",
                    AppPrefs.getInstance()!!.getAndroidId(context),
                    AppPrefs.getInstance()!!.getDeviceName(
                        context
                    )
                )
                // The mirroring update action is posted unless MirrorManager is already in the
                // MIRRORING state.
                if (MirrorManager.getInstance()!!.state != MirrorManager.MirrorState.MIRRORING) {
                    EventBus.getDefault().post(
                        ActionPayload(
                            "com.lge.photosync.mirroring.update",
                            null
                        )
                    )
                }
            }
        }
    }

    /**
     * When the hub is not connected, openConnection only starts connecting in the background. The
     * send right after can therefore meet a hub that is still connecting, or a null hub if
     * openConnection returned early. Any exception from that is caught and printed.
     */
    fun sendUniversalStatusUpdate(context: Context, status: Int) {
        try {
            AppLog.debug(TAG, "sendUniversalStatusUpdate $status")
            AppLog.debug(TAG, "connectionId - " + hubConnection?.connectionId)
            AppLog.debug(TAG, "uuid - " + AppPrefs.getInstance()!!.getAndroidId(context))
            if (!checkConnectionStatus()) {
                openConnection(context)
            }
            hubConnection!!.send(
                "UniversalStatusUpdate",
                AppPrefs.getInstance()!!.getAndroidId(context),
                status
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses the same connect-then-send pattern as sendUniversalStatusUpdate, sending the Android ID
     * and the device name.
     */
    fun sendDeviceName(context: Context) {
        try {
            Log.d("PhotoSync/$TAG", "connectionId - " + hubConnection?.connectionId)
            Log.d("PhotoSync/$TAG", "uuid - " + AppPrefs.getInstance()!!.getAndroidId(context))
            if (!checkConnectionStatus()) {
                openConnection(context)
            }
            hubConnection!!.send(
                "DeviceName",
                AppPrefs.getInstance()!!.getAndroidId(context),
                AppPrefs.getInstance()!!.getDeviceName(
                    context
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends status 107, the same value openConnection sends after joining.
     */
    fun getPcStatus(context: Context) {
        sendUniversalStatusUpdate(context, 107)
    }

    /**
     * Sent only while connected. Otherwise the cancel is dropped without notice, as the other
     * guarded sends are.
     */
    fun sendReceiveCancel(context: Context) {
        if (checkConnectionStatus()) {
            Log.d("PhotoSync/$TAG", "send receive cancel")
            hubConnection?.send(
                "FileRequestCancel",
                AppPrefs.getInstance()!!.getAndroidId(context),
                AppPrefs.getInstance()!!.getMacAddress(context)
            )
        }
    }

    /**
     * Returns whether the request was sent, which is true exactly when the hub was connected at
     * the time of the call.
     */
    fun sendRequestCamera(context: Context): Boolean {
        if (checkConnectionStatus()) {
            Log.d("PhotoSync/$TAG", "sendRequestCamera")
            hubConnection?.send("RequestCamera", AppPrefs.getInstance()!!.getAndroidId(context))
            return true
        }
        return false
    }

    /**
     * Reports the notification service address as the local IP, a colon and the port; for example,
     * port 5501 ends in :5501. Nothing is sent while the hub is disconnected.
     */
    fun sendNotiResponse(context: Context, port: Int) {
        if (checkConnectionStatus()) {
            Log.d("PhotoSync/$TAG", "sendNotiResponse")
            hubConnection?.send(
                "NotiResponse",
                AppPrefs.getInstance()!!.getAndroidId(context),
                String.format("%s:%d", WifiUtils.getLocalIpAddress(), port)
            )
        }
    }

    fun sendReceiveReject(context: Context) {
        if (checkConnectionStatus()) {
            Log.d("PhotoSync/$TAG", "send receive reject")
            hubConnection?.send(
                "FileRequestReject",
                AppPrefs.getInstance()!!.getAndroidId(context),
                AppPrefs.getInstance()!!.getMacAddress(context)
            )
        }
    }

    fun sendStopCamera(context: Context) {
        if (checkConnectionStatus()) {
            Log.d("PhotoSync/$TAG", "sendStopCamera")
            hubConnection?.send("StopCamera", AppPrefs.getInstance()!!.getAndroidId(context))
        }
    }

    /**
     * Uses the connect-then-send pattern of sendUniversalStatusUpdate. The last argument is always
     * the text android.
     */
    fun sendDiscoverableOnComplete(context: Context, name: String?) {
        try {
            Log.d("PhotoSync/$TAG", "connectionId - " + hubConnection?.connectionId)
            Log.d("PhotoSync/$TAG", "uuid - " + AppPrefs.getInstance()!!.getAndroidId(context))
            if (!checkConnectionStatus()) {
                openConnection(context)
            }
            hubConnection!!.send(
                "DiscoverableOnComplete",
                AppPrefs.getInstance()!!.getAndroidId(context),
                name,
                "android"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendMessage(context: Context, message: String) {
        if (checkConnectionStatus()) {
            // The chat id argument is always the literal text ChatUuid.
            hubConnection!!.send(
                "ChatMessage",
                AppPrefs.getInstance()!!.getAndroidId(context),
                "ChatUuid",
                message
            )
        }
    }

    fun sendUnregisterDevice(context: Context) {
        if (checkConnectionStatus()) {
            Log.d("PhotoSync/$TAG", "sendUnregisterDevice")
            hubConnection?.send("UnregisterDevice", AppPrefs.getInstance()!!.getAndroidId(context))
        }
    }

    fun sendChangeFace(context: Context, isFront: Boolean) {
        if (checkConnectionStatus()) {
            Log.d("PhotoSync/$TAG", "sendChangeFace")
            hubConnection?.send("ChangeFace", AppPrefs.getInstance()!!.getAndroidId(context), isFront)
        }
    }

    fun sendChangeRotation(context: Context, rotation: Int) {
        if (checkConnectionStatus()) {
            Log.d("PhotoSync/$TAG", "sendChangeRotation")
            hubConnection?.send("ChangeRotation", AppPrefs.getInstance()!!.getAndroidId(context), rotation)
        }
    }

    /**
     * Send keyword to PC.
     *
     * @param context context
     * @param keyword user input keyword
     * @return true if the connection was available
     */
    fun sendSearchKeyword(context: Context, keyword: String): Boolean {
        // A fresh UUID for each search means an answer still pending for an earlier search no
        // longer matches in onKeywordSearchAnswer.
        if (checkConnectionStatus()) {
            searchCmdUuid = UUID.randomUUID().toString()
            Log.d(
                "PhotoSync/$TAG", "sendSearchKeyword uuid:$searchCmdUuid"
            )
            hubConnection?.send(
                "KeywordSearch",
                AppPrefs.getInstance()!!.getAndroidId(context),
                searchCmdUuid,
                keyword
            )
            return true
        }
        return false
    }

    /**
     * Replaces the current request id, which changes which answer onKeywordSearchAnswer forwards.
     */
    fun setSearchCmdUuid(uuid: String) {
        searchCmdUuid = uuid
    }

    /**
     * Waits for the PC's answer to the last keyword search (IncomingFragment cancels the wait on
     * KEYWORD_SEARCH_RECEIVED or _CANCELED); after 10 s SearchTimeoutAction clears the search and
     * posts KEYWORD_SEARCH_TIMEOUT.
     */
    suspend fun waitSearchResult() = coroutineScope {
        // coroutineScope returns only after every coroutine that SearchTimeoutAction launches in
        // this scope has finished or been cancelled.
        SearchTimeoutAction()(this)
    }

    /**
     * After the hub closed or failed to open: asks the PC for its SignalR port again, 3 s later
     * (the pace of the port request's own retries); the answer reopens the hub (SignalRPortObserver).
     * Of restarts asked for together (disconnect with reconnect, then onClosed) only the latest,
     * the one signalRJob holds, reopens it: two would open two hub connections.
     */
    suspend fun restartSignalR(context: Context) {
        delay(3000L)
        // The check runs after the delay, by which time the caller has normally finished storing
        // this job in signalRJob. A restart that is no longer the stored job returns without
        // acting.
        if (ProtocolManager.getInstance()!!.signalRJob != coroutineContext[Job]) return
        SignalRRetryHandler(context)()
    }

    /**
     * Returns 1 when the encrypted clipboard was sent and -1 when an image URI cannot be opened or
     * read. It returns 0 when the hub is not connected or the type is neither 0 (text in data) nor
     * 1 (an image URI string in data).
     */
    fun sendClipboard(context: Context, type: Int, data: Any?): Int {
        if (checkConnectionStatus()) {
            Log.d("PhotoSync/$TAG", "sendClipboard : $type, $data")
            val pin: Int = PinStore.getInstance()!!.getPinCount(
                context,
                AppPrefs.getInstance()!!.getMacAddress(context)!!
            )
            val key = deriveKey(context, pin)
            var clipboardText: ByteArray? = null
            var clipboardImage: ByteArray? = null
            if (type == 0) {
                // The text comes from data.toString() as UTF-8 bytes, so a null data sends the
                // text "null".
                clipboardText = data.toString().toByteArray()
            } else if (type == 1) {
                // data is parsed as a URI and read in full. A null stream from openInputStream, or
                // any exception while reading, gives -1.
                val imageUri: Uri = Uri.parse(data.toString())
                try {
                    val stream = context.contentResolver.openInputStream(imageUri)
                        ?: return -1
                    clipboardImage = stream.use { it.readBytes() }
                } catch (e: Exception) {
                    Log.d(
                        "PhotoSync/$TAG",
                        "CLIPBOARD EXCEPTION!!!!"
                    )
                    return -1
                }
            }
            // Unknown types return 0 after the pin and key were derived but before anything is
            // encrypted; for example, type 2 sends nothing.
            if (type != 0 && type != 1) {
                return 0
            }

            val message = if(type == 0) clipboardText else clipboardImage
            // Encrypts with the pin-derived key. The data, IV and tag bytes are then sent as UTF-8
            // strings, and a null field is sent as null.
            val encrypted = encryptWithKey(
                message!!,
                message.size,
                key,
                true
            )

            // The connection is checked again after the image was read and encrypted. If the hub
            // is no longer connected, the method returns 0 without sending.
            if (checkConnectionStatus()) {
                hubConnection?.send(
                    "Clipboard",
                    AppPrefs.getInstance()!!.getAndroidId(context),
                    type,
                    encrypted.data?.let { String(it, Charsets.UTF_8) },
                    encrypted.iv?.let { String(it, Charsets.UTF_8) },
                    encrypted.tag?.let { String(it, Charsets.UTF_8) }
                )
                return 1
            }
        }
        return 0
    }
}
