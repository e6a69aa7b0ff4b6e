/*
 * BleDevice equality follows the address, not the name: one address under two names makes one set
 * entry, while different addresses differ.
 */
package photosync.ble

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class BleDeviceTest {
    @Test
    fun aPeerSeenTwiceIsOneEntryOfTheDeviceList() {
        val list = linkedSetOf(BleDevice(null, "AA:BB", "PC"), BleDevice(null, "AA:BB", "PC renamed"))
        assertEquals(1, list.size)
        assertNotEquals(BleDevice(null, "AA:BB", "PC"), BleDevice(null, "CC:DD", "PC"))
    }
}
