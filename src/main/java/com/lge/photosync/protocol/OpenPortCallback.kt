/*
 * Saves a reported SignalR port in app preferences; an error is only logged and leaves the stored
 * port unchanged.
 */
package com.lge.photosync.protocol

import logging.AppLog
import android.content.Context
import app.crypto.AppPrefs as AppInfo

class OpenPortCallback(
    private val context: Context
) : ProtocolHandler.SignalRPortCallback {

    override fun onSuccess(signalrPort: Int) {
        AppInfo.instance!!.setSignalrPort(context, signalrPort)
    }

    override fun onError() {
        AppLog.debug(SignalRManager.TAG,
            "getSignalRPort error")
    }
}
