/*
 * Runs one of several unrelated jobs chosen by kind, with first and second cast to whatever that
 * job needs. Kind 0 runs a task and then has a PreviewCheckChangeListener schedule the next one.
 * Kind 2 handles start and stop intents for the notification listener service: it manages the wake
 * lock, the foreground notification and the shared ServerHandler singleton, and answers through a
 * local broadcast. Kind 3 sets up a looper thread for RtpStreamer's video handler, and every other
 * kind applies an ICE candidate from a JSON message to a PhotoSyncWebRtcClient.
 */
package app.db

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.os.Process
import androidx.appcompat.widget.ServerAcceptTask
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.dispatch.DispatchingCallback
import app.foreground.ForegroundNotification
import app.listener.bridge.ServerHandler
import logging.AppLog
import app.notification.CallbackAdapter
import app.stream.EncoderSettings
import app.stream.RtpStreamer
import observer.ResultTabObserver
import app.tasks.RunnableTask
import com.lge.lib.notification.service.NotificationEventListenerService
import com.lge.photosync.webrtc.PhotoSyncWebRtcClient
import java.io.IOException
import java.net.ServerSocket
import java.util.Base64
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import javax.crypto.spec.SecretKeySpec
import org.json.JSONObject
import org.webrtc.IceCandidate

/**
 * Kind selects the branch, and first and second are cast to the types that branch expects, so a
 * mismatched pair throws ClassCastException.
 */
