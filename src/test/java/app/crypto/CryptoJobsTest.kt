/*
 * Tests the phone's crypto, preference, file and Wi-Fi helpers under Robolectric, checking them
 * against stub PC code. The stub PC code derives a PIN key, encrypts and decrypts with AES-GCM,
 * and unwraps with its RSA private key, so each test checks that both sides agree. A stub keystore
 * provider is installed before each test. All tests share the AppPrefs singleton and the app's
 * SharedPreferences file, so values written in one test stay in that store for later tests.
 */
package app.crypto

import android.content.Context
import android.net.ConnectivityManager
import android.os.Environment
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import com.lge.photosync.protocol.PhotoSyncSession
import com.lge.photosync.protocol.ProtocolManager
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetwork
import stubs.keystore.AndroidKeyStoreProvider
import stubs.pc.PcCrypto
import stubs.pc.PcHost
import java.io.File
import java.io.IOException
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit
import javax.crypto.AEADBadTagException

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CryptoJobsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * A getter, not a stored value: once the test clears AppPrefs.instance, later uses go through
     * getInstance again instead of keeping an old object.
     */
    private val prefs get() = AppPrefs.getInstance()!!

    /**
     * Runs before each test, so the stub keystore provider is in place before any key is made or
     * read.
     */
    @Before
    fun keystore() = AndroidKeyStoreProvider.install()

    @Test
    fun settingsAreKeptEncryptedAndResetRegistrationRemovesThePairing() {
        // Written under raw key names but read back through typed getters: key_mac_address through
        // getMyPcUuid, key_grpc_version through getRegisterStep, and key_connect set to true
        // through isRegistered.
        prefs.putString(context, "key_mac_address", "02:00:00:00:00:01")
        prefs.setIpAddress(context, "127.0.0.1")
        prefs.putInt(2, context, "key_grpc_version")
        prefs.setBooleanPref(context, "key_connect", true)
        prefs.putString(context, "key_android_id", "phone-id")
        // Clearing the singleton makes the reads below go through getInstance again, so they must
        // come from what was stored.
        AppPrefs.instance = null
        assertEquals("02:00:00:00:00:01", prefs.getMyPcUuid(context))
        assertEquals("127.0.0.1", prefs.getIpAddress(context))
        assertEquals(2, prefs.getRegisterStep(context))
        assertTrue(prefs.isRegistered(context))
        // No stored key name may contain key_mac and no stored value may hold the IP as plain
        // text, so both names and values must be kept encoded.
        val raw = context.getSharedPreferences("photosync_preference", Context.MODE_PRIVATE).all
        assertFalse(raw.keys.any { it.contains("key_mac") } || raw.values.any { it.toString().contains("127.0.0.1") })

        ProtocolManager.getInstance()
        prefs.resetRegistration(context)
        // After the reset, MAC and IP read as empty and the gRPC version falls back to 1, but the
        // phone's own id (key_android_id) must survive.
        assertEquals("", prefs.getMacAddress(context))
        assertEquals("", prefs.getIpAddress(context))
        assertEquals(1, prefs.getGrpcVersion(context))
        assertFalse(prefs.isRegistered(context))
        assertEquals("phone-id", prefs.getUuid(context))
    }

    @Test
    fun thePinKeyEncryptsForThePcAndDecryptsWhatThePcSends() {
        // The same id and PIN 123456 go to both the PC stub's keyFor and deriveKey, so both sides
        // must reach one key.
        prefs.putString(context, "key_android_id", "3f2a-91bc-07de")
        val pc = PcHost()
        val pcKey = pc.keyFor("3f2a-91bc-07de", 123456)
        PhotoSyncSession.getInstance()
        val key = deriveKey(context, 123456)

        // The result's data, iv and tag are Base64 text; flag 0 is Base64.DEFAULT, used for both
        // decoding and encoding here.
        val sent = encryptWithKey("phone".toByteArray(), 5, key, true)
        val plain = PcCrypto.decrypt(pcKey, Base64.decode(sent.data, 0), Base64.decode(sent.iv, 0), Base64.decode(sent.tag, 0))
        assertEquals("phone", String(plain))

        val (data, iv, tag) = PcCrypto.encrypt(pcKey, "from the PC".toByteArray())
        val b64 = { b: ByteArray -> Base64.encodeToString(b, 0) }
        // fromBase64Parts takes the tag before the iv, while PcCrypto.encrypt returns the iv
        // before the tag.
        assertEquals("from the PC", String(decrypt(fromBase64Parts(key, b64(data), b64(tag), b64(iv)), false)))
        // Changing one tag byte must make the GCM check fail with AEADBadTagException rather than
        // return altered plaintext.
        tag[0] = (tag[0] + 1).toByte()
        try {
            decrypt(fromBase64Parts(key, b64(data), b64(tag), b64(iv)), false)
            fail("a changed tag must not decrypt")
        } catch (e: AEADBadTagException) {
        }
        // another PIN gives another key
        assertFalse(deriveKey(context, 123457).encoded.contentEquals(key.encoded))
    }

    @Test
    fun anUploadKeyIsWrappedWithThePcsPublicKey() {
        // While no PC public key is stored, wrapping returns null.
        assertNull(encryptWithPublicKey(context, ByteArray(32)))
        // The PC stub is started here and closed in finally, even when an assertion fails.
        val pc = PcHost().apply { start() }
        try {
            prefs.putString(context, "key_host_public_key", Base64.encodeToString(pc.keyPair.public.encoded, 0))
            val upload = encrypt("file bytes".toByteArray(), 10)
            // The upload's AES key and IV are wrapped one by one with the PC's RSA public key, and
            // the private key unwraps each before AES-GCM decrypts the data against its tag.
            val aesKey = PcCrypto.rsaDecrypt(pc.keyPair.private, encryptWithPublicKey(context, upload.key!!.encoded))
            val iv = PcCrypto.rsaDecrypt(pc.keyPair.private, encryptWithPublicKey(context, upload.iv))
            val plain = PcCrypto.decrypt(javax.crypto.spec.SecretKeySpec(aesKey, "AES"), upload.data, iv, upload.tag)
            assertEquals("file bytes", String(plain))
            assertEquals("phone-name", PcCrypto.rsaText(pc.keyPair.private, encryptText(context, "phone-name")))
        } finally {
            pc.close()
        }
    }

    @Test
    fun receivedFilesGetUniqueNamesInsideDownloads() {
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        downloads.mkdirs()
        assertEquals(downloads.path + "/My PC", FileUtils.getDownloadDir(context, "My PC"))
        // A second write to the same name appends, so "ab" then "cd" reads back as "abcd".
        FileUtils.writeFile(context, "ab".toByteArray(), "a.jpg", "My PC")
        FileUtils.writeFile(context, "cd".toByteArray(), "a.jpg", "My PC")
        assertEquals("abcd", File(downloads, "My PC/a.jpg").readText())
        // Taken names get a counter before the extension: a.jpg exists, giving a_2.jpg; once
        // a_2.jpg exists, a_3.jpg; an unused name such as b comes back as is.
        assertEquals("a_2.jpg", FileUtils.getUniqueFileName(context, "a.jpg", "My PC"))
        File(downloads, "My PC/a_2.jpg").writeText("")
        assertEquals("a_3.jpg", FileUtils.getUniqueFileName(context, "a.jpg", "My PC"))
        assertEquals("b", FileUtils.getUniqueFileName(context, "b", "My PC"))

        // A ../ name must not escape the PC folder: nothing may appear at Downloads' parent.
        FileUtils.writeFile(context, "x".toByteArray(), "../../escape.txt", "My PC")
        assertFalse(File(downloads.parentFile, "escape.txt").exists())
        FileUtils.deleteFile(context, "a.jpg", "My PC")
        assertFalse(FileUtils.fileExists(context, "a.jpg", "My PC"))

        // a PC folder that can't be made (a file holds its name): the write reports it, not a saved chunk
        File(downloads, "Blocked").writeText("")
        // A plain file named Blocked occupies the folder name, so the write must throw
        // IOException.
        try {
            FileUtils.writeFile(context, "ab".toByteArray(), "a.jpg", "Blocked")
            fail("a write that can't be saved must throw")
        } catch (e: IOException) {
        }
    }

    @Test
    fun connectingJoinsTheRequestedWifiAndReconnectingLeavesIt() {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        val results = ArrayBlockingQueue<Int>(1)
        WifiUtils.connectToWifi(context, "PC-hotspot", "secret123", WifiUtils.ResultCallback { results.add(it) })
        val deadline = System.currentTimeMillis() + 20000
        // connectToWifi may register its network callback later, so the test polls every 20 ms for
        // up to 20 seconds.
        while (shadowOf(connectivity).networkCallbacks.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        val network = ShadowNetwork.newInstance(7)
        // Firing onAvailable by hand must make the result callback report 0 and bind the process
        // to that network.
        shadowOf(connectivity).networkCallbacks.single().onAvailable(network)
        assertEquals(0, results.poll(10, TimeUnit.SECONDS))
        assertEquals(network, connectivity.boundNetworkForProcess)

        // Reconnecting must unbind the process and unregister the callback.
        WifiUtils.reconnectWifi(context)
        assertNull(connectivity.boundNetworkForProcess)
        assertTrue(shadowOf(connectivity).networkCallbacks.isEmpty())

        // The expected address is the first non-loopback IPv4 address on any interface, or "" when
        // there is none.
        val ipv4 = NetworkInterface.getNetworkInterfaces().toList().flatMap { it.inetAddresses.toList() }
            .filter { it is Inet4Address && !it.isLoopbackAddress }.map { it.hostAddress }
        assertEquals(ipv4.firstOrNull() ?: "", WifiUtils.getLocalIpAddress())
    }
}
