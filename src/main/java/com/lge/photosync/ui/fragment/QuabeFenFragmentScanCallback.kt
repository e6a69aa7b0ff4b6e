/*
 * Receives scan results and starts a connection through bluetoothService once per device not yet
 * in the fragment's devices set, passing a new read callback for that fragment. The read callback
 * and scan listener both remove entries from that set, which allows a reconnect.
 */
package com.lge.photosync.ui.fragment

import android.annotation.SuppressLint
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.util.Log

@SuppressLint("MissingPermission")
class QuabeFenFragmentScanCallback(
    private val fragment: QuabeFenFragment
) : ScanCallback() {
    override fun onScanResult(
        callbackType: Int,
        result: ScanResult
    ) {
        if (!fragment.devices.contains(result.device)) {
            Log.d(
                "PhotoSync/QuabeFenFragment", "found a device : " +
                        result.device.name + ", addr : " + result.device.address
            )
            fragment.devices.add(result.device)
            // With no service, the device stays recorded but never connects until the set is
            // cleared.
            fragment.bluetoothService?.connectTarget(
                result.device, true,
                QuabeFenFragmentDeviceReadCallback(
                    fragment
                )
            )
        }
        if (fragment.deviceAdapter != null) {
            System.currentTimeMillis()
            for (adapterDevice in fragment.deviceAdapter!!.quabeFenDevices) {
                if (result.device == adapterDevice.device) {
                    break
                }
            }
        }
    }
}
