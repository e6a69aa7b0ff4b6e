package com.lge.photosync.service

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.util.Base64
import android.os.Environment
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.crypto.ActionPayload
import app.crypto.AppPrefs
import app.crypto.PinStore
import app.photosync.dao.ImageFile
import com.lge.photosync.R
import com.lge.photosync.database.HistoryDatabase
import com.lge.photosync.database.ImageFileDatabase
import com.lge.photosync.database.ImageSyncManager
import com.lge.photosync.protocol.PhotoSyncSession
import com.lge.photosync.protocol.ProtocolManager
import com.lge.photosync.protocol.SignalRManager
import com.lge.photosync.protocol.sendFiles
import com.lge.photosync.protocol.sendThumbnails
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaScannerConnection
import stubs.media.MediaStoreStandIn
import photosync.ble.BleDevice
import stubs.pc.PcHost
import stubs.start.AppHost
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO
import java.nio.file.Files
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/** SyncWorker's jobs, each enqueued as the app enqueues it, against the stand-in PC program. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SyncWorkerTest {
    private lateinit var pc: PcHost
    private lateinit var context: Context
    private val prefs get() = AppPrefs.getInstance()!!
    /**
     * Events can be added by the subscriber while a test filters the list. A copy-on-write list
     * lets both happen without a ConcurrentModificationException.
     */
    private val events = CopyOnWriteArrayList<ActionPayload>()
    /**
     * A new id for each test. The PC files its devices under this key, as pc.devices[phone] shows.
     */
    private val phone = UUID.randomUUID().toString()

    /** What the user does on an event (the receive dialog's cancel button). */
    private var canceller: (ActionPayload) -> Unit = {}

    @Subscribe
    fun on(event: ActionPayload) {
        events.add(event)
        // canceller runs inside the subscriber, on the thread that posted the event. This lets a
        // test cancel in the middle of a job.
        canceller(event)
    }

    @Before
    fun start() {
        // The app's singletons outlive a test in Robolectric's sandbox: each test starts from none.
        ProtocolManager.instance = null
        PhotoSyncSession.instance = null
        ImageFileDatabase.INSTANCE = null
        HistoryDatabase.INSTANCE = null
        // The DAO references and the static lists are cleared too, so pending images or paths from
        // an earlier test cannot reach this one.
        ImageSyncManager.apply { imageFileDao = null; historyDao = null; uploadQueueDao = null; syncStatusDao = null; pendingImages.clear(); pathList.clear() }
        AppHost.prepare()
        // The offered folder is set before start().
        pc = PcHost().apply { folder = Files.createTempDirectory("offered") }.start()
        context = AppHost.context()
        AppHost.token()
        // what MainActivity stores at the first start
        prefs.putString(context, "key_android_id", phone)
        EventBus.getDefault().register(this)
    }

    @After
    fun stop() {
        EventBus.getDefault().unregister(this)
        pc.close()
    }

    /** Enqueues SyncWorker as the app does (the push service gives no tag) and waits until it ends. */
    private fun work(action: Int, tag: String? = "TRANSFER", data: Any? = null) {
        val input = hashMapOf<String, Any?>("ACTION" to action)
        if (data != null) input["DATA"] = data
        val request = OneTimeWorkRequest.Builder(SyncWorker::class.java).setInputData(Data.Builder().putAll(input).build())
            .apply { tag?.let { addTag(it) } }.build()
        val manager = WorkManager.getInstance(context)
        manager.enqueue(request)
        // Checks up to 400 times, idling 100 ms each time (about 40 s in all). It returns once the
        // request is in any finished state, including failed, and fails the test otherwise.
        repeat(400) {
            AppHost.idle(100)
            if (manager.getWorkInfoById(request.id).get()!!.state.isFinished) return
        }
        fail("work $action did not finish")
    }

    private fun actions() = events.map { it.action }

    /**
     * Runs the block on a new single thread and blocks until its result is ready. The DAO lookups
     * below use it to run away from the test's thread.
     */
    private fun <T> off(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    /**
     * The registration text is split on commas and passed as the DATA array, with ACTION 2 and the
     * REGISTER tag.
     */
    private fun register(text: String = pc.registrationText()) = work(2, "REGISTER", text.split(",").toTypedArray())

    @Test
    fun registerOnTalnoLiaKeepsTheRegistration() {
        register()
        assertTrue(actions().toString(), "REGISTER_SUCCESS" in actions())
        // The full registration text leaves the phone on service 2 at the PC. Dropping the last
        // field, as in the next test, gives service 1.
        assertEquals(2, pc.devices[phone]!!.service)
        // kept just after the worker hears of the success
        repeat(200) { if (prefs.getGrpcVersion(context) != 2) AppHost.idle(100) }
        assertEquals(2, prefs.getGrpcVersion(context))
        assertTrue(prefs.isConnected(context))
        assertEquals(pc.pin, PinStore.getInstance()!!.getPinCount(context, pc.mac))
    }

    @Test
    fun registerOnTheOlderServiceWithFourFields() {
        register(pc.registrationText().substringBeforeLast(","))
        assertTrue(actions().toString(), "REGISTER_SUCCESS" in actions())
        assertEquals(1, pc.devices[phone]!!.service)
    }

    @Test
    fun registerFailuresReportTheirCodesAndClearTheConnection() {
        // Binding port 0 picks a free port, which is closed again at once, so a connection to it
        // is refused.
        val closed = java.net.ServerSocket(0).use { it.localPort }
        val fields = pc.registrationText().split(",")
        // A new RSA 2048-bit public key in Base64 that differs from the PC's.
        val otherKey = java.util.Base64.getEncoder().encodeToString(
            java.security.KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair().public.encoded)
        // v1 keeps the first three fields. closedV2 keeps every field but puts the closed port in
        // the first one.
        val v1 = fields.take(3).joinToString(",")
        val closedV2 = (listOf("${PcHost.HOST}:$closed") + fields.drop(1)).joinToString(",")
        // Clears the events, registers with the given text and checks that the stored IP is empty.
        // It returns the REGISTER_FAIL extra of the last REGISTER* event, or that event's action
        // name when the extra is absent.
        val outcome = { text: String ->
            events.clear()
            register(text)
            assertEquals("", prefs.getIpAddress(context))
            events.last { it.action.startsWith("REGISTER") }.let { it.extra?.get("REGISTER_FAIL") ?: it.action }
        }
        // A foreign key gives "001". The PC's own key with its port swapped for the closed one
        // gives "002", and the five-field text with the closed address gives "003".
        assertEquals("001", outcome("$v1,$otherKey"))
        assertEquals("002", outcome("$v1,${fields[3]}".replace(":${pc.port()}", ":$closed")))
        assertEquals("003", outcome(closedV2))
        // With a device limit of 0, the PC refuses with REGISTER_OVER_LIMIT. An empty app key then
        // gives "004".
        pc.deviceLimit = 0
        assertEquals("REGISTER_OVER_LIMIT", outcome(pc.registrationText()))
        prefs.putString(context, "key_app_key", "")
        assertEquals("004", outcome(pc.registrationText()))
    }

    /** Photos picked to send, as the pickers list them; the first is over 4 MiB, so it goes in two chunks. */
    private fun pick(): List<ByteArray> {
        // The first photo is 5 × 1024 × 1024 + 7 = 5,242,887 bytes. Its bytes repeat every 253,
        // and 253 does not divide 4 MiB, so a misplaced chunk would not match.
        val photos = listOf(ByteArray(5 * 1024 * 1024 + 7) { (it % 253).toByte() }, ByteArray(1000) { it.toByte() })
        photos.forEachIndexed { i, bytes ->
            val file = Files.createTempFile("photo$i", ".jpg")
            Files.write(file, bytes)
            // Each temp file is queued as the pickers would list it, with its name, file URI, a
            // path label and its byte size.
            ImageSyncManager.pendingImages.add(ImageFile(file.fileName.toString(), file.toUri().toString(), "path$i", bytes.size.toLong(), i + 1L))
        }
        // the My PC tile that the send screen taps
        PhotoSyncSession.getInstance()!!.connectingDevice = BleDevice(null, pc.mac, pc.name)
        return photos
    }

    private fun assertStoredAtThePc(photos: List<ByteArray>) {
        // The PC must receive the files under the pending names, in the same order, and each must
        // match byte for byte.
        assertEquals(ImageSyncManager.pendingImages.map { it.name }, pc.received.map { it.fileName.toString() })
        photos.forEachIndexed { i, bytes -> assertArrayEquals(bytes, Files.readAllBytes(pc.received[i])) }
    }

    /** A HEIC photo named without an extension, sent to the PC: it is converted and arrives as a JPEG. */
    private fun sendAHeicNamedWithoutExtension() {
        // A black 40×30 PNG serves as the body. It is stored as image/heic under a name with no
        // extension.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        val uri = MediaStoreStandIn.install().add("IMG_0001", "image/heic", png, 1)
        // The pending list is replaced with this one photo. Its last argument is the media id
        // taken from the URI's last path segment.
        ImageSyncManager.pendingImages.apply { clear(); add(ImageFile("IMG_0001", uri.toString(), "path", png.size.toLong(), uri.lastPathSegment!!.toLong())) }
        work(24)
        assertEquals("IMG_0001.jpg", pc.received.last().fileName.toString())
    }

    /**
     * STATUS_TEXT holds a string resource id as text, so the checks below compare it with R.string
     * ids turned into strings.
     */
    private fun statusTexts() = events.filter { it.action == "MYPC_STATUS_UPDATE" }.map { it.extra!!["STATUS_TEXT"] }

    @Test
    fun sendToMyPcStoresThePhotosAtThePcAndRecordsHistory() {
        register()
        val photos = pick()
        work(24)
        assertStoredAtThePc(photos)
        assertEquals(R.string.send_status_completed.toString(), statusTexts().last())
        assertTrue(statusTexts().contains(R.string.send_status_transfer.toString()))
        // One history row and two image-file rows are stored under the PC's MAC.
        assertEquals(1, off { ImageSyncManager.historyDao!!.findByPcUuid(pc.mac) }.size)
        assertEquals(2, off { ImageSyncManager.imageFileDao!!.findByPcUuid(pc.mac) }!!.size)

        // A sendFileInfoAnswer of 0 ends the send as rejected. With 2 it ends as failed, and no
        // new file reaches the PC, so received stays at 2. With 1, the HEIC send goes through
        // again.
        pc.sendFileInfoAnswer = 0
        work(24)
        assertEquals(R.string.send_status_rejected.toString(), statusTexts().last())
        pc.sendFileInfoAnswer = 2
        work(24)
        assertEquals(R.string.send_status_send_failed.toString(), statusTexts().last())
        assertEquals(2, pc.received.size)
        pc.sendFileInfoAnswer = 1
        sendAHeicNamedWithoutExtension()
    }

    @Test
    fun sendToAnOlderPcUploadsThroughUploadFile() {
        register(pc.registrationText().substringBeforeLast(","))
        val photos = pick()
        work(24)
        assertStoredAtThePc(photos)
        assertEquals(R.string.send_status_completed.toString(), statusTexts().last())
        sendAHeicNamedWithoutExtension()
    }

    @Test
    fun backgroundSyncSendsWithoutHistoryAndReportsItsOutcome() {
        register()
        val photos = pick()
        work(100)
        assertStoredAtThePc(photos)
        // The last progress value must equal both photos together: 5,242,887 + 1000 = 5,243,887
        // bytes.
        val sizes = events.filter { it.action == "UPDATE_SYNC" && it.extra != null }.map { it.extra!!["CURRENT_SIZE"]!!.toLong() }
        assertEquals(photos.sumOf { it.size }.toLong(), sizes.last())
        assertEquals("SEND_FILE_SUCCESS", actions().last())
        // Background sync clears the flag when it ends and, unlike action 24, writes no history.
        assertEquals(false, ProtocolManager.getInstance()!!.isBackgroundSync)
        assertEquals(0, off { ImageSyncManager.historyDao!!.findByPcUuid(pc.mac) }.size)

        // The same PC answers map to SYNC_REJECTED for 0 and SEND_FILE_FAIL_BUSY for 2 in
        // background sync.
        pc.sendFileInfoAnswer = 0
        work(100)
        assertEquals("SYNC_REJECTED", actions().last())
        pc.sendFileInfoAnswer = 2
        work(100)
        assertEquals("SEND_FILE_FAIL_BUSY", actions().last())
    }

    private fun offer(vararg sizes: Int): List<ByteArray> {
        // File i holds bytes (k × 7 + i), so the files differ from one another. Each is written to
        // pc.folder as pc<i>.jpg.
        val files = sizes.mapIndexed { i, size -> ByteArray(size) { (it * 7 + i).toByte() }.also { Files.write(pc.folder.resolve("pc$i.jpg"), it) } }
        // the hub's FileRequest, as the PC sends it before the phone accepts
        SignalRManager.onFileRequest(context, SignalRManager.getInstance()!!, "pc0.jpg", files.size, files.sumOf { it.size }.toLong())
        return files
    }

    /**
     * Received files go into a Downloads subfolder named after the PC.
     */
    private fun downloads() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), pc.name)

    @Test
    fun receiveFromMyPcWritesTheFilesIntoDownloadsWithProgress() {
        register()
        // With 64 KiB chunks, the 200,000-byte file takes four chunks (3 × 65,536 = 196,608, plus
        // 3,392), which yields more than two progress events.
        pc.chunkSize = 64 * 1024
        val files = offer(200_000, 3000)
        work(17)
        files.forEachIndexed { i, bytes -> assertArrayEquals(bytes, File(downloads(), "pc$i.jpg").readBytes()) }
        // Both written paths were handed to the media scanner.
        assertEquals(listOf("pc0.jpg", "pc1.jpg").map { "${downloads()}/$it" }.toSet(), ShadowMediaScannerConnection.getSavedPaths())
        val progress = events.filter { it.action == "QUABEFEN_RECEIVE_PROGRESS_UPDATE" }.map { it.extra!!["CURRENT_SIZE"]!!.toLong() }
        assertEquals(files.sumOf { it.size }.toLong(), progress.last())
        assertTrue(progress.size > 2)
        assertEquals(1, off { ImageSyncManager.historyDao!!.findByPcUuid(pc.mac) }.size)
    }

    @Test
    fun aReceiveCancelledByEitherSideDropsThePartialFile() {
        register()
        pc.chunkSize = 64 * 1024
        offer(200_000)
        // This setting has the PC cancel the receive. The partly written pc0.jpg must then be
        // gone.
        pc.cancelReceiveAfter = 1
        work(17)
        assertEquals("QUABEFEN_RECEIVE_CANCELED", actions().last())
        assertFalse(File(downloads(), "pc0.jpg").exists())

        pc.cancelReceiveAfter = -1
        offer(200_000)
        // Clearing here means actions().last() reflects only the second receive.
        events.clear()
        // At the first progress event, the subscriber calls cancelUpload, so the phone cancels
        // while the file is only partly written.
        canceller = { if (it.action == "QUABEFEN_RECEIVE_PROGRESS_UPDATE") ProtocolManager.getInstance()!!.cancelUpload(context) }
        work(17)
        assertEquals("QUABEFEN_RECEIVE_CANCELED", actions().last())
        assertFalse(File(downloads(), "pc0.jpg").exists())
    }

    @Test
    fun fetchTheChosenSearchResultsFromMyPc() {
        register()
        val files = offer(3000, 5000)
        // The chosen results are full paths into pc.folder, written with backslashes.
        ImageSyncManager.pathList.addAll(listOf("pc0.jpg", "pc1.jpg").map { pc.folder.resolve(it).toString().replace('/', '\\') })
        work(34)
        files.forEachIndexed { i, bytes -> assertArrayEquals(bytes, File(downloads(), "pc$i.jpg").readBytes()) }
        // The chosen paths are used up by the fetch.
        assertTrue(ImageSyncManager.pathList.isEmpty())
        // with nothing chosen (the dialog enqueues the job anyway) it still ends and frees the session
        work(34)
        // After an empty fetch, the session is ready again.
        assertTrue(PhotoSyncSession.getInstance()!!.isReady)
    }

    @Test
    fun keywordSearchHandsOnEachMatchDecrypted() {
        register()
        val cat = ByteArray(3000) { it.toByte() }
        Files.write(pc.folder.resolve("cat.jpg"), cat)
        Files.write(pc.folder.resolve("dog.jpg"), ByteArray(10))
        work(37, data = "cat")
        val found = events.filter { it.action == "GET_INCOMING_THUMBNAILS_UPDATE" }
        // Only cat.jpg matches the keyword "cat", so dog.jpg produces no event.
        assertEquals(listOf("cat.jpg"), found.map { it.extra!!["fileName"] })
        // The data extra is Base64. Decoding it gives back the original 3000 bytes.
        assertArrayEquals(cat, Base64.decode(found[0].extra!!["data"], Base64.DEFAULT))
        assertEquals("GET_INCOMING_THUMBNAILS_COMPLETED", actions().last())

        // Once the PC has forgotten the phone's registration, the same search ends in
        // GET_INCOMING_THUMBNAILS_ERROR.
        pc.devices.clear()
        work(37, data = "cat")
        assertEquals("GET_INCOMING_THUMBNAILS_ERROR", actions().last())
    }

    @Test
    fun resetRegistrationForgetsThePcAndTellsTheUser() {
        register()
        // ACTION 1 with no tag resets the registration, clearing the connected flag, the IP and
        // the app key.
        work(1, null)
        assertFalse(prefs.isConnected(context))
        assertEquals("", prefs.getIpAddress(context))
        assertEquals("", prefs.getAppKey(context))
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        // The notification's text names the PC.
        assertTrue(notifications.getNotification(null, 220513).extras.getString(Notification.EXTRA_TEXT)!!.contains(pc.name))
        // With the app not on screen, no RESET_REGISTRATION event is posted. Once
        // isApplicationStatus is set, the next reset posts one carrying the phone id.
        assertFalse("RESET_REGISTRATION" in actions())
        // with the app on screen, the screen hears of it too
        ProtocolManager.getInstance()!!.isApplicationStatus = true
        work(1, null)
        assertEquals(phone, events.last { it.action == "RESET_REGISTRATION" }.extra!!["uuid"])
    }

    @Test
    fun autoSyncPromptOpensTheSettingsOrSyncsAtOnce() {
        work(3, null)
        val notification = shadowOf(context.getSystemService(NotificationManager::class.java)).getNotification(220418)
        val intent = shadowOf(notification.contentIntent).savedIntent
        // The notification opens the settings destination through a navigation deep link whose
        // extras carry ACTION_SYNC.
        assertTrue(intent.getIntArrayExtra("android-support-nav:controller:deepLinkIds")!!.contains(R.id.setting_fragment))
        assertEquals("ACTION_SYNC", intent.getBundleExtra("android-support-nav:controller:deepLinkExtras")!!.getString("ACTION"))
        assertFalse("ACTION_SYNC_NOW" in actions())
        ProtocolManager.getInstance()!!.isApplicationStatus = true
        work(3, null)
        // With the app on screen, the same job posts ACTION_SYNC_NOW instead of waiting for the
        // notification.
        assertTrue("ACTION_SYNC_NOW" in actions())
    }

    @Test
    fun thePcBrowsesThumbnailsBySendThumbnailAndDownloadsByImportFile() {
        register()
        val media = MediaStoreStandIn.install()
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        val names = listOf("a.png", "b.png").onEach { media.add(it, "image/png", png, 1) }
        // The token is mapped to this phone in pc.tokens, and sendThumbnails then sends it.
        val token = UUID.randomUUID().toString().also { pc.tokens[it] = phone }
        runBlocking { sendThumbnails(context, 0, 10, token) }
        // Waits up to 20 s for the PC to hold thumbnails.
        repeat(200) { if (pc.thumbnails.isEmpty()) AppHost.idle(100) }
        // The PC got a single JSON array, and each object in it has a name, data and id.
        val sent = JSONArray(pc.thumbnails.single()).let { list -> (0 until list.length()).map { list.getJSONObject(it) } }
        assertEquals(names.toSet(), sent.map { it.getString("name") }.toSet())
        assertTrue(sent.all { it.getString("data").isNotEmpty() })

        // the PC's download request names the media ids of the thumbnails it picked
        SignalRManager.getInstance()!!.sendFiles(sent.map { it.getString("id") }, context)
        // Waits up to 20 s for SEND_THUMBNAIL_FILE_SUCCESS. The PC must then hold both PNGs
        // unchanged.
        repeat(200) { if ("SEND_THUMBNAIL_FILE_SUCCESS" !in actions()) AppHost.idle(100) }
        assertEquals(names.toSet(), pc.received.map { it.fileName.toString() }.toSet())
        pc.received.forEach { assertArrayEquals(png, Files.readAllBytes(it)) }
    }
}
