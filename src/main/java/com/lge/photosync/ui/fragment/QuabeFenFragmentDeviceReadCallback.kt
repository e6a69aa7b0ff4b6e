/*
 * Handles the outcome of reading a BLE device: a successful read is wrapped in a BleDevice and
 * merged into the view model's valid device list, and a failed read drops the device from the
 * fragment's devices set. An equal entry already in the list ends handling. An entry with the same
 * address is replaced. A device whose address matches the saved MAC address goes to the view
 * model's own-PC slot, unless it is already listed.
 */
package com.lge.photosync.ui.fragment

import android.bluetooth.BluetoothDevice
import android.util.Log
import photosync.ble.BleDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.crypto.AppPrefs

class QuabeFenFragmentDeviceReadCallback(
    private val fragment: QuabeFenFragment
) : QuabeFenFragment.DeviceScanListener {
    override fun onDeviceFound(
        device: BluetoothDevice,
        result: String,
        name: String
    ) {
        Log.d(
            "PhotoSync/QuabeFenFragment",
            "onReadCompleted : $result, device : ${device.name}"
        )
        System.currentTimeMillis()
        val finalDevice = BleDevice(
            device, result,
            name
        )
        // The !! assumes validDevices already holds a list; contains uses BleDevice equality.
        if (!fragment.viewModel.validDevices.value!!
                .contains(finalDevice)
        ) {
            var bIsRestore = false
            // A listed entry with the same address but not equal to the new device marks this as a
            // replacement, not an addition.
            for (scanedDevice in fragment.viewModel.validDevices.value!!) {
                if (scanedDevice.address == finalDevice.address) {
                    Log.d("PhotoSync/QuabeFenFragment", "changed to new device")
                    bIsRestore = true
                    break
                }
            }
            if (finalDevice.address.equals(
                    AppPrefs.instance!!.getMacAddress(fragment.requireContext())
                )
            ) {
                Log.d("PhotoSync/QuabeFenFragment", "changed to new myPcBleDevice")
                if (!bIsRestore) {
                    fragment.viewModel.updateMyPcBleDevice(finalDevice)
                }
            } else {
                if (bIsRestore) {
                    fragment.viewModel.updateValidDevice(finalDevice)
                } else {
                    // Launched on Dispatchers.Main so the visibility change runs on the UI thread,
                    // whatever thread delivers this callback.
                    CoroutineScope(Dispatchers.Main).launch {
                        fragment.updateListVisibility()
                    }
                    fragment.viewModel.addValidDevice(finalDevice)
                }
            }
        }
    }

    override fun onDeviceLost(device: BluetoothDevice) {
        Log.d(
            "PhotoSync/QuabeFenFragment",
            "onReadFailed : " + device.name
        )
        // Removing the device lets the scan callback treat its next scan result as new and connect
        // again.
        fragment.devices.remove(device)
    }
}
