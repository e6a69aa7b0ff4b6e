/*
 * Exercises the app's SignalRManager against PcHost's hub inside Robolectric. Each test registers
 * the phone with a fresh PcHost, marks the app as running, subscribes itself to the default
 * EventBus, and then opens the hub through MainActivity's focus. Messages from the PC are checked
 * through the ActionPayload events the app posts, which are collected in events. Messages from the
 * phone are checked in arrival order through the hub's received list. The hub works on other
 * threads, so checks poll instead of asserting at once, and teardown undoes setup so no singleton,
 * subscription or socket reaches the next test.
 */
package com.lge.photosync.protocol

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import app.crypto.ActionPayload
import app.crypto.AppPrefs
import com.lge.photosync.database.ImageSyncManager
import com.lge.photosync.ui.MainActivity
import com.lge.photosync.webrtc.MirrorManager
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.runTest
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.media.MediaStoreStandIn
import stubs.keystore.AndroidKeyStoreProvider
import stubs.pc.PcHost
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.nio.file.Files
import java.util.Collections
import javax.imageio.ImageIO

/**
 * The SignalR hub with the PC ([06]): the app's SignalRManager against the stand-in PC's hub, on a
 * phone registered with it, opened as MainActivity opens it on its first focus (GetSignalRPort,
 * then the hub).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SignalRManagerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val prefs = AppPrefs.getInstance()!!
    /**
     * Events are added from EventBus posting threads while the test thread reads them, so the list
     * is synchronized; posted iterates it under its lock.
     */
    private val events: MutableList<ActionPayload> = Collections.synchronizedList(ArrayList())
    private lateinit var pc: PcHost
    private lateinit var deviceId: String

    @Subscribe
    fun onEvent(event: ActionPayload) {
        events.add(event)
    }

    @Before
    fun registeredPhone() {
        AndroidKeyStoreProvider.install()
        pc = PcHost().start()
        deviceId = registerPhone(context, pc)
        // This is set after registerPhone because registerPhone clears ProtocolManager.instance,
        // so an earlier setting would sit on a discarded singleton.
        ProtocolManager.getInstance()!!.isAppRunning = true // the activity is shown (MainActivity.onResume)
        EventBus.getDefault().register(this)
    }

    @After
    fun close() {
        EventBus.getDefault().unregister(this)
        ProtocolManager.getInstance()!!.isAppRunning = false
        // The manager is disconnected after isAppRunning is false, which matches the order that
        // pcIdentityAndStatusComeInAndGoOut uses to leave the hub down.
        SignalRManager.getInstance().disconnect(context, false)
        pc.close()
        // Singletons are cleared last, so disconnect and close act on this test's manager rather
        // than a fresh one.
        clearSingletons()
    }

    /** MainActivity's first focus asks for the hub's port; the answer opens the hub. */
    private fun focusMainActivity() {
        // Only get() is called, so no lifecycle callback runs and the focus change is invoked
        // directly on the bare activity.
        Robolectric.buildActivity(MainActivity::class.java).get().onWindowFocusChanged(true)
        // UniversalStatusUpdate is the last of the three opening messages (Join, DeviceName,
        // UniversalStatusUpdate), so its arrival means the phone has announced itself; await gives
        // null after 20000 ms.
        assertNotNull(pc.hub.await("UniversalStatusUpdate", 20000))
    }

    /**
     * This polls every 50 ms against the wall clock and returns true as soon as the condition
     * holds. The condition is tested before the deadline, so ms = 0 still checks once.
     */
    private fun waitFor(ms: Long, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (!condition()) {
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(50)
        }
        return true
    }

    /** Whether an event of the action (whose extra passes the check) is posted within ms. */
    private fun posted(action: String, ms: Long = 20000, check: (Map<String, String>?) -> Boolean = { true }) =
        waitFor(ms) { synchronized(events) { events.any { it.action == action && check(it.extra) } } }

    @Test
    fun opensTheHubAnnouncesThePhoneAndReopensItWhenThePcClosesIt() {
        focusMainActivity()
        // The port that PcHost handed out for GetSignalRPort is the one the app stored.
        assertEquals(pc.signalRPort, prefs.getIntPref(-1, context, "key_signalr_port"))
        assertEquals(listOf("Join", "DeviceName", "UniversalStatusUpdate"), pc.hub.received.map { it.target })
        assertEquals(deviceId, pc.hub.deviceId)
        // received[1] is DeviceName, and its second argument is the name registerPhone stored.
        assertEquals("Phone", pc.hub.received[1].arguments[1].asString)
        assertEquals(107, pc.hub.received[2].arguments[1].asInt)
        assertTrue(posted("MYPC_ICON_UPDATE") { it!!["CONNECTED"] == "true" })
        // The PC's version arrives only after the hub opens, so it is polled.
        assertTrue(waitFor(20000) { prefs.getStringPref(context, "KEY_PC_APP_VERSION") == pc.version })

        // When the PC drops the connection, the app posts CONNECTED=false and reopens on its own,
        // which shows as a second UniversalStatusUpdate.
        pc.hub.disconnect()
        assertTrue(posted("MYPC_ICON_UPDATE") { it!!["CONNECTED"] == "false" })
        assertTrue(waitFor(20000) { pc.hub.received.count { it.target == "UniversalStatusUpdate" } == 2 })
        assertTrue(SignalRManager.getInstance().checkConnectionStatus())
        // the phone reconnects by itself (the PC's address changed): it asks for the port once
        SignalRManager.getInstance().disconnect(context, true)
        assertTrue(waitFor(20000) { pc.hub.received.count { it.target == "UniversalStatusUpdate" } == 3 })
        // There are three port requests and three connections, one for each opening: the first,
        // the one after the PC dropped, and the one asked for here, so every reopen fetches the
        // port again.
        assertEquals(listOf(3, 3), listOf(pc.portRequests, pc.hub.connections))
    }

    @Test
    fun pcIdentityAndStatusComeInAndGoOut() {
        focusMainActivity()
        // The arguments are name, profile and flag, which land under key_pc_name, key_pc_profile
        // and KEY_SUPPORT_GRAMCHAT.
        pc.hub.send("PCDeviceName", "Office PC", 2, true)
        assertTrue(posted("PC_NAME_UPDATED"))
        assertEquals("Office PC", prefs.getStringPref(context, "key_pc_name"))
        assertEquals(2, prefs.getIntPref(-1, context, "key_pc_profile"))
        assertTrue(prefs.getBooleanPref(context, "KEY_SUPPORT_GRAMCHAT", false))
        // The status reaches both the event, as the string "3", and
        // MirrorManager.mirrorHopVersion.
        pc.hub.send("MoonshotStatus", 3)
        assertTrue(posted("SIGNALR_PC_TO_MOBILE_MOONSHOT_STATUS") { it!!["status"] == "3" })
        assertEquals(3, MirrorManager.getInstance()!!.mirrorHopVersion)

        val manager = SignalRManager.getInstance()
        manager.sendDeviceName(context)
        manager.getPcStatus(context)
        manager.sendUniversalStatusUpdate(context, 109)
        manager.sendUnregisterDevice(context)
        assertNotNull(pc.hub.await("UnregisterDevice", 20000))
        // drop(3) skips the opening messages, and the four calls arrive in call order. getPcStatus
        // also goes out as a UniversalStatusUpdate, so indexes 4 and 5 carry 107 and then 109.
        assertEquals(listOf("DeviceName", "UniversalStatusUpdate", "UniversalStatusUpdate", "UnregisterDevice"),
            pc.hub.received.drop(3).map { it.target })
        assertEquals(listOf(107, 109), pc.hub.received.subList(4, 6).map { it.arguments[1].asInt })
        ProtocolManager.getInstance()!!.isAppRunning = false // the activity is paused
        manager.disconnect(context, false)
        assertFalse(manager.checkConnectionStatus())
        assertTrue(posted("MYPC_ICON_UPDATE") { it!!["CONNECTED"] == "false" })
    }

    @Test
    fun fileRequestStartsTheReceiveIsRejectedWhileBusyAndIsCancelledByItsPc() {
        focusMainActivity()
        // The arguments are name, count and size, so count 2 and size 300 become
        // ImageSyncManager's totals.
        pc.hub.send("FileRequest", "a.jpg", 2, 300L)
        assertTrue(posted("QUABEFEN_CONFIRM_OK_MYPC_CLICKED") { it!!["isReceive"] == "true" })
        assertEquals(2, ImageSyncManager.getInstance().totalFiles)
        assertEquals(300L, ImageSyncManager.getInstance().totalSize)
        // With the session not ready, the next request is answered with FileRequestReject carrying
        // the phone's id and the PC's MAC.
        PhotoSyncSession.getInstance()!!.ready = false // a transfer is running
        pc.hub.send("FileRequest", "b.jpg", 1, 100L)
        assertEquals(listOf(deviceId, pc.mac), pc.hub.await("FileRequestReject", 20000)!!.arguments.map { it.asString })
        // A cancel naming another MAC posts nothing; the count of 1 shows that only the matching
        // one did.
        pc.hub.send("FileRequestCancel", "02:00:00:00:00:99")
        pc.hub.send("FileRequestCancel", pc.mac)
        assertTrue(posted("MYPC_FILE_RECEIVE_CANCELED"))
        assertEquals(1, events.count { it.action == "MYPC_FILE_RECEIVE_CANCELED" })
    }

    @Test
    fun thePcGetsThePhonesThumbnailsAndThenTheFilesItChose() {
        // camera-size photos: the thumbnails are decoded at a sample size
        val media = MediaStoreStandIn.install()
        // The photos are 1500, 2000 and 2500 pixels wide by 1000 high and are dated 1000 to 1002.
        // The newest, photo2.png, is first in the PC's first batch.
        val photos = (1..3).map { png(1000 + it * 500, 1000) }
        val uris = photos.mapIndexed { i, photo -> media.add("photo$i.png", "image/png", photo, 1000L + i) }
        val uri = uris.last()
        val photo = photos.last()
        ImageSyncManager.getInstance().init(context) // as MainActivity.onCreate does
        focusMainActivity()
        // The range 0 to 10 covers all three photos.
        pc.hub.requestThumbnails(0, 10)
        assertTrue(waitFor(20000) { pc.thumbnails.isNotEmpty() })
        val sent = JSONArray(pc.thumbnails[0])
        assertEquals(3, sent.length())
        val thumbnail = sent.getJSONObject(0)
        assertEquals(listOf(uri.lastPathSegment, "photo2.png"), listOf(thumbnail.getString("id"), thumbnail.getString("name")))

        Thread.sleep(1000) // the user chooses among them
        // The phone answers with the whole file, so received[0] equals the photo's bytes rather
        // than a thumbnail.
        pc.hub.send("ThumbnailDownloadRequest", listOf(uri.lastPathSegment))
        assertTrue(posted("SEND_THUMBNAIL_FILE_SUCCESS", 20000))
        assertArrayEquals(photo, pc.received[0].toFile().readBytes())
    }

    @Test
    fun clipboardGoesBothWaysUnderThePinKey() {
        val clipboard = context.getSystemService(ClipboardManager::class.java)
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "from the phone"))
        // With the clipboard filled and sharing enabled before focus, the first opening sends it
        // as type 0 with the text bytes.
        prefs.putBooleanPref(context, "key_clipboard_enable", true)
        focusMainActivity()
        assertTrue(waitFor(20000) { pc.hub.clipboards.isNotEmpty() })
        assertEquals(listOf(0, "from the phone"), pc.hub.clipboards[0].let { listOf(it[0], String(it[1] as ByteArray)) })

        pc.hub.sendClipboard(0, "from the PC".toByteArray())
        assertTrue(waitFor(20000) { clipboard.primaryClip?.getItemAt(0)?.text == "from the PC" })
        // Type 1 is an image, which the app puts on the clipboard as a content URI under its own
        // package authority.
        pc.hub.sendClipboard(1, png())
        assertTrue(waitFor(20000) { clipboard.primaryClip?.getItemAt(0)?.uri?.authority == context.packageName })
        // the image goes back to the PC through the app's FileProvider when the app is shown again
        val fileProvider = ComponentName(context, FileProvider::class.java)
        // The FileProvider is built from its manifest entry so the content resolver can open that
        // URI. clearSingletons emptied its cache, so it resolves this test's folders.
        Robolectric.buildContentProvider(FileProvider::class.java)
            .create(context.packageManager.getProviderInfo(fileProvider, PackageManager.GET_META_DATA))
        // The second focus sends the clipboard image back as type 1, with exactly the bytes the
        // URI yields.
        focusMainActivity()
        assertTrue(waitFor(20000) { pc.hub.clipboards.size == 2 })
        assertEquals(1, pc.hub.clipboards[1][0])
        assertArrayEquals(context.contentResolver.openInputStream(clipboard.primaryClip!!.getItemAt(0).uri)!!.use { it.readBytes() },
            pc.hub.clipboards[1][1] as ByteArray)
    }

    @Test
    fun keywordSearchTakesTheAnswerToTheLatestRequestOrTimesOut() = runTest {
        Files.write(pc.folder.resolve("holiday.jpg"), byteArrayOf(1))
        focusMainActivity()
        val manager = SignalRManager.getInstance()
        // An answer arrives before any request is sent, and only one answer, with fileResultCnt 1,
        // is posted afterwards, so the stale answer is dropped.
        pc.hub.send("KeywrodSearchAnswer", "an older search", "{}")
        assertTrue(manager.sendSearchKeyword(context, "holi"))
        assertTrue(posted("KEYWORD_SEARCH_RECEIVED"))
        val answers = events.filter { it.action == "KEYWORD_SEARCH_RECEIVED" }.map { JSONObject(it.extra!!["answer"]!!) }
        assertEquals(listOf(1), answers.map { it.getInt("fileResultCnt") })
        assertTrue(answers[0].getString("fileResult").endsWith("holiday.jpg"))

        // runTest uses virtual time, so the wait's delay passes without real sleeping. At 9999 ms
        // there is no timeout, but once the scheduler runs idle the timeout is posted and
        // searchCmdUuid is reset.
        launch { manager.waitSearchResult() }
        advanceTimeBy(9999)
        assertFalse(posted("KEYWORD_SEARCH_TIMEOUT", 0))
        advanceUntilIdle()
        assertTrue(posted("KEYWORD_SEARCH_TIMEOUT", 0))
        assertEquals("", manager.searchCmdUuid)
    }

    @Test
    fun thePcStartsAndStopsTheCameraAndThePhoneAnswers() {
        focusMainActivity()
        // Only the request naming pc.camera.port() posts START_CAMERA, with port and quality as
        // strings; the count of 1 shows the other posted nothing.
        pc.hub.send("StartCamera", 60001, 1)
        pc.hub.send("StartCamera", pc.camera.port(), 2)
        assertTrue(posted("START_CAMERA") { it == mapOf("port" to pc.camera.port().toString(), "quality" to "2") })
        assertEquals(1, events.count { it.action == "START_CAMERA" })
        pc.hub.send("StopCamera")
        // A CameraFPS of 5 posts WARNING_NETWORK.
        pc.hub.send("CameraFPS", 5)
        assertTrue(posted("STOP_CAMERA") && posted("WARNING_NETWORK"))

        val manager = SignalRManager.getInstance()
        assertTrue(manager.sendRequestCamera(context))
        manager.sendChangeRotation(context, 90)
        manager.sendStopCamera(context)
        assertNotNull(pc.hub.await("StopCamera", 20000))
        // After the three opening messages, the phone's camera calls arrive in order, and rotation
        // 90 is the second argument of received[4].
        assertEquals(listOf("RequestCamera", "ChangeRotation", "StopCamera"), pc.hub.received.drop(3).map { it.target })
        assertEquals(90, pc.hub.received[4].arguments[1].asInt)
    }

    @Test
    fun universalConnectionHandsOverTheMirrorKeyAndStartsOrStopsMirroring() {
        focusMainActivity()
        val actions = listOf("MIRRORING", "EXTENSION", "MIRRORING_DISCONNECT", "EXTENSION_DISCONNECT")
        // Types 1 to 4 map in order to the four actions, each carrying ip and port as strings.
        for (type in 1..4) pc.hub.sendUniversalConnection(type, PcHost.HOST, pc.mirror.port(), pc.mirror.key)
        for (action in actions) {
            assertTrue(posted("SIGNALR_PC_TO_MOBILE_$action") { it == mapOf("ip" to PcHost.HOST, "port" to pc.mirror.port().toString()) })
        }
        // The key the PC sent becomes the encoded bytes of MirrorManager's secret key.
        assertEquals(pc.mirror.key, String(MirrorManager.getInstance()!!.keyHolder.secretKey!!.encoded))
    }

    @Test
    fun thePcMakesThePhoneDiscoverableAndTellsOfThePairing() {
        focusMainActivity()
        pc.hub.send("ReceiveMessage", "hello", "chat") // only logged
        pc.hub.send("DiscoverableOn", "PC")
        assertTrue(posted("SIGNALR_PC_TO_MOBILE_DISCOVERABLE") { it == mapOf("name" to "PC") })
        SignalRManager.getInstance().sendDiscoverableOnComplete(context, "Phone_1234")
        // DiscoverableOnComplete carries the phone's id, the given name and "android".
        assertEquals(listOf(deviceId, "Phone_1234", "android"), pc.hub.await("DiscoverableOnComplete", 20000)!!.arguments.map { it.asString })
        pc.hub.send("PairingComplete", "PC")
        assertTrue(posted("SIGNALR_PC_TO_MOBILE_PAIRING_COMPLETE") { it == mapOf("name" to "PC") })
    }

    /**
     * This writes an all-black RGB image as PNG bytes, 8 by 8 unless sized.
     */
    private fun png(width: Int = 8, height: Int = 8): ByteArray = ByteArrayOutputStream().also {
        ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", it)
    }.toByteArray()
}
