/*
 * Logs the current isSignalRRunning value, resets it to false and then reconnects SignalR, saving
 * the reported port on success.
 */
package com.lge.photosync.protocol

import logging.AppLog
import android.content.Context
import android.util.Log
import app.crypto.AppPrefs as AppInfo

fun SignalRManager.disconnectRetry(context: Context) {
    Log.d("PhotoSync/" + SignalRManager.TAG, "isSignalrRetry : " + ProtocolManager.instance!!.isSignalRRunning)
    // The flag is cleared before connectSignalR runs, so the reconnect starts with the running
    // state false.
    ProtocolManager.instance!!.isSignalRRunning = false
    ProtocolManager.instance!!.connectSignalR(context, true,
        object : ProtocolHandler.SignalRPortCallback {
            override fun onSuccess(signalrPort: Int) {
                AppInfo.instance!!.setSignalrPort(context, signalrPort)
            }

            override fun onError() {
                AppLog.debug(SignalRManager.TAG,
                    "getSignalRPort error")
            }
        })
}
