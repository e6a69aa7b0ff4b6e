/*
 * Handles the result of joining a Wi-Fi network the same way as the hotspot callback. Code 0 marks
 * the session ready and starts the file transfer to the parsed address and port. Any other code
 * marks the session retrying, then either acknowledges over Bluetooth or, when
 * isBluetoothConnected is false, resets retry state and releases the selected device.
 */
package app.chat

import android.util.Log
import app.crypto.ActionPayload
import app.crypto.AppPrefs
import app.crypto.WifiUtils
import com.lge.photosync.database.ImageSyncManager
import com.lge.photosync.protocol.PhotoSyncSession
import com.lge.photosync.ui.MainActivity
import com.lge.photosync.ui.fragment.QuabeFenFragment
import org.greenrobot.eventbus.EventBus
import photosync.ble.BleUuids

class WifiConnectCallback(
    private val activity: MainActivity,
    private val ipAndPort: Array<String>,
    private val isBluetoothConnected: Boolean,
    private val pinCode: String?
) : WifiUtils.ResultCallback {

    // Implement the onResult method from the ResultCallback interface
    override fun onResult(resultCode: Int) {
        if (resultCode == 0) {
            // ipAndPort[1] is parsed here and again below; a missing entry or a non-numeric port
            // throws before any transfer starts.
            Log.d("PhotoSync/" + activity.TAG, "Wi-Fi connected, ipaddr : ${ipAndPort[0]}, port : ${ipAndPort[1].toInt()}")
            PhotoSyncSession.getInstance()!!.ready = true
            val ipAddress = ipAndPort[0]
            val port = ipAndPort[1].toInt()
            activity.runFileTransfer(ipAddress, pinCode, port, isBluetoothConnected)
        } else {
            Log.d("PhotoSync/" + activity.TAG, "Wi-Fi connection failed : $resultCode")
            // retrying is set before the branch, so both failure paths leave it true.
            PhotoSyncSession.getInstance()!!.retrying = true

            if (!isBluetoothConnected) {
                // When bluetoothService is null the call is skipped, including the non-null
                // assertion on the Android id.
                activity.bluetoothService?.writeCharacteristic(8, AppPrefs.getInstance()!!.getAndroidId(activity)!!)

                PhotoSyncSession.getInstance()?.selectedDevice?.retryCount = 0

                // A failed direct send discards its queued images and clears the flag, so the next
                // send starts with an empty queue.
                if (QuabeFenFragment.isDirectSend) {
                    ImageSyncManager.instance.pendingImages.clear()

                    QuabeFenFragment.isDirectSend = false
                }
                EventBus.getDefault().post(ActionPayload("DEVICE_STATUS_UPDATE", null))
                PhotoSyncSession.getInstance()?.releaseSelectedDevice()
            } else {
                activity.bluetoothService?.sendResponse(BleUuids.OP_ACK)
            }
        }
    }
}
