package photosync.ble

import android.bluetooth.le.AdvertiseCallback
import android.bluetooth.le.AdvertiseSettings

import androidx.activity.result.d
import androidx.fragment.app.q_2

import com.lge.photosync.protocol.bluetooth.BluetoothLeService

/**
 * Neither callback changes advertising state. Both only log under the service tag.
 */
class AdvertiseResultCallback(
    private val service: BluetoothLeService
) : AdvertiseCallback() {

    /**
     * The error code is logged as a raw number, with no retry.
     */
    override fun onStartFailure(errorCode: Int) {
        q_2.j(
            "PhotoSync/", service.tag, "AdvertiseCallback onFailure : $errorCode"
        )
    }

    override fun onStartSuccess(settingsInEffect: AdvertiseSettings) {
        d.n(
            "AdvertiseCallback onSuccess", "msg", "PhotoSync/", service.tag,
            "AdvertiseCallback onSuccess"
        )
    }
}
