/*
 * Events go out for every callback, with no pending-image check or error counting, and each post
 * first waits 500 ms when ProtocolManager says the app is not running. Success and failure both
 * clear ProtocolManager's isReady flag before posting, then call the listener. Failures map error
 * codes to event names with no extra data. Progress sends UPDATE_SYNC events carrying byte counts
 * as strings.
 */
package com.lge.photosync.service

import logging.AppLog
import android.util.Log
import app.crypto.ActionPayload
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.lge.photosync.protocol.ProtocolCallback
import com.lge.photosync.protocol.ProtocolHandler
import com.lge.photosync.protocol.ProtocolManager
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.Dispatchers

/**
 * Reports a sync's outcome and tells the worker's listener when it ends. Progress posts updates
 * and the notification's percentage.
 */
internal class SyncStatusListener(
    private val listener: ProtocolCallback.SendListener
) : ProtocolHandler.TransferCallback {
    override fun onSuccess() {
        Log.d("PhotoSync/SyncWorker", "Send success!!!")
        // Cleared here and in onMessage, so any finished sync leaves isReady false.
        ProtocolManager.getInstance()!!.isReady = false
        if (!ProtocolManager.getInstance()!!.isAppRunning) {
            Thread.sleep(500L)
            EventBus.getDefault().post(ActionPayload("SEND_FILE_SUCCESS", null))
        } else {
            EventBus.getDefault().post(ActionPayload("SEND_FILE_SUCCESS", null))
        }
        listener.onComplete()
    }

    override fun onMessage(err: String) {
        Log.d("PhotoSync/SyncWorker", "Sync Fail!!! : $err")
        ProtocolManager.getInstance()!!.isReady = false
        // ERR_PC_BUSY and ERR_REJECTED get their own events; anything else, including the cancel
        // sent from onProgress, becomes SEND_FILE_FAIL.
        val text = if (err == "ERR_PC_BUSY") {
            "SEND_FILE_FAIL_BUSY"
        } else if (err == "ERR_REJECTED") {
            "SYNC_REJECTED"
        } else {
            "SEND_FILE_FAIL"
        }
        if (!ProtocolManager.getInstance()!!.isAppRunning) {
            Thread.sleep(500L)
            EventBus.getDefault().post(ActionPayload(text, null))
        } else {
            EventBus.getDefault().post(ActionPayload(text, null))
        }
        listener.onError()
    }

    override fun onProgress(current: Long, total: Long) {
        Log.d("PhotoSync/SyncWorker", "Received success!!!")
        // Percent as integer math: 300 of 1200 gives 25. A failed notification reports "cancel"
        // through onMessage, which also tells the listener.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // If total is 0, the division throws ArithmeticException, which is caught below
                // and ends the sync as a failure through onMessage.
                listener.onProgress(
                    (current * 100 / total).toInt()
                )
            } catch (e: java.lang.Exception) {
                AppLog.debug("SyncWorker", "finish worker")
                onMessage("cancel")
                e.printStackTrace()
            }
        }
        // Both branches post the same UPDATE_SYNC payload; they differ only by the pause.
        if (!ProtocolManager.getInstance()!!.isAppRunning) {
            Thread.sleep(500L)
            EventBus.getDefault().post(
                ActionPayload(
                    "UPDATE_SYNC",
                    hashMapOf(
                        "CURRENT_SIZE" to current.toString(),
                        "TOTAL_SIZE" to total.toString()
                    )
                )
            )
        } else {
            EventBus.getDefault().post(
                ActionPayload(
                    "UPDATE_SYNC",
                    hashMapOf(
                        "CURRENT_SIZE" to current.toString(),
                        "TOTAL_SIZE" to total.toString()
                    )
                )
            )
        }
    }
}
