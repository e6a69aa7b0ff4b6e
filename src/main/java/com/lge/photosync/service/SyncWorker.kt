/*
 * Runs one background job picked by the integer ACTION input: resetting the PC registration,
 * registering from scanned QR data, starting a sync, or driving a receive, send or search request
 * through ProtocolManager or PhotoSyncSession. Most transfer branches first promote the worker to
 * the foreground with a waiting notification, then start a request with a callback whose
 * onComplete or onError releases a one-count CountDownLatch that doWork blocks on, and then close
 * the channel or session. Progress callbacks replace the foreground notification with a percentage
 * bar under one shared id. The companion factories and nested listener classes adapt
 * protocol-layer callbacks to the worker's listeners, posting ActionPayload events on EventBus so
 * screens can follow device status and receive progress. Every branch ends with doWork returning
 * success.
 */
package com.lge.photosync.service

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.util.Log
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.os.bundleOf
import androidx.navigation.NavDeepLinkBuilder
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.lge.photosync.R
import com.lge.photosync.database.ImageSyncManager
import com.lge.photosync.protocol.PhotoSyncSession
import com.lge.photosync.protocol.ProtocolCallback
import com.lge.photosync.protocol.ProtocolHandler
import com.lge.photosync.protocol.ProtocolManager
import com.lge.photosync.protocol.ReceiveFileListRequest
import com.lge.photosync.protocol.ReceiveFilesRequest
import com.lge.photosync.protocol.SearchRequest
import com.lge.photosync.protocol.SendImagesRequest
import com.lge.photosync.protocol.SessionReceiveRequest
import com.lge.photosync.protocol.SessionSendRequest
import com.lge.photosync.protocol.SignalRManager
import com.lge.photosync.ui.MainActivity
import app.crypto.ActionPayload
import app.crypto.AppPrefs
import app.crypto.PinStore
import app.crypto.WifiUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.AppLog
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.CountDownLatch

/**
 * A CoroutineWorker whose doWork branches on the ACTION input. appContext is used for preferences,
 * protocol calls and most notifications, while the transfer branches cancel notifications through
 * the base class's applicationContext.
 */
