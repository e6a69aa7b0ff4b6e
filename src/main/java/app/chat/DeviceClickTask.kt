/*
 * Click handler for a device row that hands the device at its position to the adapter's
 * clickEvent, then logs that entry's name and address.
 */
package app.chat

import android.util.Log
import app.crypto.DebouncedClickListener

class DeviceClickTask(private val adapter: QuabeFenDeviceAdapter, private val position: Int) : DebouncedClickListener() {
    override fun onDebouncedClick() {
        // The entry is read from quabeFenDevices when the click happens, not when the row was
        // bound.
        adapter.clickEvent.onDeviceClick(adapter.quabeFenDevices[position])
        // A null device makes the name print as the text null.
        Log.d("PhotoSync/a", "clicked name : " +
                adapter.quabeFenDevices[position].device?.name + ", uuid : " + adapter.quabeFenDevices[position].address)
    }
}
