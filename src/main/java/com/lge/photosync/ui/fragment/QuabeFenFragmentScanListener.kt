/*
 * On scan completion, empties the devices set and calls clearGattList so the next scan reconnects
 * every device, then clears the scanning state on the main thread.
 */
package com.lge.photosync.ui.fragment

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class QuabeFenFragmentScanListener(
    private val fragment: QuabeFenFragment
) : QuabeFenFragment.Callback {
    override fun onComplete() {
        Log.d("PhotoSync/QuabeFenFragment","onScanCompleted deviceList clear size : " + fragment.devices.size)
        fragment.devices.clear()
        fragment.bluetoothService?.clearGattList()
        CoroutineScope(Dispatchers.Main).launch {
            fragment.setScanning(false)
        }
    }
}
