/*
 * Restarts BLE advertising for the service. It stops any advertising tied to the same callback,
 * pauses half a second, then starts again, adding the adapter's name as a scan response only when
 * it fits. It sets isAdvertising to show whether the start call went through.
 */
package photosync.ble

import logging.AppLog
import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.AdvertiseSettings
import android.util.Log


import kotlinx.coroutines.delay

import com.lge.photosync.protocol.bluetooth.BluetoothLeService

suspend fun BluetoothLeService.startAdvertising(
    advertiseSettings: AdvertiseSettings, advertiseData: AdvertiseData
) {
    try {
        bluetoothLeAdvertiser!!.stopAdvertising(advertiseCallback)

        delay(500)

        // The limit counts UTF-8 bytes, not characters: eight 3-byte characters give 24 bytes, so
        // that name is left out.
        val btNameLength: Int = bluetoothAdapter!!.name.toByteArray(Charsets.UTF_8).size
        // A device name longer than 21 UTF-8 bytes is not put into the scan response.
        if (btNameLength > 21) {
            Log.d("PhotoSync/$tag", "advertising without name")
            bluetoothLeAdvertiser!!.startAdvertising(
                advertiseSettings, advertiseData, advertiseCallback
            )
        } else {
            Log.d("PhotoSync/$tag", "advertising with name")
            val newAdvertiseData =
                AdvertiseData.Builder().setIncludeDeviceName(true).build()
            bluetoothLeAdvertiser!!.startAdvertising(
                advertiseSettings, advertiseData, newAdvertiseData, advertiseCallback
            )
        }

        isAdvertising = true
    } catch (e: IllegalStateException) {
        AppLog.debug(
            tag, "startAdvertising FAILED!! ${e.printStackTrace()}"
        )

        // Only IllegalStateException is caught here; any other exception passes to the caller.
        isAdvertising = false
    }
}
