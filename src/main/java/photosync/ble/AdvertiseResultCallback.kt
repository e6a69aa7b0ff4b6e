/*
 * Receives the platform's result for a BLE advertising start and only logs it under the service's
 * tag: success without detail, failure with its numeric error code.
 */
package photosync.ble

import logging.AppLog
import android.bluetooth.le.AdvertiseCallback
import android.bluetooth.le.AdvertiseSettings


import com.lge.photosync.protocol.bluetooth.BluetoothLeService

class AdvertiseResultCallback(
    private val service: BluetoothLeService
) : AdvertiseCallback() {

    /**
     * Nothing is retried or recorded here; the error code only reaches the log.
     */
    override fun onStartFailure(errorCode: Int) {
        AppLog.debug(
            service.tag, "AdvertiseCallback onFailure : $errorCode"
        )
    }

    override fun onStartSuccess(settingsInEffect: AdvertiseSettings) {
        AppLog.debug(
            service.tag,
            "AdvertiseCallback onSuccess"
        )
    }
}
