/*
 * Handles the result of joining a hotspot for a file transfer. Code 0 marks the session ready and
 * starts the transfer to the host and port taken from ipAndPort. Any other code marks the session
 * retrying, then either acknowledges over Bluetooth or reports the failure and releases the
 * selected device, depending on isBluetoothConnected.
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

class HotspotConnectCallback(
    private val activity: MainActivity,
    private val ipAndPort: Array<String>,
    private val isBluetoothConnected: Boolean,
    private val pinCode: String?
) : WifiUtils.ResultCallback {
    override fun onResult(resultCode: Int) {
        if (resultCode == 0) {
            Log.d("PhotoSync/" + activity.TAG, "hotspot connected!!")
            PhotoSyncSession.getInstance()!!.ready = true
            // ipAndPort needs a host at index 0 and a numeric port at index 1; a shorter array or
            // a non-numeric port throws.
            activity.runFileTransfer(
                ipAndPort[0],
                pinCode,
                ipAndPort[1].toInt(),
                isBluetoothConnected
            )
        } else {
            Log.d("PhotoSync/" + activity.TAG, "hotspot connect failed!!")
            PhotoSyncSession.getInstance()!!.retrying = true
            // This path resets the device's retry count, drops the images queued by a direct send,
            // posts DEVICE_STATUS_UPDATE and releases the selected device, in that order.
            if (!isBluetoothConnected) {
                val service = activity.bluetoothService
                // When bluetoothService is null the whole call is skipped, including the non-null
                // assertion on the Android id.
                service?.writeCharacteristic(
                    8,
                    AppPrefs.getInstance()!!.getAndroidId(activity)!!
                )
                PhotoSyncSession.getInstance()?.selectedDevice?.retryCount = 0
                if (QuabeFenFragment.isDirectSend) {
                    ImageSyncManager.instance.pendingImages.clear()
                    QuabeFenFragment.isDirectSend = false
                }
                EventBus.getDefault().post(ActionPayload("DEVICE_STATUS_UPDATE", null))
                PhotoSyncSession.getInstance()?.releaseSelectedDevice()
            } else {
                val service = activity.bluetoothService
                service?.sendResponse(BleUuids.OP_ACK)
            }
        }
    }

}
