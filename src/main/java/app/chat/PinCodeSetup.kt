/*
 * Callback pair for setting a PIN. Failure only logs. Success stores the session's pin and status
 * text through PinStore, then starts the transfer work with this pinCode and Bluetooth flag.
 */
package app.chat

import android.content.Context
import android.util.Log
import app.crypto.PinStore
import com.lge.photosync.protocol.PhotoSyncSession
import com.lge.photosync.ui.MainActivity

class PinCodeSetup(
    private val activity: MainActivity,
    private val useBluetooth: Boolean,
    private val pinCode: String?
) {
    fun onFailure() {
        Log.d("PhotoSync/" + activity.TAG, "setPinCode Failed!!")
    }

    fun onSuccess() {
        PinStore.getInstance()!!.setPin(
            PhotoSyncSession.getInstance()!!.pin,
            activity as Context,
            PhotoSyncSession.getInstance()!!.statusText
        )
        activity.startTransferWork(pinCode, useBluetooth)
    }
}
