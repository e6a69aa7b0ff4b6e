package com.lge.photosync.ui.fragment

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.lge.photosync.R
import com.lge.photosync.TalnoLiaApplication
import com.lge.photosync.protocol.bluetooth.BluetoothLeService
import com.lge.photosync.service.SyncWorker
import com.lge.photosync.ui.MainActivity
import com.lge.photosync.ui.fragment.Screens.prefs
import com.lge.photosync.ui.fragment.Screens.tap
import com.lge.photosync.ui.fragment.Screens.until
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import quabefen.CommonDialogFragment
import quabefen.SettingDialog
import quabefen.WorkerDialog
import stubs.media.MediaStoreStandIn
import stubs.pc.PcHost

/** [15] The settings screen and the device-name screen, opened from the settings tab. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SettingScreensTest {
    private lateinit var media: MediaStoreStandIn

    private fun settings(pc: PcHost?): Pair<MainActivity, SettingFragment> {
        val activity = Screens.start(pc) { media = MediaStoreStandIn.install() }
        tap(activity.findViewById(R.id.setting_fragment))
        return activity to Screens.current(activity) as SettingFragment
    }

    private fun dialog(activity: MainActivity, type: Int) =
        Screens.fragments(activity).lastOrNull { (it as? WorkerDialog)?.type == type || (it as? CommonDialogFragment)?.type == type }

    private fun sent(pc: PcHost) = pc.received.map { it.fileName.toString() }.sorted()

    @Test
    fun settingsShowThePcAndStoreTheSwitches() {
        PcHost().start().use { pc ->
            val (activity, settings) = settings(pc)
            val after = settings.binding!!.afterBinding
            assertEquals(View.VISIBLE, after.root.visibility)
            assertEquals(pc.name, after.pcNameValue.text.toString())
            assertEquals(PcHost.HOST, after.pcIpValue.text.toString())
            val service = BluetoothLeService.instance!!
            until("advertising") { service.isAdvertising }
            // receiving off: stored, and the phone stops advertising itself to nearby devices
            tap(after.quabefenSwitch)
            assertFalse(prefs().isReceiveEnabled(activity))
            assertFalse(service.isAdvertising)
            tap(after.sendOriginalSwitch)
            assertTrue(prefs().isSendOriginal(activity))
            // the clipboard row shows for a PC of gRPC version 2
            assertEquals(View.VISIBLE, after.clipboardRow.visibility)
            tap(after.clipboardSwitch)
            assertTrue(prefs().getBooleanPref(activity, "key_clipboard_enable", false))
        }
    }

    @Test
    fun editNameSavesItAndTellsThePc() {
        PcHost().start().use { pc ->
            val (activity, settings) = settings(pc)
            tap(settings.binding!!.afterBinding.nameEditBtn)
            val edit = Screens.current(activity) as EditFragment
            val binding = edit.binding!!
            assertEquals("Phone", binding.nameEditText.text.toString())
            binding.nameEditText.setText("   ")
            assertFalse(binding.okButton.isEnabled)
            binding.nameEditText.setText("Living room")
            assertEquals("11/30", binding.nameCountText.text.toString())
            assertTrue(binding.okButton.isEnabled)
            tap(binding.okButton)
            assertEquals("Living room", prefs().getDeviceName(activity))
            until("the new name at the PC") { pc.hub.received.lastOrNull { it.target == "DeviceName" }?.arguments?.get(1)?.asString == "Living room" }
            val back = Screens.current(activity) as SettingFragment
            assertEquals("Living room", back.binding!!.afterBinding.mobileNameValue.text.toString())
        }
    }

    @Test
    fun resetUnregistersFromThePc() {
        PcHost().start().use { pc ->
            val (activity, settings) = settings(pc)
            tap(settings.binding!!.afterBinding.resetRow)
            tap(dialog(activity, 1)!!.requireView().findViewById(R.id.ok_button_frame))
            assertTrue(pc.hub.await("UnregisterDevice", 10000) != null)
            assertFalse(prefs().isConnected(activity))
            assertTrue(dialog(activity, 30) != null)
            assertEquals(View.VISIBLE, settings.binding!!.beforeBinding.root.visibility)
        }
    }

    @Test
    fun autoSyncSendsTheNewPhotosAfterTheConfirmation() {
        PcHost().start().use { pc ->
            val (activity, settings) = settings(pc)
            media.add("a.jpg", "image/jpeg", ByteArray(2000) { 1 }, 1_700_000_000)
            media.add("b.mp4", "video/mp4", ByteArray(3000) { 2 }, 1_700_000_100)
            tap(settings.binding!!.afterBinding.autoSyncRow)
            // "sync now" gathers the photos not yet sent and asks first (WorkerDialog 14)
            until("the confirmation") { dialog(activity, 14) != null }
            tap(dialog(activity, 14)!!.requireView().findViewById(R.id.ok_button_frame))
            until("the photos at the PC") { sent(pc) == listOf("a.jpg", "b.mp4") }
            until("the sync's end (dialog 4)") { dialog(activity, 4) != null }
            // a second sync finds nothing new (dialog 8)
            until("the sync to end") { transfers(activity).all { it.state.isFinished } }
            tap(settings.binding!!.afterBinding.autoSyncRow)
            until("nothing new") { dialog(activity, 8) != null }
        }
    }

    private fun transfers(activity: MainActivity) = WorkManager.getInstance(activity).getWorkInfosByTag("TRANSFER").get()

    @Test
    fun syncNowFromThePcSendsWithoutAsking() {
        PcHost().start().use { pc ->
            val activity = Screens.start(pc) { media = MediaStoreStandIn.install() }
            media.add("a.jpg", "image/jpeg", ByteArray(2000) { 1 }, 1_700_000_000)
            // the PC's "sync now" push runs ACTION 3, which hands ACTION_SYNC_NOW to the screen
            WorkManager.getInstance(activity).enqueue(OneTimeWorkRequest.Builder(SyncWorker::class.java)
                .setInputData(Data.Builder().putInt("ACTION", 3).build()).build())
            until("the settings screen") { Screens.current(activity) is SettingFragment }
            until("the photo at the PC") { sent(pc) == listOf("a.jpg") }
            until("the sync's end (dialog 4)") { dialog(activity, 4) != null }
        }
    }

    @Test
    fun qrScanRegistersWithThePc() {
        PcHost().start().use { pc ->
            val (activity, settings) = settings(null)
            assertEquals(View.VISIBLE, settings.binding!!.beforeBinding.root.visibility)
            tap(settings.binding!!.beforeBinding.connectToPcButton)
            // the scanner reads the PC's registration code
            val scan = shadowOf(activity).nextStartedActivityForResult
            val result = Intent("com.google.zxing.client.android.SCAN").putExtra("SCAN_RESULT", pc.registrationText())
            shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, result)
            until("the waiting dialog") { dialog(activity, 5) != null }
            until("the registration") { Screens.current(activity) is QuabeFenFragment }
            assertTrue(prefs().isConnected(activity))
            assertEquals(pc.name, prefs().getPcName(activity))
            assertEquals(1, pc.devices.size)
            assertTrue(dialog(activity, 3) != null)
        }
    }

    @Test
    fun hiddenMenuOpensWithTapsAndCode() {
        PcHost().start().use { pc ->
            val (activity, settings) = settings(pc)
            val after = settings.binding!!.afterBinding
            repeat(10) { after.mobileNameTitle.performClick() }
            assertEquals(View.GONE, after.hiddenmenuRow.visibility)
            after.mobileNameTitle.performClick()
            assertEquals(View.VISIBLE, after.hiddenmenuInputPasswordMenu.visibility)
            val code = after.hiddenmenuInputPasswordTitle
            code.setText("123456")
            code.onEditorAction(EditorInfo.IME_ACTION_DONE)
            assertEquals(View.GONE, after.hiddenmenuSendMenu.visibility)
            code.setText("870515")
            code.onEditorAction(EditorInfo.IME_ACTION_DONE)
            assertTrue(after.hiddenmenuExtractMenu.isShown && after.hiddenmenuSendMenu.isShown && after.hiddenmenuCloseMenu.isShown)
            // the log goes out by e-mail, with Downloads/talnolia.log attached
            tap(after.hiddenmenuSendMenu)
            val chooser = shadowOf(activity).nextStartedActivity
            val mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            assertEquals(Intent.ACTION_SEND, mail.action)
            assertTrue(mail.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri::class.java).toString().endsWith("/talnolia.log"))
        }
    }

    @Test
    fun aboutOpensTheSettingDialog() {
        PcHost().start().use { pc ->
            val (activity, _) = settings(pc)
            val toolbar = activity.findViewById<Toolbar>(R.id.actionbar)
            tap(toolbar.menu.findItem(R.id.action_setting).actionView!!)
            assertTrue(Screens.fragments(activity).any { it is SettingDialog })
        }
    }
}
