/*
 * Handles push messages that carry an integer event id and, after matching an optional MAC value
 * against the stored one, either queues a sync job or records a new host address. Events 1 and 3
 * are accepted only within ten seconds of sending and pass an ACTION value to SyncWorker through
 * enqueueSyncWork. Events 2 and 4 compare the message's sent time with the stored
 * KEY_IP_UPDATE_TIME, so only a newer message overwrites the address, and both then post
 * IP_UPDATED on the default EventBus. A new registration token is saved under key_app_key.
 */
package com.lge.photosync.service

import org.greenrobot.eventbus.EventBus
import app.crypto.ActionPayload
import android.os.Build
import android.util.Log
import com.lge.photosync.protocol.SignalRManager
import logging.AppLog
import app.crypto.AppPrefs
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import com.google.firebase.messaging.RemoteMessage

class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // The data map leaves out the reserved keys (google.*, gcm.*, from, message_type,
        // collapse_key).
        val data = remoteMessage.data
        AppLog.log(
            "FirebaseMessagingService",
            "current time : " + System.currentTimeMillis() + ", sent time : " + remoteMessage.sentTime
        )
        val prefix = "remote : "
        // 1 high, 2 normal (also when reduced), 0 unknown
        val priority = remoteMessage.priority
        AppLog.log(
            "FirebaseMessagingService",
            StringBuilder(prefix).append(priority).toString()
        )
        // An empty data map ends the call with nothing done, so a message with only a notification
        // part has no effect here.
        if (!data.isEmpty()) {
            val prefs = AppPrefs.getInstance()!!
            val eventId =
                data["eventid"]?.toIntOrNull()
            if (eventId == null) {
                AppLog.log("FirebaseMessagingService", "invalid eventID")
                return
            }
            AppLog.log(
                "FirebaseMessagingService",
                "received message eventID = $eventId"
            )
            // Event 2 stores data1 whole as the address, while event 4 parses it as a
            // comma-separated host and two ports.
            val ipInfo: String? = data["data1"]
            val pcMac: String? = data["data2"]
            AppLog.log("FirebaseMessagingService", "received IP - $ipInfo")
            // A message without data2 skips this check and is accepted; only a present value that
            // differs from the stored MAC is dropped.
            if (pcMac != null && pcMac != prefs.getMacAddress(this)) {
                AppLog.log("FirebaseMessagingService", "PC MAC mismatched.")
                return
            }
            when (eventId) {
                // Age is receipt time minus sentTime, both in milliseconds; a message sent 12000
                // ms earlier exceeds the 10000 ms limit and is only logged. A fresh one queues
                // work with ACTION set to 1.
                1 -> if (System.currentTimeMillis() - remoteMessage.sentTime <= 10000L) {
                    val map = HashMap<String, Any>()
                    map["ACTION"] = 1
                    val workData = Data.Builder().putAll(map).build()
                    enqueueSyncWork(workData)
                } else {
                    AppLog.log(
                        "FirebaseMessagingService",
                        "RESET_REGISTRATION throw away a too old message!!"
                    )
                }
                2 -> {
                    AppLog.log(
                        "FirebaseMessagingService",
                        "IP Update saved updateTime : " + prefs.getIpUpdateTime(this)
                    )
                    if (ipInfo != null) {
                        // Only a message newer than the stored update time saves its address, as
                        // event 4 does.
                        if (remoteMessage.sentTime <= prefs.getIpUpdateTime(
                                this
                            )
                        ) {
                            AppLog.log("FirebaseMessagingService", "Old message")
                        } else {
                            // The address is stored before the timestamp, and the timestamp write
                            // is skipped when getPreferences returns null, so later messages are
                            // then still compared against the earlier stored time.
                            prefs.setIpAddress(this, ipInfo)
                            val sentTime = remoteMessage.sentTime
                            val storedPrefs = prefs.getPreferences(this)
                            if (storedPrefs != null) {
                                val editor = storedPrefs.edit()
                                editor.putLong("KEY_IP_UPDATE_TIME", sentTime)
                                editor.apply()
                            }
                            EventBus.getDefault().post(ActionPayload("IP_UPDATED", null))
                        }
                    }
                }
                // Same ten-second window as event 1, but the queued work carries ACTION set to 3.
                3 -> if (System.currentTimeMillis() - remoteMessage.sentTime <= 10000L) {
                    AppLog.log(
                        "FirebaseMessagingService",
                        "START_AUTO_SYNC"
                    )
                    val map = HashMap<String, Any>()
                    map["ACTION"] = 3
                    val workData = Data.Builder().putAll(map).build()
                    enqueueSyncWork(workData)
                } else {
                    AppLog.log(
                        "FirebaseMessagingService",
                        "START_AUTO_SYNC throw away a too old message!!"
                    )
                }
                4 -> if (ipInfo != null) {
                    AppLog.log(
                        "FirebaseMessagingService",
                        "Network Changed!! saved updateTime : " + prefs.getIpUpdateTime(this)
                    )
                    // For "host,50051,5000" this gives three parts: host, gRPC port and SignalR
                    // port. Trailing empty parts are dropped, so "host,50051," yields only two
                    // parts.
                    val fetchIps = ipInfo.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    // The staleness check runs before any validation, so an old message returns
                    // here even when its address text is malformed.
                    if (remoteMessage.sentTime <= prefs.getIpUpdateTime(this)) {
                        Log.d(
                            "PhotoSync/FirebaseMessagingService",
                            "Old message"
                        )
                        return
                    }
                    val grpcPort = fetchIps.getOrNull(1)?.toIntOrNull()
                    val signalrPort = fetchIps.getOrNull(2)?.toIntOrNull()
                    // All three parts must be present, the host non-blank and both ports within
                    // 1..65535; "host,0,5000" fails because 0 is out of range, and nothing at all
                    // is stored.
                    if (fetchIps.isEmpty() || fetchIps[0].isBlank() ||
                        grpcPort == null || grpcPort !in 1..65535 ||
                        signalrPort == null || signalrPort !in 1..65535
                    ) {
                        AppLog.log(
                            "FirebaseMessagingService",
                            "Network Changed!! invalid address information"
                        )
                        return
                    }
                    // The timestamp is written first, then the host, the gRPC port and the SignalR
                    // port.
                    val sentTime = remoteMessage.sentTime
                    val storedPrefs = prefs.getPreferences(this)
                    if (storedPrefs != null) {
                        val editor = storedPrefs.edit()
                        editor.putLong("KEY_IP_UPDATE_TIME", sentTime)
                        editor.apply()
                    }
                    prefs.setIpAddress(this, fetchIps[0])
                    prefs.putInt(
                        grpcPort,
                        this,
                        "key_grpc_port"
                    )
                    prefs.setSignalrPort(
                        this,
                        signalrPort
                    )
                    // The SignalR connection is dropped only after the new host and ports are
                    // stored, and listeners are then told through IP_UPDATED.
                    SignalRManager.getInstance()!!
                        .disconnect(applicationContext, true)
                    EventBus.getDefault().post(ActionPayload("IP_UPDATED", null))
                }
                else -> {
                }
            }
        }
    }

    override fun onNewToken(token: String) {
        Log.d(
            "PhotoSync/FirebaseMessagingService",
            "token : <hidden>"
        )
        // Each new token replaces the value previously stored under key_app_key.
        AppPrefs.getInstance()!!.putString(this, "key_app_key", token)
    }

    /**
     * Each call enqueues a new one-shot SyncWorker request carrying workData as its input, with no
     * unique name, so two accepted messages queue two separate jobs.
     */
    fun enqueueSyncWork(workData: Data) {
        val oneTimeWorkRequest: OneTimeWorkRequest
        // On API 30 and above the request is expedited, falling back to ordinary work once the
        // quota is used up. Below 30 the same request is built without it.
        if (Build.VERSION.SDK_INT >= 30) {
            val expedited = OneTimeWorkRequest.Builder(SyncWorker::class.java)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            oneTimeWorkRequest = expedited.setInputData(workData).build()
        } else {
            oneTimeWorkRequest = OneTimeWorkRequest.Builder(SyncWorker::class.java)
                .setInputData(workData).build()
        }
        WorkManager.getInstance(this).enqueue(oneTimeWorkRequest)
    }
}