class TaskRunnable(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val task = first as Runnable
                val counter = second as PreviewCheckChangeListener

                // The finally block keeps the chain moving, because scheduleNext runs even when
                // the task throws.
                try {
                    task.run()
                } finally {
                    counter.scheduleNext()
                }
                return
            }
            2 -> {
                val service = first as NotificationEventListenerService
                val profile = second as Intent?

                if (profile == null) return

                // Intents without an action are ignored, and so are actions other than the stop
                // and start requests.
                if (profile.getAction() == null) return
                AppLog.info("onStartCommand: " + profile.getAction())
                // The stop path stops the server, reports success to local receivers, then leaves
                // the foreground and drops the wake lock.
                if (profile.getAction().equals("NotificationEventListenerIF:ACTION_STOP_REQUEST")) {
                    AppLog.info("Notification Service - STOP")
                    val _serverHandler = ServerHandler.SingletonHolder.INSTANCE
                    _serverHandler.stop()
                    val intent = Intent("NotificationEventListenerIF:ACTION_STOP_RESPONSE")
                        .putExtra("NotificationEventListenerIF:EXTRA_RESULT", true)
                    LocalBroadcastManager.getInstance(service).sendBroadcast(intent)
                    service.stopForeground(true)
                    if (service.wakeLock != null) {
                        if (service.wakeLock.isHeld()) {
                            service.wakeLock.release()
                        }
                        // The field is nulled so that later checks treat the lock as gone.
                        service.wakeLock = null
                    }
                    val mainLooper = Looper.getMainLooper()
                    // Further work for the service is deferred by 50 ms on the main looper through
                    // RunnableTask.
                    Handler(mainLooper).postDelayed(RunnableTask(5, service), 50L)
                } else if (profile.getAction()
                        .equals("NotificationEventListenerIF:ACTION_START_REQUEST")
                ) {
                    AppLog.info("Notification Service - START")
                    val key = profile.getStringExtra("NotificationEventListenerIF:EXTRA_KEY")
                    // A lock left from an earlier start is released before it is replaced, so
                    // repeated starts do not stack held locks.
                    service.wakeLock?.takeIf { it.isHeld }?.release()
                    service.wakeLock =
                        (service.getSystemService("power") as PowerManager).newWakeLock(
                            1,
                            "NotificationEventListenerService::WakelockTag"
                        )
                    service.wakeLock.acquire()

                    // Start foreground service
                    if (ForegroundNotification.notification == null) {
                        // The channel and notification are built only once and cached in
                        // ForegroundNotification, so later starts reuse them.
                        val notificationChannel = NotificationChannel(
                            "GRAM_LINK_NOTIFICATION",
                            "gram Link Notification Service",
                            2
                        )
                        val manager =
                            service.getSystemService("notification") as NotificationManager
                        manager.createNotificationChannel(notificationChannel)
                        ForegroundNotification.notification =
                            Notification.Builder(
                                service,
                                "GRAM_LINK_NOTIFICATION"
                            ).build()
                    }
                    val notification = ForegroundNotification.notification
                    // From Android Q onward the foreground service type is passed explicitly as
                    // data sync.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        service.startForeground(
                            4660, notification,
                            ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
                        );
                    } else {
                        service.startForeground(4660, notification)
                    }

                    // Start server
                    val tempPort = profile.getIntExtra("NotificationEventListenerIF:EXTRA_PORT_NUMBER", -1)
                    val serverHandler = ServerHandler.SingletonHolder.INSTANCE
                    val callbackAdapter = CallbackAdapter(service)
                    val dispatchingCallback = DispatchingCallback(2, service)
                    val resultTabObserver = ResultTabObserver(6, service)
                    // started stays true when the server is already running, so the response
                    // reports success without binding again.
                    var started = true
                    if (serverHandler.running) {
                        AppLog.warn("Attempted to start the server while it's already running.")
                    } else {
                        AppLog.info("ServerHandler start")
                        try {
                            // An IOException while binding or setting up lands in the catch block,
                            // which stops the handler and reports failure.
                            val serverSocket = ServerSocket(tempPort)
                            serverHandler.serverSocket = serverSocket
                            AppLog.info("Server started on port " + tempPort)
                            serverHandler.running = true
                            // Each decoded byte is XORed with 0xFF minus its index modulo 256:
                            // byte 0 with 0xFF, byte 1 with 0xFE, and byte 256 with 0xFF again. A
                            // null key leaves secretKey unchanged.
                            key?.let { encryptionKey ->
                                // Unmask the transferred key bytes
                                val decodedKey = Base64.getDecoder().decode(encryptionKey)
                                val complexKey = ByteArray(decodedKey.size)
                                for (i in decodedKey.indices) {
                                    complexKey[i] =
                                        (decodedKey[i].toInt() xor (0xFF - i % 0x100)).toByte()
                                }
                                serverHandler.secretKey = SecretKeySpec(complexKey, "AES")
                            }
                            serverHandler.listener = callbackAdapter
                            serverHandler.connectionListener = dispatchingCallback
                            serverHandler.notificationListener = resultTabObserver
                            // The pool is recreated only when it is absent or shut down, so a
                            // stopped server can be started again.
                            if (serverHandler.executor == null || serverHandler.executor.isShutdown) {
                                serverHandler.executor = Executors.newFixedThreadPool(2)
                            }
                            // The handler's work runs on the pool, not on this thread.
                            serverHandler.executor.submit(ServerAcceptTask(1, serverHandler))
                        } catch (e: IOException) {
                            AppLog.error(e)
                            serverHandler.stop()
                            started = false
                        }
                    }

                    // Notify
                    val intent = Intent("NotificationEventListenerIF:ACTION_START_RESPONSE")
                        .putExtra("NotificationEventListenerIF:EXTRA_RESULT", started)
                    LocalBroadcastManager.getInstance(service).sendBroadcast(intent)
                }
                return
            }
            // Turns the current thread into a looper thread for video. The handler is created on
            // its looper, the latch then releases the waiting thread, and Looper.loop blocks until
            // the looper quits.
            3 -> {
                val streamer = first as RtpStreamer
                val completionLatch = second as CountDownLatch
                AppLog.logFormat("handleVideoStream")
                Process.setThreadPriority(-4)
                Looper.prepare()
                streamer.videoHandler = EncoderSettings(streamer, Looper.myLooper())
                // countDown comes after videoHandler is set, so a thread waiting on the latch sees
                // a usable handler.
                completionLatch.countDown()
                AppLog.logFormat("countDown done")
                // The thread blocks here until the looper quits, and the log line after it marks
                // that end.
                Looper.loop()
                AppLog.logFormat("executeVideoCast done")
                return
            }
            else -> {
                // Any kind other than 0, 2 and 3 treats first as a signalling message and second
                // as the WebRTC client.
                val message = first as JSONObject
                val client2 = second as PhotoSyncWebRtcClient

                // 1. Ignore the message when PeerConnection is not made yet.
                val payload = message.optJSONObject("payload")
                // Without a peer connection the candidate is dropped, not queued.
                if (client2.peerConnection != null) {
                    // 2. Build the ICE candidate from the payload
                    val sdpMid = payload!!.optString("sdpMid")
                    val sdpMLineIndex = payload.optInt("sdpMLineIndex")
                    val sdp = payload.optString("candidate")
                    val candidate = IceCandidate(sdpMid, sdpMLineIndex, sdp)

                    // 3. Add the candidate, or queue it until the remote description is set.
                    val peerConnection = client2.peerConnection
                    // Until the remote description exists, candidates go to pendingCandidates for
                    // later use, and candidates with a null sdp are not queued.
                    if (peerConnection!!.getRemoteDescription() != null) {
                        if (candidate.sdp == null) {
                            peerConnection.addIceCandidate(null)
                        } else {
                            peerConnection.addIceCandidate(candidate)
                        }
                    } else {
                        if (candidate.sdp != null) {
                            client2.pendingCandidates.add(candidate)
                        }
                    }
                }
                return
            }
        }
    }
}
