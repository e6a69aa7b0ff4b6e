package com.lge.photosync.service

import org.greenrobot.eventbus.EventBus
import app.crypto.ActionPayload
import android.os.Build
import android.util.Log
import com.lge.photosync.protocol.SignalRManager
import logging.AppLog
import app.crypto.AppPrefs
import messaging.x_2
import w1.p_2
import work.db.b0_2

class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService() {
    override fun d(remoteMessage: x_2) {
        var data = remoteMessage.j
        val rawData = remoteMessage.c
        // Build the data map from the raw bundle, skipping reserved keys
        if (data == null) {
            val hashMap = m.b_2<String, String>()
            for (key in rawData.keySet()) {
                val value = rawData[key]
                if (value is String) {
                    val stringValue = value
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from") && !key.equals(
                            "message_type"
                        ) && !key.equals("collapse_key")
                    ) {
                        hashMap.put(key, stringValue)
                    }
                }
            }
            remoteMessage.j = hashMap
            data = hashMap
        }
        val priority: Int
        AppLog.log(
            "FirebaseMessagingService",
            "current time : " + System.currentTimeMillis() + ", sent time : " + remoteMessage.d()
        )
        val prefix = "remote : "
        // Resolve the message priority from the raw bundle
        var priorityName = rawData.getString("google.delivered_priority")
        // The delivered priority wins. If it is absent and the priority was reduced, the result is
        // 2. Otherwise the original priority is used, with unknown or missing values giving 0.
        if (priorityName == null && "1" == rawData.getString("google.priority_reduced")) {
            priority = 2
        } else {
            if (priorityName == null) {
                priorityName = rawData.getString("google.priority")
            }
            priority = when (priorityName) {
                "high" -> 1
                "normal" -> 2
                else -> 0
            }
        }
        AppLog.log(
            "FirebaseMessagingService",
            StringBuilder(prefix).append(priority).toString()
        )
        // An empty data map means the message is ignored, and no event id check or log entry
        // follows.
        if (!data!!.isEmpty()) {
            val prefs = AppPrefs.getInstance()!!
            val eventId =
                data.getOrDefault("eventid", null as String?)?.toIntOrNull()
            // A missing or non-numeric eventid stops handling before any event runs.
            if (eventId == null) {
                AppLog.log("FirebaseMessagingService", "invalid eventID")
                return
            }
            AppLog.log(
                "FirebaseMessagingService",
                "received message eventID = $eventId"
            )
            val ipInfo: String? = data.getOrDefault("data1", null as String?)
            val pcMac: String? = data.getOrDefault("data2", null as String?)
            AppLog.log("FirebaseMessagingService", "received IP - $ipInfo")
            // A message without data2 is accepted. When data2 is present it must equal the stored
            // MAC address, or the message is dropped.
            if (pcMac != null && pcMac != prefs.getMacAddress(this)) {
                AppLog.log("FirebaseMessagingService", "PC MAC mismatched.")
                return
            }
            when (eventId) {
                // Messages older than 10 seconds are discarded. One sent 12000 ms ago fails, and
                // one sent 9000 ms ago is queued.
                1 -> if (System.currentTimeMillis() - remoteMessage.d() <= 10000L) {
                    val map = HashMap<String, Any>()
                    map["ACTION"] = 1
                    val workData = androidx.work.b_2(map)
                    androidx.work.b_2.b(workData)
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
                        prefs.setIpAddress(this, ipInfo)
                        // The address is saved before this age check. Only the stored update time
                        // and the broadcast depend on the message being newer.
                        if (remoteMessage.d() <= prefs.getIpUpdateTime(
                                this
                            )
                        ) {
                            AppLog.log("FirebaseMessagingService", "Old message")
                        } else {
                            val sentTime = remoteMessage.d()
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
                3 -> if (System.currentTimeMillis() - remoteMessage.d() <= 10000L) {
                    AppLog.log(
                        "FirebaseMessagingService",
                        "START_AUTO_SYNC"
                    )
                    val map = HashMap<String, Any>()
                    map["ACTION"] = 3
                    val workData = androidx.work.b_2(map)
                    androidx.work.b_2.b(workData)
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
                    // data1 is expected to be "host,grpcPort,signalrPort". Trailing empty pieces
                    // are dropped, so "a,1,2," splits into three parts.
                    val fetchIps = ipInfo.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    // This age check runs before validation, so an old message returns even if its
                    // address text is malformed.
                    if (remoteMessage.d() <= prefs.getIpUpdateTime(this)) {
                        Log.d(
                            "PhotoSync/FirebaseMessagingService",
                            "Old message"
                        )
                        return
                    }
                    val grpcPort = fetchIps.getOrNull(1)?.toIntOrNull()
                    val signalrPort = fetchIps.getOrNull(2)?.toIntOrNull()
                    // Both ports must parse and lie in 1..65535. "a,1" fails because the SignalR
                    // port is missing.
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
                    // The update time is stored only after validation passes, so a rejected
                    // message never advances it.
                    val sentTime = remoteMessage.d()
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
                    // This runs only after the new host and both ports have been stored.
                    SignalRManager.getInstance()!!
                        .disconnect(applicationContext, true)
                    EventBus.getDefault().post(ActionPayload("IP_UPDATED", null))
                }
                else -> {
                }
            }
        }
    }

    override fun e(token: String) {
        // The token value is never written to the log.
        Log.d(
            "PhotoSync/FirebaseMessagingService",
            "token : <hidden>"
        )
        // The latest token replaces any earlier value under key_app_key.
        AppPrefs.getInstance()!!.putString(this, "key_app_key", token)
    }

    fun enqueueSyncWork(workData: androidx.work.b_2) {
        val oneTimeWorkRequest: p_2
        // On API 30 and above the builder gets an extra e() call. Below 30 the same request is
        // built without it.
        if (Build.VERSION.SDK_INT >= 30) {
            val expedited =
                p_2.a_2(SyncWorker::class.java).e()
            oneTimeWorkRequest = expedited.f(workData).b()
        } else {
            oneTimeWorkRequest = p_2.a_2(SyncWorker::class.java)
                .f(workData).b()
        }
        b0_2.Z(this).I(oneTimeWorkRequest)
    }
}
