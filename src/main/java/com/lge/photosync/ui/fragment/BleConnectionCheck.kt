/*
 * Waits five seconds after a BLE connection attempt and, if no read result has arrived by then,
 * tears the attempt down. readCompleted is shared with BleReadCallback, which sets it to true when
 * a read completes. The cleanup disconnects and closes the GATT, drops any pending direct send,
 * re-enables the header controls, refreshes the device list, and releases the session's selected
 * device and GATT before marking the session ready.
 */
package com.lge.photosync.ui.fragment

import android.bluetooth.BluetoothGatt
import android.util.Log
import com.lge.photosync.database.ImageSyncManager
import com.lge.photosync.protocol.PhotoSyncSession
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import photosync.ble.BleDevice
import kotlinx.coroutines.CoroutineScope

internal suspend fun bleConnectionCheck(
    readCompleted: Ref.BooleanRef,
    gatt: Ref.ObjectRef<BluetoothGatt?>,
    bleDevice: BleDevice,
    fragment: QuabeFenFragment
) {
    // This is the window the read callback has to set readCompleted; the flag is checked only
    // once, after the delay.
    delay(5000L)
    Log.d("PhotoSync/QuabeFenFragment", "ble connection check")
    if (!readCompleted.element) {
        Log.d("PhotoSync/QuabeFenFragment", "FAILED ble connect to PC via BLE")
        gatt.element?.disconnect()
        gatt.element?.close()
        // A retryCount of 7 is left as it is; any other value becomes 5.
        if (bleDevice.retryCount != 7) {
            bleDevice.retryCount = 5
        }
        if (QuabeFenFragment.isDirectSend) {
            ImageSyncManager.instance.pendingImages.clear()
            QuabeFenFragment.isDirectSend = false
        }
        CoroutineScope(Dispatchers.Main).launch {
            fragment.binding?.headerLayout?.isEnabled = true
            fragment.binding?.arrowImg?.isEnabled = true
        }
        if (bleDevice == PhotoSyncSession.instance!!.connectingDevice) {
            fragment.deviceAdapter?.refreshLocalDevice()
        } else {
            fragment.deviceAdapter?.notifyDeviceChanged(bleDevice)
        }
        val session = PhotoSyncSession.instance!!
        session.releaseSelectedDevice()
        session.releaseSelectedGatt()
        PhotoSyncSession.instance!!.ready = true
    }
}