@SuppressLint("NewApi")
class SyncWorker(
    private val appContext: Context,
    private val workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {
    /**
     * The three notification builders and createProgressChannel must all use this same id. On
     * Android 8 and later, a notification posted to a channel that was never created is not shown.
     */
    private val progressChannelId = "progress_channel"

    companion object {
        /**
         * Every ForegroundInfo built here uses this id, so each progress update replaces the
         * single ongoing notification instead of adding another one.
         */
        private const val NOTIFICATION_ID = 240425

        /** Updates the connected device's status as a transfer progresses and finishes. */
        fun transferListener(listener: ProtocolCallback.SendListener) =
            object : ProtocolHandler.TransferCallback {
                // Any message, including the "cancel" sent from onProgress, is handled as a
                // failure; the text itself is only logged.
                override fun onMessage(err: String) {
                    Log.d("PhotoSync/SyncWorker", "onError : ".plus(err))
                    // This is set before the device status and the listener, so it is already true
                    // when the waiter resumes.
                    PhotoSyncSession.getInstance()!!.transferFinished = true
                    // With no connected device, only the finished flag and the listener are
                    // updated, and no status event is posted.
                    val device = PhotoSyncSession.getInstance()!!.getConnectedDevice()
                    if (device != null) {
                        // Status 7 is kept, any other status becomes 6.
                        if (device.status != 7) {
                            device.status = 6
                        }
                        // The event carries no payload, so receivers must read the new status from
                        // the device object itself.
                        EventBus.getDefault().post(ActionPayload("DEVICE_STATUS_UPDATE", null))
                    }
                    // In doWork this listener releases the latch, so the waiting branch resumes
                    // and closes the channel.
                    listener.onError()
                }

                // Runs on whatever thread the protocol layer reports from. The percentage uses
                // Long arithmetic, multiplying before dividing: 3,000,000 of 12,000,000 bytes
                // gives 300,000,000 / 12,000,000 = 25. Integer division rounds down, so 99.9%
                // shows as 99.
                override fun onProgress(currentSize: Long, totalSize: Long) {
                    Log.d("PhotoSync/SyncWorker", "onReceived")
                    // The listener call is moved to the main thread and not awaited, so the size
                    // event below can be posted before the notification changes.
                    CoroutineScope(Dispatchers.Main).launch {
                        try {
                            // A total of 0 throws inside the try and ends in onMessage("cancel").
                            listener.onProgress((currentSize * 100 / totalSize).toInt())
                        } catch (e: Exception) {
                            Log.d("PhotoSync/SyncWorker", "finish worker")
                            // A failed notification update is treated like a transfer failure: the
                            // status becomes 6 unless it is 7, and the listener is told.
                            onMessage("cancel")
                            e.printStackTrace()
                        }
                    }
                    // Posted on every progress call, even when the listener call above fails, with
                    // both sizes as decimal strings.
                    EventBus.getDefault().post(
                        ActionPayload(
                            "DEVICE_STATUS_UPDATE",
                            hashMapOf(
                                "CURRENT_SIZE" to currentSize.toString(),
                                "TOTAL_SIZE" to totalSize.toString()
                            )
                        )
                    )
                }

                override fun onSuccess() {
                    Log.d("PhotoSync/SyncWorker", "onSuccess")
                    // As in onMessage, the flag is set before the status and the listener, so a
                    // waiter already sees it when it resumes.
                    PhotoSyncSession.getInstance()!!.transferFinished = true
                    val device = PhotoSyncSession.getInstance()!!.getConnectedDevice()
                    if (device != null) {
                        // Unlike onMessage, success overwrites any status, including 7.
                        device.status = 3
                        EventBus.getDefault().post(ActionPayload("DEVICE_STATUS_UPDATE", null))
                    }
                    // Releases the latch in doWork through the worker's SendListener.
                    listener.onComplete()
                }
            }

        /**
         * Tracks files received through [PhotoSyncSession]; once all data has arrived, a
         * different access point is reconnected and [listener] is told.
         */
        fun receiveListener(session: PhotoSyncSession, listener: ProtocolCallback.ReceiveListener) =
            object : PhotoSyncSession.ProgressListener {
                override fun onProgress(totalCount: Int, currentCount: Int, currentSize: Long, totalSize: Long) {
                    Log.d(
                        "PhotoSync/SyncWorker",
                        "onReceived Receive files : " + currentCount + ", size : " + currentSize + ", totalSize : " +
                            totalSize + ", differentAp : " + PhotoSyncSession.getInstance()!!.differentAp
                    )
                    // The check uses >= so a final size that overshoots the total still ends the wait.
                    // The listener is told here, before the notification and payload below, so the
                    // waiting side can resume before the last progress update is sent.
                    if (currentSize >= totalSize) {
                        // The Wi-Fi is reconnected only when differentAp is set. The flag is then
                        // cleared, so a repeated final progress call or a later error does not
                        // reconnect a second time.
                        if (PhotoSyncSession.getInstance()!!.differentAp) {
                            WifiUtils.reconnectWifi(session.client!!.context)
                        }
                        PhotoSyncSession.getInstance()!!.differentAp = false
                        listener.onComplete()
                    }
                    // For example, 512 of 2048 bytes gives 25. A total of 0 makes the division
                    // throw on the main thread, and the catch turns this into onError, which posts
                    // the cancel event and notifies the listener.
                    CoroutineScope(Dispatchers.Main).launch {
                        try {
                            listener.onProgress((currentSize * 100 / totalSize).toInt(), currentCount)
                        } catch (e: Exception) {
                            Log.d("PhotoSync/SyncWorker", "finish worker")
                            onError()
                            e.printStackTrace()
                        }
                    }
                    // When ProtocolManager is not ready, the reporting thread is held for 500 ms
                    // before the progress event is posted.
                    if (!ProtocolManager.getInstance()!!.isReady) {
                        Thread.sleep(500L)
                    }
                    // Counts and sizes travel as decimal strings under fixed keys. The same keys
                    // and event name are used by ProgressListener below.
                    EventBus.getDefault().post(
                        ActionPayload(
                            "QUABEFEN_RECEIVE_PROGRESS_UPDATE",
                            hashMapOf(
                                "TOTAL_COUNT" to totalCount.toString(),
                                "TOTAL_SIZE" to totalSize.toString(),
                                "CURRENT_COUNT" to currentCount.toString(),
                                "CURRENT_SIZE" to currentSize.toString()
                            )
                        )
                    )
                }

                // Follows the same Wi-Fi rule as the completion path: reconnect only if
                // differentAp is set, then clear it.
                override fun onError() {
                    Log.d("PhotoSync/SyncWorker", "receive file error!!")
                    if (PhotoSyncSession.getInstance()!!.differentAp) {
                        WifiUtils.reconnectWifi(session.client!!.context)
                    }
                    PhotoSyncSession.getInstance()!!.differentAp = false
                    if (!ProtocolManager.getInstance()!!.isReady) {
                        Thread.sleep(500L)
                    }
                    // Screens are told the receive was canceled before the listener releases the
                    // waiting branch.
                    EventBus.getDefault().post(ActionPayload("QUABEFEN_RECEIVE_CANCELED", null))
                    listener.onError()
                }
            }
    }

    /** Hands the outcome of a register (ProtocolManager.register) to the worker's listener. */
    class ConnectListener(private val listener: ProtocolCallback.RegisterListener) : ProtocolHandler.GrpcResultCallback {
        /**
         * The integer code is passed through to the listener unchanged.
         */
        override fun onSuccess(code: Int) = listener.onSuccess(code)

        /**
         * Any message becomes a failure, and the message text is used as the failure result.
         */
        override fun onMessage(message: String) = listener.onFailure(message)
    }

    /**
     * Tracks files received through [ProtocolHandler]; [listener] completes once the
     * received size reaches the expected total size, or fails on error.
     */
    class ProgressListener(private val fileCount: Int, private val listener: ProtocolCallback.ReceiveListener) :
        ProtocolHandler.ProgressCallback {
            /**
             * totalSize is read from ImageSyncManager on each call, so it must be set before the
             * transfer starts. index is forwarded as the count of files received so far.
             */
            override fun onProgress(index: Int, currentTotalSize: Long) {
                val manager = ImageSyncManager.instance
                val totalSize = manager.totalSize
                Log.d(
                    "PhotoSync/SyncWorker",
                    "receiveFiles onSuccess totalSize : " + totalSize + ", currentTotalSize : " + currentTotalSize +
                        ", index : " + index + ", files : " + fileCount
                )
                // For example, 700 of 1400 bytes gives 50. The division re-reads the manager total
                // on the main thread; a zero total throws there and is routed to onError.
                CoroutineScope(Dispatchers.Main).launch {
                    try {
                        listener.onProgress(
                            (currentTotalSize * 100 / ImageSyncManager.instance.totalSize).toInt(),
                            index
                        )
                    } catch (e: Exception) {
                        Log.d("PhotoSync/SyncWorker", "finish worker")
                        onError()
                        e.printStackTrace()
                    }
                }
                // The same 500 ms hold as in receiveListener, applied when ProtocolManager is not
                // ready.
                if (!ProtocolManager.getInstance()!!.isReady) {
                    Thread.sleep(500L)
                }
                // TOTAL_COUNT comes from the file count fixed at construction, while TOTAL_SIZE is
                // read from the manager at this moment.
                EventBus.getDefault().post(
                    ActionPayload(
                        "QUABEFEN_RECEIVE_PROGRESS_UPDATE",
                        hashMapOf(
                            "TOTAL_COUNT" to fileCount.toString(),
                            "TOTAL_SIZE" to manager.totalSize.toString(),
                            "CURRENT_COUNT" to index.toString(),
                            "CURRENT_SIZE" to currentTotalSize.toString()
                        )
                    )
                )
                // The listener completes only once the reported bytes reach the total.
                if (currentTotalSize >= manager.totalSize) {
                    listener.onComplete()
                }
            }

            /**
             * Unlike receiveListener, no Wi-Fi reconnect happens here; the cancel event is posted
             * and then the listener is failed.
             */
            override fun onError() {
                Log.d("PhotoSync/SyncWorker", "receiveFiles onError")
                if (!ProtocolManager.getInstance()!!.isReady) {
                    Thread.sleep(500L)
                }
                EventBus.getDefault().post(ActionPayload("QUABEFEN_RECEIVE_CANCELED", null))
                listener.onError()
            }
        }

    /**
     * Holds the two channels used outside the progress flow: the reset notification uses one, and
     * the non-registered sync-now notification uses the other.
     */
    object NotificationChannels {
        /**
         * Creates the sync service and disconnect notification channels.
         */
        fun createNotificationChannels(context: Context) {
            Log.d("PhotoSync/SyncWorker", "createNotificationChannel!!")

            // Creating a channel whose id already exists does not change its importance, so
            // repeated calls from doWork keep the channels as first created, apart from their
            // names.
            with(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager) {
                createNotificationChannel(NotificationChannel("foreground_sync_service_channel", "Sync Service Channel", NotificationManager.IMPORTANCE_DEFAULT))
                createNotificationChannel(NotificationChannel("disconnect_channel", "Disconnect Channel", NotificationManager.IMPORTANCE_LOW))
            }
        }
    }

    override suspend fun doWork(): Result {
        // One count: the first onComplete or onError releases the waiting branch, and later
        // countDown calls have no effect.
        val latch = CountDownLatch(1)
        // The value is read from the raw map and cast to Int. A missing or non-Int ACTION becomes
        // 0, which matches no branch and falls to the else case.
        val action = workerParams.inputData.keyValueMap["ACTION"] as? Int ?: 0
        AppLog.log("SyncWorker", "doWork : workerParams.id = ${workerParams.id}, workerParams.inputData = ${action}")
        // The transfers keep their files and history in the databases, which no screen may have
        // opened yet in this process (the send screen is the first one shown).
        ImageSyncManager.initDatabases(appContext)

        // Each branch ends by calling finishWork. Branches 1 and 3 also cancel this work request
        // by id.
        when (action) {
            // Reset the registration with the PC
            1 -> {
                // Both values are read before resetRegistration runs, so the notification text and
                // the event use the values from before the reset.
                val localAndroidID = AppPrefs.getInstance()?.getUuid(appContext)
                val pcHostName = AppPrefs.getInstance()?.getPcName(appContext)
                AppPrefs.getInstance()?.resetRegistration(appContext)
                // Tears down the gRPC channel and the session and drops any pending image list, so
                // no stale transfer survives the reset.
                ProtocolManager.getInstance()!!.closeChannel(appContext)
                PhotoSyncSession.getInstance()!!.close()
                ImageSyncManager.instance.imageFiles.clear()

                Log.d("PhotoSync/SyncWorker", "createResetNotification!!")
                // The disconnect channel must exist before the builder below posts to it.
                NotificationChannels.createNotificationChannels(appContext)
                with(NotificationManagerCompat.from(appContext)) {
                    val builder = NotificationCompat.Builder(appContext, "disconnect_channel")
                        .setSmallIcon(R.drawable.ic_notification)
                        .setColor(-13711938)
                        .setContentTitle(appContext.getString(R.string.notification_reset_title_text))
                        .setContentText(appContext.getString(R.string.notification_reset_content_text, pcHostName))
                        .setContentIntent(
                            PendingIntent.getActivity(
                                appContext, 0, Intent(appContext, MainActivity::class.java).apply {
                                    // With SINGLE_TOP, tapping the notification reuses a
                                    // MainActivity already on top instead of stacking a new one.
                                    // The custom action lets the activity tell this entry apart.
                                    this.action = "com.lge.photosync.service.action.main"
                                    flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                                }, PendingIntent.FLAG_IMMUTABLE
                            )
                        )
                        .setAutoCancel(true)
                    // A null tag with a fixed id means a second reset replaces this notification
                    // rather than adding another.
                    notify(null, 220513, builder.build())
                }

                // The reset event, carrying the local uuid, is posted only while ProtocolManager
                // reports a registered status.
                if (ProtocolManager.getInstance()!!.registeredStatus) {
                    EventBus.getDefault().post(ActionPayload("RESET_REGISTRATION", hashMapOf("uuid" to localAndroidID.orEmpty())))
                }

                // Disconnect the real-time SignalR connection
                SignalRManager.getInstance()?.disconnect(appContext, false)
                // Asks WorkManager to cancel this request by its id. doWork still runs to its end
                // and returns success.
                cancelWorker()
                finishWork()
            }
            // Register with the PC using the scanned QR data
            2 -> {
                // DATA must be a String array. A missing array or one of another type throws here
                // through the non-null assertion. Entries are read as address, MAC, PC name, host
                // public key and, for version 2, a PIN.
                val inputData = (workerParams.inputData.keyValueMap["DATA"] as? Array<String>)!!
                AppLog.log("SyncWorker", "QR_SCAN size ${inputData.size}")
                // Exactly four entries means version 1. Any other size is version 2, which later
                // parses inputData[4] as the PIN.
                val registerVersion = if(inputData.size == 4) 1 else 2

                val appPrefs = AppPrefs.getInstance()!!
                val qrIpAddress = inputData[0].split(":")
                val addr = qrIpAddress.slice(0..qrIpAddress.indexOfLast{it.isNotEmpty()}).toTypedArray()

                // With a port present, it must be numeric, or toInt throws. Pieces after the
                // second are ignored.
                if (addr.size > 1) {
                    Log.d("PhotoSync/SyncWorker", "addr: ${addr[0]}, port: ${addr[1]}")

                    appPrefs.setIpAddress(appContext, addr[0])
                    appPrefs.intPut(addr[1].toInt(), appContext, "key_grpc_port")
                } else {
                    // Without a port, the whole first entry is stored as the address, and the gRPC
                    // port falls back to 5001.
                    Log.d("PhotoSync/SyncWorker", "addr: ${inputData[0]}")

                    appPrefs.setIpAddress(appContext, inputData[0])
                    appPrefs.intPut(5001, appContext, "key_grpc_port")
                }

                // Each value is stored under its preference key for the registration call that
                // follows.
                appPrefs.stringPut(appContext, "key_mac_address", inputData[1])
                appPrefs.stringPut(appContext, "key_pc_name", inputData[2])
                appPrefs.stringPut(appContext, "key_host_public_key", inputData[3])

                // Wait up to 20 x 300 ms for the FCM key from the PC
                var count = 0
                // Each pass sleeps 300 ms on this worker's thread, so the longest wait is about 6
                // seconds. getAppKey must not return null, or the assertion throws.
                while (appPrefs.getAppKey(appContext)!!.isEmpty() && count < 20) {
                    try {
                        Log.d("PhotoSync/SyncWorker", "wait a receiving fcm key cnt : $count")
                        count++
                        Thread.sleep(300L)

                        // Request the key again after about 3 seconds
                        if (count == 10) {
                            AppPrefs.getInstance()!!.requestFcmKey(appContext)
                        }
                    } catch (e: InterruptedException) {
                        // An interrupt only skips the rest of the current pass. Since count has
                        // already been incremented, the loop still ends after 20 passes.
                        e.printStackTrace()
                    }
                }

                // If the key still has not arrived, registration is not attempted. Connection
                // settings are cleared, and the failure is reported with code "004".
                if (appPrefs.getAppKey(appContext)!!.isEmpty()) {
                    // REGISTER FAIL
                    appPrefs.clearConnectionSettings(appContext)
                    Log.d("PhotoSync/SyncWorker","Register ERROR!!")

                    // Both branches post the same event. They differ only in a 500 ms pause when
                    // ProtocolManager is not yet registered.
                    if(ProtocolManager.getInstance()!!.registeredStatus) {
                        EventBus.getDefault().post(ActionPayload("REGISTER_FAIL", hashMapOf("REGISTER_FAIL" to "004")))
                    } else {
                        Thread.sleep(500)
                        EventBus.getDefault().post(ActionPayload("REGISTER_FAIL", hashMapOf("REGISTER_FAIL" to "004")))
                    }
                } else {
                    // DO REGISTER from here

                    if (registerVersion > 1) {
                        // The PIN is parsed from the fifth entry and put on the session before
                        // register runs; a non-numeric value throws here.
                        val btPin = inputData[4].toInt()
                        PhotoSyncSession.getInstance()!!.pin = btPin
                    }
                    // The callback's countDown calls are what release the wait below. If neither
                    // onSuccess nor onFailure is ever called, the branch keeps waiting.
                    ProtocolManager.getInstance()!!.register(appContext, registerVersion, object : ProtocolCallback.RegisterListener {
                        // This parameter is the version reported by register and shadows the
                        // version computed from the QR data.
                        override fun onSuccess(registerVersion: Int) {
                            if (registerVersion > 1) {
                                // The PIN is persisted against the MAC address taken from the QR
                                // data.
                                PinStore.getInstance()!!.setPin(inputData[4].toInt(), appContext, inputData[1])
                            }
                            Log.d("PhotoSync/SyncWorker","onSuccess - ver.$registerVersion")
                            // Marks the app as connected and past its first run before success is
                            // announced.
                            appPrefs.setBooleanPref(appContext, "key_connect", true)
                            appPrefs.setBooleanPref(appContext, "key_first_run", false)
                            if (ProtocolManager.getInstance()!!.registeredStatus) {
                                EventBus.getDefault().post(ActionPayload("REGISTER_SUCCESS", null))
                            } else {
                                Thread.sleep(500)
                                EventBus.getDefault().post(ActionPayload("REGISTER_SUCCESS", null))
                            }
                            // Releases the wait so the branch can finish.
                            latch.countDown()
                        }

                        override fun onFailure(result: String) {
                            // REGISTER FAIL
                            appPrefs.clearConnectionSettings(appContext)
                            Log.d("PhotoSync/SyncWorker","Register ERROR!!")
                            // The failure text from the register call is forwarded as the
                            // REGISTER_FAIL value.
                            var errResult = result

                            if(ProtocolManager.getInstance()!!.registeredStatus) {
                                EventBus.getDefault().post(ActionPayload("REGISTER_FAIL", hashMapOf("REGISTER_FAIL" to errResult)))
                            } else {
                                Thread.sleep(500)
                                EventBus.getDefault().post(ActionPayload("REGISTER_FAIL", hashMapOf("REGISTER_FAIL" to errResult)))
                            }
                            // Releases the wait on failure too, so the worker can end either way.
                            latch.countDown()
                        }
                    })
                    try {
                        // The blocking wait runs on Dispatchers.IO rather than on the worker's own
                        // dispatcher.
                        withContext(Dispatchers.IO) {
                            AwaitLatchCoroutine(latch).execute()
                        }
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                }
                finishWork()
            }
            // Sync now
            3 -> {
                // When registered, the sync is handed to whoever listens for ACTION_SYNC_NOW.
                // Otherwise only a notification is shown that opens the settings screen.
                if(ProtocolManager.getInstance()!!.registeredStatus) {
                    // Toast needs a thread with a Looper, so it is shown on the main thread and
                    // not awaited.
                    CoroutineScope(Dispatchers.Main).launch {
                        Toast.makeText(appContext, R.string.notification_run_auto_sync, Toast.LENGTH_SHORT).show()
                    }
                    EventBus.getDefault().post(ActionPayload("ACTION_SYNC_NOW", null))
                } else {
                    Log.d("PhotoSync/SyncWorker", "startOngoingNotification")
                    Log.d("PhotoSync/SyncWorker", "createNotification!!")
                    NotificationChannels.createNotificationChannels(appContext)
                    // Tapping this notification deep-links into setting_fragment with ACTION set
                    // to "ACTION_SYNC" in its arguments.
                    val builder = NotificationCompat.Builder(appContext, "foreground_sync_service_channel")
                        .setContentTitle(appContext.getString(R.string.notification_run_auto_sync))
                        .setSmallIcon(R.drawable.ic_notification)
                        .setColor(-13711938)
                        .setContentIntent(
                            NavDeepLinkBuilder(appContext)
                                .setComponentName(MainActivity::class.java)
                                .setGraph(R.xml.nav_graph)
                                .setDestination(R.id.setting_fragment)
                                .setArguments(bundleOf("ACTION" to "ACTION_SYNC"))
                                .createPendingIntent()
                        )
                        .setAutoCancel(true)
                    (appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                        .notify(220418, builder.build())
                }
                cancelWorker()
                finishWork()
            }

            17 -> {
                AppLog.log("SyncWorker", "RECEIVE_FILE_MYPC_DIALOG")
                // The worker becomes a foreground service before the long receive, showing the
                // indeterminate waiting bar.
                setForeground(createWaitingNotification())
                // The file count is captured once, before the request, and is used as the
                // denominator in every progress notification.
                val fileCount = ImageSyncManager.instance.fileCount
                val manager = ProtocolManager.getInstance()!!
                val callback = object : ProtocolCallback.ReceiveListener {
                    override fun onProgress(progress: Int, current: Int) {
                        // Each update replaces the foreground notification under the shared id,
                        // without waiting for it to be applied.
                        setForegroundAsync(createProgressNotification(progress, current, fileCount))
                    }

                    override fun onComplete() {
                        latch.countDown()
                    }

                    override fun onError() {
                        latch.countDown()
                    }
                }
                // The channel is opened before the request and closed only after the latch is
                // released.
                manager.openChannel(appContext)
                manager.runRequest(appContext, ReceiveFileListRequest(manager, callback))
                try {
                    // The wait adds a 100 ms pause after release before the channel is closed.
                    withContext(Dispatchers.IO, awaitReceiveLatchDelay(latch))
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                ProtocolManager.getInstance()!!.closeChannel(appContext)
                (applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
                finishWork()
            }

            20 -> {
                // The session-based receive needs no channel opening; the session is closed after
                // the wait instead.
                setForeground(createWaitingNotification())
                val session = PhotoSyncSession.getInstance()!!
                val callback = object : ProtocolCallback.ReceiveListener {
                    override fun onProgress(progress: Int, current: Int) {
                        // Unlike branch 17, the file count is re-read from ImageSyncManager on
                        // each update.
                        setForegroundAsync(createProgressNotification(progress, current, ImageSyncManager.instance.fileCount))
                    }

                    override fun onComplete() {
                        latch.countDown()
                    }

                    override fun onError() {
                        latch.countDown()
                    }
                }
                session.runRequest(appContext, SessionReceiveRequest(session, callback))
                try {
                    withContext(Dispatchers.IO, awaitReceiveLatch(latch))
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                // A 500 ms pause after release, before the session is closed.
                Thread.sleep(500L)
                PhotoSyncSession.getInstance()!!.close()
                (applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
                finishWork()
            }

            24 -> {
                AppLog.log("SyncWorker", "SEND_TO_MYPC")
                // Progress is deduplicated. For example, reports 41, 41, 42 rebuild the
                // notification twice, not three times.
                var lastProgress = 0
                setForeground(createWaitingNotification())
                val manager = ProtocolManager.getInstance()!!
                val callback = object : ProtocolCallback.SendListener {
                    override fun onProgress(progress: Int) {
                        if (progress != lastProgress) {
                            lastProgress = progress
                            setForegroundAsync(createTransferNotification(progress))
                        }
                    }

                    override fun onComplete() {
                        latch.countDown()
                    }

                    override fun onError() {
                        latch.countDown()
                    }
                }
                manager.openChannel(appContext)
                // Sends the images currently held in ImageSyncManager.imageFiles over the freshly
                // opened channel.
                manager.runRequest(appContext, SendImagesRequest(manager, ImageSyncManager.instance.imageFiles, callback))
                try {
                    withContext(Dispatchers.IO, AwaitSendJob(latch))
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                // A 500 ms pause after release, before the channel is closed.
                Thread.sleep(500L)
                ProtocolManager.getInstance()!!.closeChannel(appContext)
                (applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
                finishWork()
            }

            32 -> {
                setForeground(createWaitingNotification())
                val session = PhotoSyncSession.getInstance()!!
                val callback = object : ProtocolCallback.SendListener {
                    override fun onProgress(progress: Int) {
                        // Unlike branch 24, every progress report rebuilds the notification, even
                        // when the value is unchanged.
                        setForegroundAsync(createTransferNotification(progress))
                    }

                    override fun onComplete() {
                        latch.countDown()
                    }

                    override fun onError() {
                        latch.countDown()
                    }
                }
                session.runRequest(appContext, SessionSendRequest(session, ImageSyncManager.instance.imageFiles, callback))
                try {
                    withContext(Dispatchers.IO, awaitTransferLatch(latch))
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                Thread.sleep(500L)
                PhotoSyncSession.getInstance()!!.close()
                (applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
                finishWork()
            }

            34 -> {
                AppLog.log("SyncWorker", "RECEIVE_FILES_SEARCH_RESULT")
                setForeground(createWaitingNotification())
                val imageSyncManager = ImageSyncManager.instance
                // The number of files requested is fixed before the request and shown as the
                // denominator in the notification text.
                val size = imageSyncManager.fileList.size
                val manager = ProtocolManager.getInstance()!!
                val callback = object : ProtocolCallback.ReceiveListener {
                    override fun onProgress(progress: Int, current: Int) {
                        setForegroundAsync(createProgressNotification(progress, current, size))
                    }

                    override fun onComplete() {
                        latch.countDown()
                    }

                    override fun onError() {
                        latch.countDown()
                    }
                }
                manager.openChannel(appContext)
                // Requests the files listed in ImageSyncManager.fileList.
                manager.runRequest(appContext, ReceiveFilesRequest(manager, imageSyncManager.fileList, callback))
                try {
                    withContext(Dispatchers.IO, AwaitReceiveJob(latch))
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                ProtocolManager.getInstance()!!.closeChannel(appContext)
                (applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
                finishWork()
            }

            // Search by keyword
            37 -> {
                // DATA holds the search keyword as a string; if it is missing, the assertion
                // throws.
                val val1 = workerParams.inputData.getString("DATA")!!
                val manager = ProtocolManager.getInstance()!!
                val callback = object : ProtocolCallback.SearchListener {
                    override fun onComplete() {
                        latch.countDown()
                    }

                    override fun onError() {
                        latch.countDown()
                    }
                }
                manager.openChannel(appContext)
                // Any exception from starting the request is routed to onError, so the latch is
                // still released and the wait below does not block.
                try {
                    manager.runRequest(appContext, SearchRequest(manager, val1, callback))
                } catch (e: Exception) {
                    callback.onError()
                }
                try {
                    withContext(Dispatchers.IO, AwaitThumbnailsJob(latch))
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                // No foreground notification was started in this branch, so only the channel is
                // closed after the pause.
                Thread.sleep(500L)
                ProtocolManager.getInstance()!!.closeChannel(appContext)
                finishWork()
            }

            // Send the images in the background
            100 -> {
                // The foreground promotion is launched on the main thread and not awaited, so the
                // send below starts at once. A failure there is only printed.
                CoroutineScope(Dispatchers.Main).launch {
                    try {
                        setForeground(createWaitingNotification())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Marks the ProtocolManager as running a background sync before the send starts.
                // This branch does not clear the flag.
                ProtocolManager.getInstance()!!.isBackgroundSync = true
                val manager = ProtocolManager.getInstance()!!
                val callback = object : ProtocolCallback.SendListener {
                    override fun onProgress(progress: Int) {
                        setForegroundAsync(createTransferNotification(progress))
                    }

                    override fun onComplete() {
                        latch.countDown()
                    }

                    override fun onError() {
                        latch.countDown()
                    }
                }
                manager.openChannel(appContext)
                // Sends the same imageFiles list as branch 24, but without progress deduplication
                // or the pause before closing.
                manager.runRequest(appContext, SendImagesRequest(manager, ImageSyncManager.instance.imageFiles, callback))
                try {
                    withContext(Dispatchers.IO, AwaitSyncJob(latch))
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                ProtocolManager.getInstance()!!.closeChannel(appContext)
                (applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
                finishWork()
            }

            else -> {
                // An unknown or missing ACTION does no work.
                finishWork()
            }
        }

        // Every branch reaches this line, so WorkManager records success regardless of the
        // transfer's outcome.
        return Result.success()
    }

    /** Waits until [latch] is released, then pauses briefly. */
    protected fun awaitReceiveLatchDelay(latch: CountDownLatch): suspend CoroutineScope.() -> Unit = {
        latch.await()
        Thread.sleep(100L)
    }

    /**
     * The returned block parks its thread until release; doWork runs it through withContext on
     * Dispatchers.IO.
     */
    protected fun awaitTransferLatch(latch: CountDownLatch): suspend CoroutineScope.() -> Unit = {
        latch.await()
    }

    /**
     * Same shape as awaitTransferLatch; branch 20 uses it for the session receive.
     */
    protected fun awaitReceiveLatch(latch: CountDownLatch): suspend CoroutineScope.() -> Unit = {
        latch.await()
    }

    /**
     * Gives WorkManager the same waiting notification whenever it asks this worker for foreground
     * information.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        return createWaitingNotification()
    }

    /**
     * Cancels this request through WorkManager by its own id.
     */
    fun cancelWorker() {
        val msg = "cancelWorker : workerParams.id = ${workerParams.id}"
        Log.d("PhotoSync/SyncWorker", msg)
        val uuid = workerParams.id
        WorkManager.getInstance(appContext).cancelWorkById(uuid)
    }

    /**
     * Called before every progress notification. The channel is silent and does not vibrate, so
     * frequent updates make no sound. Re-creating an existing channel keeps the settings it
     * already has.
     */
    @SuppressLint("NewApi")
    private fun createProgressChannel() {
        val notificationManager =
            appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val notificationChannel = NotificationChannel(
            progressChannelId,
            "Progress Channel",
            NotificationManager.IMPORTANCE_DEFAULT
        )
        notificationChannel.setSound(null, null)
        notificationChannel.enableVibration(false)
        notificationManager.createNotificationChannel(notificationChannel)
    }

    @SuppressLint("NewApi")
    private fun createWaitingNotification(): ForegroundInfo {
        // Build.VERSION.SDK_INT is read once to choose the ForegroundInfo form below.
        val sdkInt = Build.VERSION.SDK_INT
        createProgressChannel()

        val context = applicationContext
        // All three progress notifications open MainActivity with the same intent. skipClear is
        // passed so the activity can tell this entry apart.
        val intent = Intent(context, MainActivity::class.java).apply {
            action = Intent.ACTION_MAIN
            this.putExtra("skipClear", true)
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        }

        // Request code 0 with FLAG_UPDATE_CURRENT means all three builders share one
        // PendingIntent, and each build refreshes its extras.
        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // setProgress(0, 0, true) shows an indeterminate bar. setOngoing keeps the notification
        // from being swiped away during the wait.
        val builder = NotificationCompat.Builder(context, progressChannelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(-13711938)
            .setContentTitle(context.getString(R.string.send_status_waiting))
            .setProgress(0, 0, true)
            .setOngoing(true)
            .setContentIntent(pendingIntent)
            .build()


        // From Android 10, the foreground service type is declared as data sync; earlier versions
        // use the two-argument form.
        return if(sdkInt >= Build.VERSION_CODES.Q) {
            ForegroundInfo(
                NOTIFICATION_ID,
                builder,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            )
        } else {
            ForegroundInfo(
                NOTIFICATION_ID, builder
            )
        }
    }

    /**
     * For example, a progress of 40 with sentCount 2 and five images gives "40% (2 / 5)" over a
     * bar at 40 of 100.
     */
    private fun createTransferNotification(progress: Int): ForegroundInfo {
        createProgressChannel()

        val context = applicationContext
        val intent = Intent(context, MainActivity::class.java).apply {
            action = Intent.ACTION_MAIN
            this.putExtra("skipClear", true)
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        }

        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val imageSyncManager = ImageSyncManager.instance
        val builder = NotificationCompat.Builder(context, progressChannelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(-13711938)
            .setContentTitle(context.getString(R.string.send_status_transfer))
            .setContentText("$progress% (${imageSyncManager.sentCount} / ${imageSyncManager.imageFiles.size})")
            .setProgress(100, progress, false)
            .setOngoing(true)
            .setContentIntent(pendingIntent)
            .build()

        // Uses the shared id, so it replaces the waiting notification in place.
        return ForegroundInfo(
            NOTIFICATION_ID, builder
        )
    }

    /**
     * For example, progress 65 with 3 of 10 files gives "65% (3 / 10)" over a bar at 65 of 100.
     */
    @SuppressLint("NewApi")
    private fun createProgressNotification(progress: Int, filesProgress: Int, filesTotal: Int): ForegroundInfo {
        createProgressChannel()

        val context = applicationContext
        val intent = Intent(context, MainActivity::class.java).apply {
            action = Intent.ACTION_MAIN
            this.putExtra("skipClear", true)
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        }

        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val builder = NotificationCompat.Builder(context, progressChannelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(-13711938)
            .setContentTitle(context.getString(R.string.dialog_receive_message))
            .setContentText("$progress% ($filesProgress / $filesTotal)")
            .setProgress(100, progress, false)
            .setOngoing(true)
            .setContentIntent(pendingIntent)
            .build()

        // Uses the shared id, so each receive update replaces the previous notification.
        return ForegroundInfo(
            NOTIFICATION_ID, builder
        )
    }

    /**
     * Logs the end of a branch and returns success; doWork then returns its own success.
     */
    private fun finishWork() : Result {
        Log.d("PhotoSync/SyncWorker", "doWork finish")
        return Result.success()
    }
}
