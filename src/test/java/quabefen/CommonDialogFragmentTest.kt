/*
 * Robolectric tests that launch the app through DialogHost, bring it into a state by prefs, posted
 * events, broadcasts, intents or clicks, and then wait for a showing CommonDialogFragment of an
 * expected type. Each dialog is checked through its visible texts joined by '|', its cancelability
 * and what its buttons start or change. The helpers s, shown and started keep these checks short.
 * Each test starts the app itself, and stop tears it down after every test.
 */
package quabefen

import android.Manifest
import android.app.Application
import android.content.Intent
import android.net.wifi.WifiManager
import android.provider.Settings
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.photosync.dao.HistoryEntry
import app.photosync.dao.ImageFile
import app.photosync.dao.MediaFileInfo
import com.lge.photosync.database.HistoryDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import com.lge.photosync.ui.MainActivity
import stubs.media.MediaStoreStandIn
import stubs.play.ShadowAppUpdateManagerFactory
import stubs.start.AppHost
import com.lge.photosync.R
import com.lge.photosync.database.ImageSyncManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import quabefen.DialogHost.click
import quabefen.DialogHost.main
import quabefen.DialogHost.open
import quabefen.DialogHost.post
import quabefen.DialogHost.start
import quabefen.DialogHost.text

/** CommonDialogFragment's messages, each shown by the part of the app that shows it. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CommonDialogFragmentTest {
    /**
     * Unregisters listeners, cancels work and clears static state, so nothing of one test is met
     * in the next.
     */
    @After fun stop() = DialogHost.stop()

    /**
     * Formats a string resource through the activity, so the expected texts match the app's locale
     * and arguments.
     */
    private fun s(id: Int, vararg args: Any) = main.getString(id, *args)
    /**
     * singleOrNull gives null both when no dialog of the type shows and when two do, so a
     * duplicate also makes the wait fail after 30 s.
     */
    private fun shown(type: Int) = DialogHost.until { open<CommonDialogFragment>().singleOrNull { it.type == type } }
    /**
     * Consumes the recorded start, so successive calls return the activities in the order they
     * were started.
     */
    private fun started() = shadowOf(main).nextStartedActivity

    @Test
    fun theIntegrityWarningEndsTheApp() {
        // Without setUp's prefs, the only dialog expected is the integrity warning.
        start()
        val warning = open<CommonDialogFragment>().single()
        assertEquals(11, warning.type)
        assertFalse(warning.isCancelable)
        assertEquals(s(R.string.dialog_abnormal_app_warning_text) + "|" + s(R.string.ok_btn), text(warning))
        // click first moves the clock 1100 ms past the debounce, then taps, then idles.
        click(warning, R.id.ok_button_frame)
        assertTrue(main.isFinishing)
    }

    @Test
    fun eachMessageShowsItsTextAndButtons() {
        // The prefs go in before launch, so the app starts as registered with a PC.
        start { DialogHost.setUp(pc = true) }
        DialogHost.tab(R.id.setting_fragment)
        val ok = s(R.string.ok_btn)
        val both = s(R.string.cancel_btn) + "|" + ok
        val pc = "PC stand-in"
        // One queued image; every case below asserts afterwards that the queue is empty, so each
        // event must leave it cleared.
        val pending = { ImageSyncManager.instance.pendingImages.add(ImageFile("a.jpg", "content://a", null, 1, 1, null, 0)) }
        // event to the settings screen or MainActivity, what is pending then, the type shown and its texts
        val cases = listOf(
            Triple({ pending(); post("SEND_FILE_FAIL") }, 7, s(R.string.send_fail_different_wifi) + "|" + both),
            Triple({ pending(); post("SEND_FILE_FAIL_BUSY") }, 26, s(R.string.send_fail_pc_busy) + "|" + ok),
            Triple({ pending(); post("SYNC_REJECTED") }, 27, s(R.string.backup_fail_rejected) + "|" + ok),
            Triple({ post("SEND_FILE_SUCCESS") }, 4, s(R.string.share_picture, 0) + "|" + pc + "|" + ok),
            Triple({ post("REGISTER_FAIL", "REGISTER_FAIL" to "timeout") }, 6,
                s(R.string.app_name) + "|" + s(R.string.connection_fail_different_wifi) + " [timeout]|" + both),
            Triple({ post("REGISTER_FAIL", "REGISTER_FAIL" to "REGISTER_OVER_LIMIT") }, 22, s(R.string.connection_fail_over_limit) + "|" + ok),
            Triple({ post("SEND_THUMBNAIL_FILE_SUCCESS") }, 15, s(R.string.send_thumbnail_complete, 0) + "|" + pc + "|" + ok),
            Triple({ post("QUABEFEN_RECEIVE_COMPLETE", "receiveFiles" to "3", "pcName" to "P") }, 23,
                s(R.string.app_name) + "|" + s(R.string.receive_file_complete_msg, 3) + "|P|" + ok),
            Triple({ post("QUABEFEN_RECEIVE_COMPLETE", "receiveFiles" to "0", "pcName" to "P") }, 25, s(R.string.receive_file_fail_msg) + "|P|" + ok),
            Triple({ post("REQUEST_NOTIFICATION_PERMISSION") }, 35,
                s(R.string.app_name) + "|" + s(R.string.notification_service_need_permission) + "|" + s(R.string.cancel_btn) + "|" + s(R.string.go_to_setting)),
            Triple({ post("REGISTER_SUCCESS") }, 3, s(R.string.app_name) + "|" + s(R.string.connection_success_pc) + "|" + pc + "|" + ok),
        )
        // Cases run in order on one activity; each dialog is dismissed and the looper idled, so
        // the next shown() finds only the new one.
        for ((show, type, texts) in cases) {
            show()
            val dialog = shown(type)
            assertEquals("type $type", texts, text(dialog))
            assertTrue(ImageSyncManager.instance.pendingImages.isEmpty())
            dialog.dismiss()
            DialogHost.idle()
        }
    }

    @Test
    fun theButtonsOpenTheSettingsTheyNameAndNotificationsAreAskedFor() {
        start { DialogHost.setUp() }
        DialogHost.tab(R.id.setting_fragment)
        post("REGISTER_FAIL", "REGISTER_FAIL" to "x")
        // A REGISTER_FAIL with any other reason also gives type 6.
        val wifi = shown(6)
        click(wifi, R.id.ok_button_frame)
        assertEquals(Settings.ACTION_WIFI_SETTINGS, started().action)
        // The dialog outlives its OK click, so Cancel on the same dialog is what closes it.
        click(wifi, R.id.cancel_button_frame)
        assertFalse(wifi.isAdded)

        post("REQUEST_NOTIFICATION_PERMISSION")
        val notifications = shown(35)
        assertFalse(notifications.isCancelable)
        click(notifications, R.id.ok_button_frame)
        // The notification settings are opened for this package.
        val intent = started()
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.action)
        assertEquals(main.packageName, intent.getStringExtra(Settings.EXTRA_APP_PACKAGE))
        assertFalse(notifications.isAdded)
    }

    @Test
    fun theNetworkNoticeOpensWifiThenBluetoothSettingsThenCloses() {
        start { DialogHost.setUp() }
        // Wi-Fi turning off alone brings up the network notice.
        main.sendBroadcast(Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED))
        DialogHost.idle()
        val notice = shown(29)
        assertFalse(notice.isCancelable)
        assertEquals(s(R.string.app_name) + "|" + s(R.string.dialog_notice_network) + "|" + s(R.string.cancel_btn) + "|" + s(R.string.ok_btn), text(notice))
        // The same OK button steps through Wi-Fi settings, then Bluetooth settings, then closes
        // the dialog.
        click(notice, R.id.ok_button_frame)
        assertEquals(Settings.ACTION_WIFI_SETTINGS, started().action)
        click(notice, R.id.ok_button_frame)
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, started().action)
        click(notice, R.id.ok_button_frame)
        assertFalse(notice.isAdded)
    }

    @Test
    fun refusedPermissionsAreExplainedAndLeadToTheAppsSettings() {
        start()
        // A rationale to show for CAMERA makes the permission count as refused before.
        shadowOf(main.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        // Clock moved past the debounce before the permission screen's OK is tapped.
        DialogHost.idle(1100)
        main.findViewById<View>(R.id.ok_button).performClick()
        DialogHost.idle()
        val rationale = shown(9)
        assertFalse(rationale.isCancelable)
        click(rationale, R.id.ok_button_frame)
        val intent = started()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        assertEquals("package:" + main.packageName, intent.dataString)
    }

    @Test
    fun anOfferedUpdateLeadsToTheStoreListing() {
        // The update is offered before launch, so the app finds it on start.
        start { ShadowAppUpdateManagerFactory.manager(AppHost.context()).setUpdateAvailable(1203) }
        val update = shown(21)
        assertEquals(s(R.string.update_text) + "|" + s(R.string.cancel_btn) + "|" + s(R.string.ok_btn), text(update))
        click(update, R.id.ok_button_frame)
        // OK opens the store listing of this package.
        assertEquals("market://details?id=" + main.packageName, started().dataString)
    }

    @Test
    fun aSyncWithNothingNewWaitsThenSaysSoAndLeadsToTheHistory() {
        start { DialogHost.setUp(pc = true) }
        DialogHost.tab(R.id.setting_fragment)
        DialogHost.idle(1100)
        main.findViewById<View>(R.id.setting_auto_sync_row).performClick()
        val nothing = shown(8)
        // The waiting dialog is already gone, so it is found in seen, which holds its text from
        // when it resumed; single requires exactly one type-28 dialog.
        assertEquals(s(R.string.ready_to_send), DialogHost.seen.single { (it.first as? CommonDialogFragment)?.type == 28 }.second)
        assertEquals(s(R.string.no_files_to_sync_text) + "|" + s(R.string.ok_btn), text(nothing))
        click(nothing, R.id.ok_button_frame)
        // OK navigates to the history screen.
        assertEquals(R.id.history, main.getNavController().currentDestination!!.id)
    }

    @Test
    fun theHistoryGoesRowByRowAfterALongPressOrAllAfterAsking() {
        start { DialogHost.setUp(pc = true) }
        val db = HistoryDatabase.getInstance(main)!!
        // The same address setUp(pc = true) stores, so the history belongs to the registered PC.
        val mac = "02:00:00:00:00:01"
        // Counts the PC's history rows off the main thread, as Room requires.
        val rows = { runBlocking(Dispatchers.IO) { db.getDataDao().findByPcUuid(mac).size } }
        runBlocking(Dispatchers.IO) {
            db.getDataDao().insert(HistoryEntry(1000, mac, 2, 0), HistoryEntry(2000, mac, 2, 0))
            db.getHistoryDao().saveAll(MediaFileInfo("image/jpeg", 1, "content://a", "a.jpg", 1000, true), MediaFileInfo("image/jpeg", 2, "content://b", "b.jpg", 2000, true))
        }
        DialogHost.tab(R.id.setting_fragment)
        DialogHost.idle(1100)
        main.findViewById<View>(R.id.history_row).performClick()
        // Waits for the first row, then long-presses its balloon to open the row's popup.
        DialogHost.until { main.findViewById<RecyclerView>(R.id.history_recyclerview)?.getChildAt(0) }.findViewById<View>(R.id.send_balloon).performLongClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.performClick()
        // takeIf keeps until waiting until the count drops below two; exactly one row must remain.
        assertEquals(1, DialogHost.until { rows().takeIf { it < 2 } })

        main.findViewById<Toolbar>(R.id.actionbar).menu.findItem(R.id.action_delete).actionView!!.performClick()
        DialogHost.idle()
        val ask = shown(13)
        // The question names the stored PC name twice.
        assertEquals(s(R.string.delete_history, "PC stand-in", "PC stand-in") + "|" + s(R.string.no_btn) + "|" + s(R.string.yes_btn), text(ask))
        click(ask, R.id.ok_button_frame)
        // After Yes, the wait ends only when no row is left.
        assertEquals(0, DialogHost.until { rows().takeIf { it < 1 } })
    }

    @Test
    fun filesSharedToTheAppAreSentOnlyWhenConfirmed() {
        start {
            DialogHost.setUp(pc = true)
            DialogHost.ble()
            // Grants the permissions that MainActivity lists for API 33, read from a new instance.
            shadowOf(AppHost.context() as Application).grantPermissions(*MainActivity().permissionsApi33)
        }
        val photo = MediaStoreStandIn.install().add("shared.jpg", "image/jpeg", ByteArray(4), 1)
        // Each share reaches the running activity by pause, new intent and resume, then waits for
        // the confirmation dialog.
        val share = {
            DialogHost.newIntent(Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, photo))
            shown(16)
        }
        val ask = share()
        assertEquals(s(R.string.shared_confirm, 1) + "|" + s(R.string.cancel_btn) + "|" + s(R.string.ok_btn), text(ask))
        // The shared file waits in the pending queue until the user answers.
        assertEquals(listOf("shared.jpg"), ImageSyncManager.instance.pendingImages.map { it.name })
        click(ask, R.id.ok_button_frame)
        // OK enqueues exactly one TRANSFER job, with ACTION 24.
        assertEquals(listOf(24), DialogHost.actions("TRANSFER"))

        // Cancelling the second share clears the queue; actions counts every job since start, so
        // an unchanged list means no new job.
        share().dialog!!.cancel()
        DialogHost.idle()
        assertTrue(ImageSyncManager.instance.pendingImages.isEmpty())
        assertEquals(listOf(24), DialogHost.actions("TRANSFER"))
    }
}
