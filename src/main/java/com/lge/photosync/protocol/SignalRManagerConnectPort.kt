/*
 * Asks the shared ProtocolManager to connect SignalR with the flag true, saving the reported port
 * on success and only logging on error.
 */
package com.lge.photosync.protocol

import logging.AppLog
import android.content.Context
import app.crypto.AppPrefs as AppInfo

fun SignalRManager.connectSignalRPort(context: Context) {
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
