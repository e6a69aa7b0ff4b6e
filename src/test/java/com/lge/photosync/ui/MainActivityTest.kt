/*
 * Runs MainActivity under Robolectric through the MainScreen helpers. start() sets up the app,
 * pastGate and bluetoothOn prepare its state, launch() creates the activity, and post() sends the
 * app's events. destination and dialogs read the current navigation destination and the types of
 * the dialogs shown. click() finds the newest CommonDialogFragment of a type, clicks one of its
 * buttons and idles the looper for 300 ms so the work the click posts runs. After each test,
 * MainScreen.close() tears the screen down. The tests cover the first start, update offers, the
 * radios, the bottom tabs, shared files, and the screens, system requests and dialogs that events
 * open.
 */
package com.lge.photosync.ui

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.net.Uri
import android.net.wifi.WifiManager
import android.view.View
import android.view.WindowManager
import app.crypto.AppPrefs
import com.lge.photosync.R
import com.lge.photosync.database.ImageSyncManager
import com.lge.photosync.protocol.PhotoSyncSession
import com.lge.photosync.ui.MainScreen.destination
import com.lge.photosync.ui.MainScreen.dialogs
import com.lge.photosync.ui.MainScreen.post
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowToast
import photosync.ble.BleDevice
import photosync.ble.BleUuids
import com.lge.photosync.webrtc.MirrorManager
import com.lge.photosync.webrtc.WebRTCMirrorService
import quabefen.CommonDialogFragment
import quabefen.WorkerDialog
import stubs.media.MediaStoreStandIn
import stubs.pc.PcHost
import stubs.play.ShadowAppUpdateManagerFactory
import stubs.start.AppHost

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MainActivityTest {
    private fun click(activity: MainActivity, type: Int, button: Int) {
        // last throws when no dialog of that type is shown, which fails the test.
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<CommonDialogFragment>().last { it.type == type }
        dialog.requireView().findViewById<View>(button).performClick()
        AppHost.idle(300)
    }

    @After
    fun close() = MainScreen.close()

    @Test
    fun aFreshStartShowsThePermissionScreenUnderTheIntegrityWarning() {
        MainScreen.start()
        val activity = MainScreen.launch()
        // Without pastGate, the first destination is the permission screen, with the bottom tabs
        // hidden.
        assertEquals(R.id.permission_fragment, destination(activity))
        assertEquals(View.GONE, activity.binding!!.bottomNav.visibility)
        // the native check fails; no update is offered
        assertEquals(listOf(11), dialogs(activity))
        // Only dialog 11 is shown, and its OK button finishes the activity.
        click(activity, 11, R.id.ok_button_frame)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anOfferedUpdateShowsTheUpdateDialog() {
        // The shadow update manager offers an update (the value 2) before launch, so dialog 21 is
        // among those shown.
        ShadowAppUpdateManagerFactory.manager(MainScreen.start()).setUpdateAvailable(2)
        assertTrue(21 in dialogs(MainScreen.launch()))
    }

    @Test
    fun theMainScreenWatchesTheRadios() {
        val app = MainScreen.start()
        MainScreen.pastGate(app)
        MainScreen.bluetoothOn(app)
        val activity = MainScreen.launch()
        assertEquals(R.id.quabefen_fragment, destination(activity))
        assertEquals(View.VISIBLE, activity.binding!!.bottomNav.visibility)
        assertNotNull(activity.supportActionBar)
        // Launch marks the app as a phone and stores a non-empty Android id.
        assertEquals(BleUuids.TYPE_PHONE, MainActivity.deviceType)
        assertTrue(AppPrefs.getInstance()!!.getAndroidId(app)!!.isNotEmpty())
        // The DAOs are set up in the background, so this waits up to 30 s for the sync-status DAO
        // before checking both.
        repeat(300) { if (ImageSyncManager.syncStatusDao == null) AppHost.idle(100) }
        assertNotNull(ImageSyncManager.imageFileDao)
        assertNotNull(ImageSyncManager.syncStatusDao)
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        // Dialog 29 is absent while both radios are on.
        assertFalse(29 in dialogs(activity))
        assertNotNull(activity.bluetoothService)
        // the receive switch: advertising follows it
        val service = activity.bluetoothService!!
        // The receive switch is turned off and then on. Each time, the test waits up to 30 s for
        // advertising to follow it.
        for (on in listOf(false, true)) {
            AppPrefs.getInstance()!!.putBooleanPref(app, "key_receive_enable", on)
            post("QUABEFEN_SWITCH_CHANGED")
            repeat(300) { if (service.isAdvertising != on) AppHost.idle(100) }
            assertEquals(on, service.isAdvertising)
        }
        // Wi-Fi turning off brings up dialog 29, and turning back on removes it. Bluetooth turning
        // off brings it up again and drops the Bluetooth service.
        app.sendBroadcast(Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED))
        AppHost.idle(300)
        assertTrue(29 in dialogs(activity))
        app.sendBroadcast(Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED))
        AppHost.idle(300)
        assertFalse(29 in dialogs(activity))
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF))
        AppHost.idle(300)
        assertTrue(29 in dialogs(activity))
        assertNull(activity.bluetoothService)
    }

    @Test
    fun theBottomTabsNavigateUnlessATransferRuns() {
        MainScreen.pastGate(MainScreen.start())
        val activity = MainScreen.launch()
        val tabs = activity.binding!!.bottomNav
        tabs.selectedItemId = R.id.incoming_fragment
        AppHost.idle(300)
        assertEquals(R.id.incoming_fragment, destination(activity))
        // A selected device with status 2 makes the tabs refuse to navigate and show a toast.
        PhotoSyncSession.getInstance()!!.selectedDevice = BleDevice(null, "02:00:00:00:00:01", "PC").apply { status = 2 }
        try {
            tabs.selectedItemId = R.id.setting_fragment
            AppHost.idle(300)
            assertEquals(R.id.incoming_fragment, destination(activity))
            assertEquals(activity.getString(R.string.ignore_navigate_to_setting), ShadowToast.getTextOfLatestToast())
        } finally {
            // The selection is cleared even if an assert fails, so later steps can navigate.
            PhotoSyncSession.getInstance()!!.selectedDevice = null
        }
        tabs.selectedItemId = R.id.setting_fragment
        AppHost.idle(300)
        assertEquals(R.id.setting_fragment, destination(activity))
    }

    @Test
    fun filesSharedToTheAppAreOfferedToThePc() {
        val app = MainScreen.start()
        MainScreen.pastGate(app)
        val media = MediaStoreStandIn.install()
        val uris = arrayListOf<Uri>(media.add("a.jpg", "image/jpeg", ByteArray(10), 1000), media.add("b.mp4", "video/mp4", ByteArray(20), 2000))
        // The shared URIs become pending images in the order given, and the app lands on the main
        // screen.
        val activity = MainScreen.launch(Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris))
        assertEquals(R.id.quabefen_fragment, destination(activity))
        assertEquals(listOf("a.jpg", "b.mp4"), ImageSyncManager.getInstance().pendingImages.map { it.name })
        click(activity, 16, R.id.ok_button_frame)
        // OK on dialog 16 queues exactly one TRANSFER request, with ACTION 24.
        assertEquals(listOf(24), MainScreen.input(app, "TRANSFER").map { it.getInt("ACTION", 0) })
        // a second share, refused
        MainScreen.share(Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uris[0]))
        assertEquals(1, ImageSyncManager.getInstance().pendingImages.size)
        // Cancel on dialog 16 empties the pending images.
        click(activity, 16, R.id.cancel_button_frame)
        assertTrue(ImageSyncManager.getInstance().pendingImages.isEmpty())
    }

    @Test
    fun eventsOpenScreensAndSystemRequests() {
        val app = MainScreen.start()
        MainScreen.pastGate(app)
        PcHost().start().use { pc ->
            AppPrefs.getInstance()!!.setIpAddress(app, "127.0.0.1")
            val activity = MainScreen.launch()
            val nav = activity.getNavController()
            // START_CAMERA opens the camera screen with the given port as an argument and hides
            // the bottom tabs.
            post("START_CAMERA", "port" to "${pc.camera.port()}", "quality" to "2")
            assertEquals(R.id.camera_fragment, destination(activity))
            assertEquals(pc.camera.port(), nav.currentBackStackEntry!!.arguments!!.getInt("port"))
            assertEquals(View.GONE, activity.binding!!.bottomNav.visibility)
            post("ACTION_SYNC_NOW")
            assertEquals(R.id.setting_fragment, destination(activity))
            assertEquals("ACTION_SYNC_NOW", nav.currentBackStackEntry!!.arguments!!.getString("ACTION"))
            post("SIGNALR_PC_TO_MOBILE_EXTENSION", "ip" to "127.0.0.1", "port" to "${pc.mirror.port()}")
            assertEquals(R.id.webrtc_extension_fragment, destination(activity))
            assertEquals("127.0.0.1:${pc.mirror.port()}", nav.currentBackStackEntry!!.arguments!!.getString("ip"))
            post("SIGNALR_PC_TO_MOBILE_EXTENSION_DISCONNECT")
            assertEquals(R.id.quabefen_fragment, destination(activity))
            post("SIGNALR_PC_TO_MOBILE_MIRRORING_START")
            assertEquals(R.id.webrtc_mirror_fragment, destination(activity))
            // the PC asks to mirror: the capture grant, then the mirroring service pointed at the PC
            post("SIGNALR_PC_TO_MOBILE_MIRRORING", "ip" to "127.0.0.1", "port" to "${pc.mirror.port()}")
            // Grants the screen-capture request by answering the last started activity-for-result
            // with RESULT_OK.
            shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent())
            val mirroring = shadowOf(app).nextStartedService
            // The started service resolves to WebRTCMirrorService and carries "ip:port" as its ip
            // extra.
            assertEquals(WebRTCMirrorService::class.java.name, app.packageManager.resolveService(mirroring, 0)!!.serviceInfo.name)
            assertEquals("127.0.0.1:${pc.mirror.port()}", mirroring.getStringExtra("ip"))
            // Empties the queue of service stops made before the grant, so the next stopped
            // service is the one from the disconnect.
            while (shadowOf(app).nextStoppedService != null) Unit // the stops before the grant
            post("SIGNALR_PC_TO_MOBILE_MIRRORING_DISCONNECT")
            assertEquals(WebRTCMirrorService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
            assertTrue(MirrorManager.getInstance()!!.isSignalRReady)
            // the PC asks to pair: discoverable for 120 s, then the name it finds
            post("SIGNALR_PC_TO_MOBILE_DISCOVERABLE")
            val discoverable = shadowOf(activity).nextStartedActivityForResult.intent
            assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, discoverable.action)
            assertEquals(120, discoverable.getIntExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 0))
            // The result code is the discoverable duration, 120, as Android returns for
            // ACTION_REQUEST_DISCOVERABLE.
            shadowOf(activity).receiveResult(discoverable, 120, null)
            AppHost.idle(300)
            val prefs = AppPrefs.getInstance()!!
            // While waiting for pairing, the adapter's name is the stored Bluetooth name, "_", and
            // the first four characters of the Android id.
            assertEquals("${prefs.getBluetoothName(app)}_${prefs.getAndroidId(app)!!.take(4)}", BluetoothAdapter.getDefaultAdapter().name)
            // A WorkerDialog of type 39 stays shown until pairing completes.
            assertEquals(39, (activity.supportFragmentManager.findFragmentByTag(WorkerDialog.TAG) as WorkerDialog).type)
            // paired: the device's own name back, the waiting dialog gone
            post("SIGNALR_PC_TO_MOBILE_PAIRING_COMPLETE")
            assertEquals(prefs.getBluetoothName(app), BluetoothAdapter.getDefaultAdapter().name)
            assertNull(activity.supportFragmentManager.findFragmentByTag(WorkerDialog.TAG))
            post("FINISH_APP")
            assertTrue(activity.isFinishing)
            // The screen is closed here so the activity ends before the use block closes the PC.
            MainScreen.close()
        }
    }

    @Test
    fun eventsShowDialogs() {
        val app = MainScreen.start()
        MainScreen.pastGate(app)
        val activity = MainScreen.launch()
        // A receive offer with a PIN shows dialog 19 and sets pinCodeRequired.
        post("RECEIVE_FILES_BLE", "pcname" to "PC", "num_of_files" to "2", "connect_info_enc" to "c", "aes_tag" to "t", "aes_iv" to "i", "with_pin" to "true", "pcuuid" to "pc-1")
        assertEquals(19, dialogs(activity).last())
        assertTrue(MainActivity.pinCodeRequired)
        // A send request then shows dialog 14 in place of dialog 19.
        post("SEND_FILES_BLE", "uuid" to "pc-1", "with_pin" to "true", "pcname" to "PC")
        assertEquals(14, dialogs(activity).last())
        assertFalse(19 in dialogs(activity))
        // confirmed for My PC: the receive screen and the work that receives
        post("QUABEFEN_CONFIRM_OK_MYPC_CLICKED", "isReceive" to "true")
        // Confirming a receive from My PC adds the receive fragment tagged "r" and queues one
        // TRANSFER request, with ACTION 17.
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("r"))
        assertEquals(listOf(17), MainScreen.input(app, "TRANSFER").map { it.getInt("ACTION", 0) })
        // Cancelling the receive resets receivedSize from 5 to 0.
        ImageSyncManager.getInstance().receivedSize = 5
        post("QUABEFEN_RECEIVE_CANCEL_CLICKED")
        assertEquals(0L, ImageSyncManager.getInstance().receivedSize)
        // the send dialog from a PC's read, closed by a rejection of My PC
        post("SHOW_SEND_FILE_DIALOG", "uuid" to "pc-1", "pcName" to "PC")
        assertEquals(14, dialogs(activity).last())
        post("QUABEFEN_CONFIRM_MYPC_REJECT")
        assertFalse(14 in dialogs(activity))
        // a send refused at the dialog: the device shows it
        val device = BleDevice(null, "02:00:00:00:00:01", "PC").apply { status = 1 }
        PhotoSyncSession.getInstance()!!.selectedDevice = device
        post("QUABEFEN_CONFIRM_CANCEL_CLICKED", "isReceive" to "false")
        PhotoSyncSession.getInstance()!!.selectedDevice = null
        assertEquals(4, device.status)
        post("SEND_THUMBNAIL_FILE_SUCCESS")
        assertEquals(15, dialogs(activity).last())
        post("REQUEST_NOTIFICATION_PERMISSION")
        assertEquals(35, dialogs(activity).last())
        // A completed receive of 3 files shows dialog 23, and one of 0 files shows dialog 25.
        post("QUABEFEN_RECEIVE_COMPLETE", "receiveFiles" to "3", "pcName" to "PC")
        assertEquals(23, dialogs(activity).last())
        post("QUABEFEN_RECEIVE_COMPLETE", "receiveFiles" to "0", "pcName" to "PC")
        assertEquals(25, dialogs(activity).last())
        // the sync's "no files" dialog moves to the history through MainActivity
        activity.supportFragmentManager.beginTransaction().add(CommonDialogFragment().apply { type = 8 }, CommonDialogFragment.TAG).commit()
        AppHost.idle(300)
        click(activity, 8, R.id.ok_button_frame)
        assertEquals(R.id.history, destination(activity))
        assertEquals(R.id.quabefen_fragment, activity.getCurrentNavId())
    }
}
