/*
 * Checks that PinStore keeps one PIN per PC id, records the last id it was given, and writes
 * neither the ids nor the PINs in plain text to the conn_preference file.
 */
package app.crypto

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import stubs.keystore.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PinStoreTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun keystore() = AndroidKeyStoreProvider.install()

    @Test
    fun eachPcKeepsItsOwnPinInTheEncryptedStore() {
        val store = PinStore.getInstance()!!
        assertFalse(store.hasPin(context, "AA:BB"))
        store.setPin(123456, context, "AA:BB")
        store.setPin(654321, context, "CC:DD")
        // lastUuid follows the latest setPin call, so after two calls it holds the second PC's id.
        assertEquals("CC:DD", PinStore.lastUuid)
        assertTrue(store.hasPin(context, "AA:BB"))
        assertEquals(123456, store.getPinCount(context, "AA:BB"))
        assertEquals(654321, store.getPinCount(context, "CC:DD"))
        // the file holds neither the PC ids nor the PINs in plain text
        val raw = context.getSharedPreferences("conn_preference", Context.MODE_PRIVATE).all
        // The raw map is read straight from SharedPreferences, so any plain-text copy of the id or
        // PIN would show up here.
        assertFalse(raw.keys.any { it.contains("AA:BB") })
        assertFalse(raw.values.any { it.toString().contains("123456") })
    }
}
