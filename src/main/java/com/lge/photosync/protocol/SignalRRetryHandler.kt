package com.lge.photosync.protocol

import android.content.Context
import android.util.Log

// Clears the SignalR running flag and connects again as a retry.
class SignalRRetryHandler(private val context: Context) {

    /**
     * Logs the running flag as it was before this retry resets it.
     */
    operator fun invoke() {
        Log.d("PhotoSync/${SignalRManager.TAG}", "isSignalrRetry : ${ProtocolManager.instance!!.isSignalRRunning}")
        // Reset before connecting again, so the retry always starts from a not-running state.
        ProtocolManager.instance!!.isSignalRRunning = false
        ProtocolManager.instance!!.connectSignalR(context, true, OpenPortCallback(context))
    }
}
