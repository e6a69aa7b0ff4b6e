/*
 * Reaches each WorkerDialog kind through the screen or broadcast that shows it: the auto-sync row,
 * the reset row, a QR scan result, a discoverable request, a keyword search and the mirroring
 * warning. Each test then checks the dialog's type code, texts and cancelability, and what its
 * buttons change. That covers sync progress and pending files, the connected state, the search job
 * and a saved preference. setUp(pc = true) starts with a connected PC, as the reset test's
 * isConnected check shows.
 */
package quabefen

import android.Manifest
import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.view.inputmethod.EditorInfo
import com.lge.photosync.protocol.SignalRManager
import com.lge.photosync.ui.fragment.IncomingFragment
import com.lge.photosync.ui.fragment.SettingFragment
import com.lge.photosync.ui.fragment.WebRTCMirrorFragment
import org.robolectric.Shadows.shadowOf
import app.crypto.AppPrefs
import com.lge.photosync.R
import com.lge.photosync.database.ImageSyncManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import quabefen.DialogHost.click
import quabefen.DialogHost.main
import quabefen.DialogHost.open
import quabefen.DialogHost.post
import quabefen.DialogHost.start
import quabefen.DialogHost.text
import stubs.media.MediaStoreStandIn
import stubs.start.AppHost

