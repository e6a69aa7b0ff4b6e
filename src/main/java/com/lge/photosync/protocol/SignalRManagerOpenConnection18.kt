package com.lge.photosync.protocol

import android.content.Context
import util.AppInfo

/**
 * Same request as disconnectRetry, but isSignalRRunning is not cleared first; a successful reply
 * saves the port.
 */
fun SignalRManager.connectSignalRPort(context: Context) {
    ProtocolManager.instance!!.connectSignalR(context, true,
        object : ProtocolHandler.SignalRPortCallback {
            override fun onSuccess(signalrPort: Int) {
                AppInfo.instance!!.setSignalrPort(context, signalrPort)
            }

            override fun onError() {
                androidx.activity.result.d.n("getSignalRPort error", "msg", "PhotoSync/", SignalRManager.TAG,
                    "getSignalRPort error")
            }
        })
}
