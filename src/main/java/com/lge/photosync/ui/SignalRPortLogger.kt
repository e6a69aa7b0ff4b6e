/*
 * A SignalR port callback that only logs lookup failures under the activity's tag and ignores the
 * returned port.
 */
package com.lge.photosync.ui

import android.util.Log
import com.lge.photosync.protocol.ProtocolHandler

class SignalRPortLogger(private val activity: MainActivity) : ProtocolHandler.SignalRPortCallback {
    override fun onError() {
        Log.d("PhotoSync/${activity.TAG}", "getSignalRPort error")
    }

    override fun onSuccess(value: Int) {
        // No action needed for success
    }
}
