/*
 * Suspends for the given milliseconds, then stops the service's BLE scan, and only after that
 * reports completion to the listener.
 */
package photosync.ble

import android.util.Log

import com.lge.photosync.protocol.bluetooth.BluetoothLeService
import com.lge.photosync.ui.fragment.QuabeFenFragment

import kotlinx.coroutines.delay

suspend fun BluetoothLeService.stopScanning(
    milliSeconds: Long, listener: QuabeFenFragment.Callback
) {
    delay(milliSeconds)
    Log.d("PhotoSync/$tag", "stopBleScanning")
    stopBleScanning()
    listener.onComplete()
}