/** WorkerDialog's kinds, each shown by the part of the app that shows it, and the answers it posts run. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class WorkerDialogTest {
    @After fun stop() = DialogHost.stop()

    private fun s(id: Int, vararg args: Any) = main.getString(id, *args)
    /**
     * singleOrNull gives null while no dialog, or more than one, matches the type, so until keeps
     * polling.
     */
    private fun shown(type: Int) = DialogHost.until { open<WorkerDialog>().singleOrNull { it.type == type } }

    /**
     * Waits over a second, then taps the auto-sync row; the sync test does this twice.
     */
    private fun syncRow() {
        DialogHost.idle(1100)
        main.findViewById<View>(R.id.setting_auto_sync_row).performClick()
        DialogHost.idle()
    }

    @Test
    fun newFilesAreConfirmedThenSentWithProgressUntilCancelled() {
        start {
            DialogHost.setUp(pc = true)
            // One new 10-byte image sits in the media store, so the confirm counts 1 file.
            MediaStoreStandIn.install().add("new.jpg", "image/jpeg", ByteArray(10), 1)
        }
        DialogHost.tab(R.id.setting_fragment)
        syncRow()
        // The type-14 confirm shows shared_confirm for 1 file, then the cancel and ok labels.
        val confirm = shown(14)
        assertEquals(s(R.string.shared_confirm, 1) + "|" + s(R.string.cancel_btn) + "|" + s(R.string.ok_btn), text(confirm))
        click(confirm, R.id.ok_button_frame)
        // OK starts a non-cancelable type-100 dialog showing the PC name and 0/1. It also records
        // TRANSFER 100 and sets a last sync time above 0.
        val sync = shown(100)
        assertFalse(sync.isCancelable)
        assertEquals(s(R.string.dialog_sync_message) + "|PC stand-in|0/1|" + s(R.string.cancel_btn), text(sync))
        assertEquals(listOf(100), DialogHost.actions("TRANSFER"))
        assertTrue(AppPrefs.getInstance()!!.getLastSyncTime(main) > 0)
        // Progress follows size: 100 of 200 gives 50.
        post("UPDATE_SYNC", "TOTAL_SIZE" to "200", "CURRENT_SIZE" to "100")
        assertEquals(50, sync.binding!!.transferProgressbar.progress)
        // Cancel closes the dialog and empties pendingImages.
        click(sync, R.id.cancel_button_frame)
        assertFalse(sync.isAdded)
        assertTrue(ImageSyncManager.instance.pendingImages.isEmpty())

        syncRow()
        val again = shown(14)
        // A second tap collects the same one file into pending again.
        assertEquals(1, ImageSyncManager.instance.pendingImages.size)
        // Cancelling the dialog itself, not the button, also empties pending.
        again.dialog!!.cancel()
        DialogHost.idle()
        assertFalse(again.isAdded)
        assertTrue(ImageSyncManager.instance.pendingImages.isEmpty())
    }

    @Test
    fun aResetIsAskedForThenUnregistersAndSaysSo() {
        start { DialogHost.setUp(pc = true) }
        DialogHost.tab(R.id.setting_fragment)
        DialogHost.idle(1100)
        main.findViewById<View>(R.id.setting_reset_row).performClick()
        DialogHost.idle()
        // Type 1 asks about a reset, naming the PC. no (cancel_button_frame) closes it and keeps
        // the connection.
        val ask = shown(1)
        assertEquals(s(R.string.app_name) + "|" + s(R.string.dialog_reset_desc) + "|PC stand-in|" + s(R.string.no_btn) + "|" + s(R.string.yes_btn), text(ask))
        click(ask, R.id.cancel_button_frame)
        assertFalse(ask.isAdded)
        assertTrue(AppPrefs.getInstance()!!.isConnected(main))

        DialogHost.idle(1100)
        main.findViewById<View>(R.id.setting_reset_row).performClick()
        DialogHost.idle()
        // yes disconnects and shows common dialog type 30. Its message is reset_complete, the PC
        // name, a newline and the Bluetooth note. before_layout is shown again.
        click(shown(1), R.id.ok_button_frame)
        assertFalse(AppPrefs.getInstance()!!.isConnected(main))
        val done = open<CommonDialogFragment>().single { it.type == 30 }
        assertEquals(s(R.string.app_name) + "|" + s(R.string.dialog_reset_complete) + "|PC stand-in\n" + s(R.string.bt_inform_text) + "|" + s(R.string.ok_btn), text(done))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.before_layout).visibility)
    }

    @Test
    fun aScannedRegistrationConnectsAndAnythingElseIsRefused() {
        start { DialogHost.setUp() }
        DialogHost.tab(R.id.setting_fragment)
        // Taps connect-to-PC, takes the scanner request and answers it with the given text as
        // SCAN_RESULT.
        val scan = { text: String ->
            DialogHost.idle(1100)
            DialogHost.fragments().filterIsInstance<SettingFragment>().single().binding!!.beforeBinding.connectToPcButton.performClick()
            val intent = shadowOf(main).nextStartedActivityForResult.intent
            shadowOf(main).receiveResult(intent, Activity.RESULT_OK, Intent("com.google.zxing.client.android.SCAN").putExtra("SCAN_RESULT", text))
            DialogHost.idle()
        }
        // A text that is not a registration shows the type-10 refusal, and no REGISTER action is
        // recorded.
        scan("not,a,pc")
        val refused = open<CommonDialogFragment>().single { it.type == 10 }
        assertEquals(s(R.string.wrong_qr_scan) + "|" + s(R.string.ok_btn), text(refused))
        assertTrue(DialogHost.actions("REGISTER", some = false).isEmpty())

        // A four-field text is accepted. It shows a non-cancelable type-5 dialog with a running
        // animation and records REGISTER 2.
        scan("127.0.0.1:1,02:00:00:00:00:01,PC,key")
        val connecting = shown(5)
        assertFalse(connecting.isCancelable)
        assertEquals(s(R.string.app_name), text(connecting))
        assertTrue((connecting.binding!!.connectingImg.background as AnimationDrawable).isRunning)
        assertEquals(listOf(2), DialogHost.actions("REGISTER"))
    }

    @Test
    fun agreeingToBeDiscoverableShowsTheWaitUntilThePcPairs() {
        start {
            DialogHost.setUp()
            // BLUETOOTH_CONNECT is granted inside start, before the broadcast that needs it.
            shadowOf(AppHost.context() as Application).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        }
        post("SIGNALR_PC_TO_MOBILE_DISCOVERABLE", "name" to "PC")
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, request.intent.action)
        // For ACTION_REQUEST_DISCOVERABLE, Android returns the discoverable duration in seconds as
        // the result code when the user agrees, so 120 stands for consent.
        shadowOf(main).receiveResult(request.intent, 120, null)
        DialogHost.idle()
        // A non-cancelable type-39 wait with a running animation stays open until PAIRING_COMPLETE
        // closes it.
        val wait = shown(39)
        assertFalse(wait.isCancelable)
        assertTrue((wait.binding!!.loadingAnimation.background as AnimationDrawable).isRunning)
        post("SIGNALR_PC_TO_MOBILE_PAIRING_COMPLETE", "name" to "PC")
        assertFalse(wait.isAdded)
    }

    @Test
    fun aKeywordSearchWaitsUntilCancelled() {
        start { DialogHost.setUp(pc = true) }
        DialogHost.tab(R.id.incoming_fragment)
        val incoming = DialogHost.fragments().filterIsInstance<IncomingFragment>().single()
        incoming.binding!!.searchEditText.setText("holiday")
        // The IME search action on the typed keyword starts the search and shows type 33.
        incoming.binding!!.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        DialogHost.idle()
        val wait = shown(33)
        assertFalse(wait.isCancelable)
        assertTrue((wait.binding!!.loadingAnimation.background as AnimationDrawable).isRunning)
        assertEquals(s(R.string.cancel_btn), text(wait))
        // Cancel closes the wait, clears the fragment's search job and sets the SignalR search
        // command id to "".
        click(wait, R.id.cancel_button_frame)
        assertFalse(wait.isAdded)
        assertEquals(null, incoming.keywordSearchJob)
        assertEquals("", SignalRManager.getInstance()!!.searchCmdUuid)
    }

    @Test
    fun theKeyboardGuideStartsMirroringAndCanBeTurnedOff() {
        start { DialogHost.setUp(pc = true) }
        DialogHost.tab(R.id.webrtc_mirror_fragment)
        DialogHost.idle(1100)
        DialogHost.fragments().filterIsInstance<WebRTCMirrorFragment>().single().binding!!.fragmentMirroringWarningAcceptBtn.performClick()
        DialogHost.idle()
        // Accepting the mirroring warning shows guide type 31. Its empty second text gives the
        // "||" in the expected string.
        val guide = shown(31)
        assertEquals(s(R.string.mirroring_keyboard_dialog_text) + "||" + s(R.string.do_not_show_again) + "|" + s(R.string.ok_btn), text(guide))
        // Tapping the checkbox's text ticks the box.
        click(guide, R.id.checkbox_text)
        assertTrue(guide.binding!!.checkbox.isChecked)
        val started = DialogHost.hear("START_MIRRORING")
        // With the box ticked, OK sends START_MIRRORING once, closes the guide and stores
        // KEY_KEYBOARD_GUIDE as false.
        click(guide, R.id.ok_button_frame)
        assertEquals(1, started.events.size)
        assertFalse(guide.isAdded)
        assertFalse(AppPrefs.getInstance()!!.getBooleanPref(main, "KEY_KEYBOARD_GUIDE", true))
    }
}
