/*
 * Each send callback is turned into a MYPC_STATUS_UPDATE event on EventBus, but only while
 * ImageSyncManager still has pending images; the worker's listener hears of completion and errors
 * either way. When ProtocolManager says the app is not running, each post first waits 500 ms on
 * the calling thread. Progress takes two paths: a percentage to the listener on the main
 * dispatcher, and byte counts in the event. A cancel writes a retry count to the session's
 * connecting device, and later errors read it back to choose their text.
 */
package com.lge.photosync.service

import logging.AppLog
import android.util.Log
import app.crypto.ActionPayload
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.lge.photosync.R
import com.lge.photosync.database.ImageSyncManager
import com.lge.photosync.protocol.PhotoSyncSession
import com.lge.photosync.protocol.ProtocolCallback
import com.lge.photosync.protocol.ProtocolHandler
import com.lge.photosync.protocol.ProtocolManager
import org.greenrobot.eventbus.EventBus
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers

/**
 * Turns send results into status events and tells the worker's listener once per finished send.
 * errorCount is shared, so only the first failure shows a message.
 */
internal class SendStatusListener(
    private val listener: ProtocolCallback.SendListener,
    private val errorCount: Ref.IntRef
) : ProtocolHandler.TransferCallback {

    override fun onSuccess() {
        Log.d("PhotoSync/SyncWorker", "Send success!!!")
        if ((ImageSyncManager.instance.pendingImages
                .isNotEmpty())
        ) {
            // Status text is a string resource id
            val text: String
            // Both branches post the same completed text; the only difference is the 500 ms pause
            // when the app is not running.
            if (!ProtocolManager.getInstance()!!.isAppRunning) {
                Thread.sleep(500L)
                text = R.string.send_status_completed.toString()
            } else {
                text = R.string.send_status_completed.toString()
            }
            EventBus.getDefault().post(
                ActionPayload(
                    "MYPC_STATUS_UPDATE",
                    hashMapOf("STATUS_TEXT" to text)
                )
            )
        }
        listener.onComplete()
    }

    override fun onMessage(err: String) {
        Log.d("PhotoSync/SyncWorker", "Send Error!!! : $err errorCount : ${errorCount.element}")
        // Only a failure that arrives while errorCount is below 1 and images are still pending
        // posts a status; later failures are counted and reported to the listener without one.
        if ((errorCount.element < 1) && ImageSyncManager.instance.pendingImages
                .isNotEmpty()
        ) {
            val resourceId: Int
            if (err == "ERR_REJECTED") {
                resourceId = R.string.send_status_rejected
            } else if (err == "cancel") {
                // Sets the connecting device's retry count to 7, the value the fallback branch
                // below reads as canceled.
                PhotoSyncSession.getInstance()!!
                    .connectingDevice!!.retryCount = 7
                resourceId = R.string.send_status_canceled
            } else {
                val device =
                    PhotoSyncSession.getInstance()!!.connectingDevice!!
                val retryCount = device.retryCount
                // Any other error shows send failed unless the retry count is exactly 7: a null
                // count or a count of 3 gives failed, while 7 gives canceled.
                resourceId = if (retryCount == null || retryCount.toInt() != 7) {
                    R.string.send_status_send_failed
                } else {
                    R.string.send_status_canceled
                }
            }
            // The payload is the same either way; whether the app is running only decides the 500
            // ms pause before posting.
            if (!ProtocolManager.getInstance()!!.isAppRunning) {
                Thread.sleep(500L)
                EventBus.getDefault().post(
                    ActionPayload(
                        "MYPC_STATUS_UPDATE",
                        hashMapOf("STATUS_TEXT" to resourceId.toString())
                    )
                )
            } else {
                EventBus.getDefault().post(
                    ActionPayload(
                        "MYPC_STATUS_UPDATE",
                        hashMapOf("STATUS_TEXT" to resourceId.toString())
                    )
                )
            }
        }
        // Counted and passed on even when no status was posted, so the listener hears of every
        // failure.
        errorCount.element++
        listener.onError()
    }

    override fun onProgress(current: Long, total: Long) {
        Log.d("PhotoSync/SyncWorker", "Received success!!!")
        if ((ImageSyncManager.instance.pendingImages
                .isNotEmpty())
        ) {
            // Percent is integer math: 512 of 2048 gives 25. A failed notification is reported as
            // "cancel" through onMessage, which also tells the listener.
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    // If total is 0, the division throws ArithmeticException, so a zero-size
                    // transfer takes the cancel path below.
                    listener.onProgress(
                        (current * 100 / total).toInt()
                    )
                } catch (e: Exception) {
                    AppLog.debug("SyncWorker", "finish worker")
                    onMessage("cancel")
                    e.printStackTrace()
                }
            }
            val str3: String
            // The event name is the same in both branches; only the 500 ms pause depends on
            // whether the app is running.
            if (!ProtocolManager.getInstance()!!.isAppRunning) {
                Thread.sleep(500L)
                str3 = "MYPC_STATUS_UPDATE"
                Log.d("PhotoSync/SyncWorker", "WAIT_INTERVAL - MYPC_STATUS_UPDATE")
            } else {
                str3 = "MYPC_STATUS_UPDATE"
            }
            // The launch above returns at once, so this event may be posted before the listener
            // receives the percentage.
            EventBus.getDefault().post(
                ActionPayload(
                    str3, hashMapOf(
                        "STATUS_TEXT" to R.string.send_status_transfer.toString(),
                        "CURRENT_SIZE" to current.toString(),
                        "TOTAL_SIZE" to total.toString()
                    )
                )
            )
        }
    }
}
