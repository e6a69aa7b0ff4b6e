package photosync.ble

import android.bluetooth.BluetoothDevice

/**
 * Equality needs both address and device to match. A null address only equals another null
 * address.
 */
class BleDevice(
    val device: BluetoothDevice?,
    val address: String?,
    val name: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class.java != other::class.java) return false
        other as BleDevice
        return address == other.address &&
                device == other.device
    }

    /**
     * Hashes only the address, so equal instances always hash alike. A null address hashes to 0.
     */
    override fun hashCode(): Int {
        var result = address?.hashCode() ?: 0
        return result
    }

    var state: Int = 0

    var retryCount: Int? = 0

    // The names the screens and MainActivity use: retryCount is the transfer status code (1 to 7),
    // state the send progress, address the peer's id.
    var status: Int
        get() = retryCount ?: 0
        set(value) { retryCount = value }

    var progress: Int
        get() = state
        set(value) { state = value }

    val uuid get() = address

    val bluetoothDevice get() = device

}
