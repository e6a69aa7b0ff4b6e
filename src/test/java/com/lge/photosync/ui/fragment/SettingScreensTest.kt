/*
 * Drives the settings, device-name and PC-search screens end to end against a PcHost started in
 * each test, launching the app through Screens.start and ending it in the @After close. The
 * settings and search helpers install MediaStoreStandIn before launch, so photos added later
 * through media are the ones the sync tests send. Dialogs are found by their type among every
 * fragment at any depth. Results are checked both on screen and on the PC side (received files and
 * hub messages), polling with until because the app's work runs off the test thread.
 */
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
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowToast
import app.chat.SearchResultAdapter
import app.chat.SearchResultAdapter2
import android.os.Environment
import android.os.Looper
import java.io.File
import java.nio.file.Files
import quabefen.CommonDialogFragment
import quabefen.QuabeFenReceiveFragment
import quabefen.SettingDialog
import quabefen.WorkerDialog
import stubs.media.MediaStoreStandIn
import stubs.pc.PcHost

/** [15] The settings screen and the device-name screen, opened from the settings tab; the search on the PC, from its tab. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SettingScreensTest {
    /**
     * Set only by the before-launch hook passed to Screens.start, so a test must start the app
     * before it adds photos.
     */
    private lateinit var media: MediaStoreStandIn

    /**
     * Runs after every test, failing ones included, so the next start finds no activity, work or
     * singletons left over; Screens.close returns at once when nothing was started.
     */
    @After
    fun close() = Screens.close()

    /**
     * With pc null the app stays unregistered and shows the before-binding layout; otherwise
     * Screens.start registers the phone before returning.
     */
    private fun settings(pc: PcHost?): Pair<MainActivity, SettingFragment> {
        val activity = Screens.start(pc) { media = MediaStoreStandIn.install() }
        // tap idles the main looper before and after the click, so the navigation has happened by
        // the time current is read.
        tap(activity.findViewById(R.id.setting_fragment))
        return activity to Screens.current(activity) as SettingFragment
    }

    /**
     * Takes the last match when several dialogs of a type are stacked; null when none shows, which
     * lets tests wait both for a dialog to appear and for one to go, as with type 37.
     */
    private fun dialog(activity: MainActivity, type: Int) =
        Screens.fragments(activity).lastOrNull { (it as? WorkerDialog)?.type == type || (it as? CommonDialogFragment)?.type == type }

    /**
     * Sorted so arrival order does not matter: b.mp4 arriving before a.jpg still gives [a.jpg,
     * b.mp4].
     */
    private fun sent(pc: PcHost) = pc.received.map { it.fileName.toString() }.sorted()

    @Test
    fun settingsShowThePcAndStoreTheSwitches() {
        PcHost().start().use { pc ->
            val (activity, settings) = settings(pc)
            // afterBinding is the layout for a registered phone; beforeBinding is the one the
            // reset and QR tests expect without a PC.
            val after = settings.binding!!.afterBinding
            assertEquals(View.VISIBLE, after.root.visibility)
            assertEquals(pc.name, after.pcNameValue.text.toString())
            assertEquals(PcHost.HOST, after.pcIpValue.text.toString())
            val service = BluetoothLeService.instance!!
            // Advertising starts asynchronously, so waiting for it first keeps the later
            // assertFalse from passing only because advertising had not begun yet.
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
            // Opens EditFragment as the current destination, which the next line casts to.
            tap(settings.binding!!.afterBinding.nameEditBtn)
            val edit = Screens.current(activity) as EditFragment
            val binding = edit.binding!!
            assertEquals("Phone", binding.nameEditText.text.toString())
            // A name of spaces only leaves OK disabled.
            binding.nameEditText.setText("   ")
            assertFalse(binding.okButton.isEnabled)
            // 36 characters typed, the counter reads 30/30, so 30 is the cap; "Living room" has 11
            // characters, hence 11/30.
            binding.nameEditText.setText("x".repeat(36))
            assertEquals("30/30", binding.nameCountText.text.toString())
            binding.nameEditText.setText("Living room")
            assertEquals("11/30", binding.nameCountText.text.toString())
            assertTrue(binding.okButton.isEnabled)
            tap(binding.okButton)
            assertEquals("Living room", prefs().getDeviceName(activity))
            // The PC learns the name from a DeviceName hub message whose second argument is the
            // name; lastOrNull checks the newest such message.
            until("the new name at the PC") { pc.hub.received.lastOrNull { it.target == "DeviceName" }?.arguments?.get(1)?.asString == "Living room" }
            // After OK the app is back on the settings screen, whose row shows the saved name.
            val back = Screens.current(activity) as SettingFragment
            assertEquals("Living room", back.binding!!.afterBinding.mobileNameValue.text.toString())
        }
    }

    @Test
    fun resetUnregistersFromThePc() {
        PcHost().start().use { pc ->
            val (activity, settings) = settings(pc)
            tap(settings.binding!!.afterBinding.resetRow)
            // The reset row first asks with a dialog of type 1; its OK frame starts the
            // unregistration.
            tap(dialog(activity, 1)!!.requireView().findViewById(R.id.ok_button_frame))
            // await gives the hub's UnregisterDevice call, or null after 10 s, so non-null means
            // the PC was told.
            assertTrue(pc.hub.await("UnregisterDevice", 10000) != null)
            assertFalse(prefs().isConnected(activity))
            // Afterwards a type 30 dialog shows and the screen switches to its unregistered
            // layout.
            assertTrue(dialog(activity, 30) != null)
            assertEquals(View.VISIBLE, settings.binding!!.beforeBinding.root.visibility)
        }
    }

    @Test
    fun autoSyncSendsTheNewPhotosAfterTheConfirmation() {
        PcHost().start().use { pc ->
            val (activity, settings) = settings(pc)
            // A photo and a video, so both media kinds take part in the sync.
            media.add("a.jpg", "image/jpeg", ByteArray(2000) { 1 }, 1_700_000_000)
            media.add("b.mp4", "video/mp4", ByteArray(3000) { 2 }, 1_700_000_100)
            tap(settings.binding!!.afterBinding.autoSyncRow)
            // "sync now" gathers the photos not yet sent and asks first (WorkerDialog 14)
            until("the confirmation") { dialog(activity, 14) != null }
            tap(dialog(activity, 14)!!.requireView().findViewById(R.id.ok_button_frame))
            // Waits until exactly these two names are at the PC, in any arrival order.
            until("the photos at the PC") { sent(pc) == listOf("a.jpg", "b.mp4") }
            until("the sync's end (dialog 4)") { dialog(activity, 4) != null }
            // a second sync finds nothing new (dialog 8)
            until("the sync to end") { transfers(activity).all { it.state.isFinished } }
            tap(settings.binding!!.afterBinding.autoSyncRow)
            until("nothing new") { dialog(activity, 8) != null }
        }
    }

    /**
     * get blocks on the work-info future; all on an empty list is true, so the wait also ends when
     * no transfer was queued.
     */
    private fun transfers(activity: MainActivity) = WorkManager.getInstance(activity).getWorkInfosByTag("TRANSFER").get()

    @Test
    fun syncNowFromThePcSendsWithoutAsking() {
        PcHost().start().use { pc ->
            val activity = Screens.start(pc) { media = MediaStoreStandIn.install() }
            media.add("a.jpg", "image/jpeg", ByteArray(2000) { 1 }, 1_700_000_000)
            // the PC's "sync now" push runs ACTION 3, which hands ACTION_SYNC_NOW to the screen
            WorkManager.getInstance(activity).enqueue(OneTimeWorkRequest.Builder(SyncWorker::class.java)
                .setInputData(Data.Builder().putInt("ACTION", 3).build()).build())
            // ACTION 3 leads the app to the settings screen, where the sync runs without the type
            // 14 confirmation that the row tap needs.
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
            // Dialog 5 shows while registration is pending; after it the app goes home and shows
            // dialog 3.
            until("the waiting dialog") { dialog(activity, 5) != null }
            until("the registration") { Screens.current(activity) is QuabeFenFragment }
            assertTrue(prefs().isConnected(activity))
            assertEquals(pc.name, prefs().getPcName(activity))
            // A single device on the PC's list shows the scan registered the phone once.
            assertEquals(1, pc.devices.size)
            assertTrue(dialog(activity, 3) != null)
        }
    }

    @Test
    fun hiddenMenuOpensWithTapsAndCode() {
        PcHost().start().use { pc ->
            val (activity, settings) = settings(pc)
            val after = settings.binding!!.afterBinding
            // Ten taps on the name title leave the hidden menu closed; only the eleventh opens the
            // code field.
            repeat(10) { after.mobileNameTitle.performClick() }
            assertEquals(View.GONE, after.hiddenmenuRow.visibility)
            after.mobileNameTitle.performClick()
            assertEquals(View.VISIBLE, after.hiddenmenuInputPasswordMenu.visibility)
            val code = after.hiddenmenuInputPasswordTitle
            // A wrong code leaves the send action hidden; only the code entered next shows the
            // extract, send and close actions.
            code.setText("123456")
            code.onEditorAction(EditorInfo.IME_ACTION_DONE)
            assertEquals(View.GONE, after.hiddenmenuSendMenu.visibility)
            code.setText("870515")
            code.onEditorAction(EditorInfo.IME_ACTION_DONE)
            assertTrue(after.hiddenmenuExtractMenu.isShown && after.hiddenmenuSendMenu.isShown && after.hiddenmenuCloseMenu.isShown)
            // extracting ends (logcat can't run here) and leaves the log actions free again
            tap(after.hiddenmenuExtractMenu)
            // The extraction ends asynchronously and announces it with this toast, so the test
            // waits for the toast.
            until("the extraction's end") { ShadowToast.getTextOfLatestToast() == "Extract logs completed!" }
            assertFalse("the log actions stay busy after the extraction", TalnoLiaApplication.isAdvertising)
            // the log goes out by e-mail, with Downloads/talnolia.log attached
            tap(after.hiddenmenuSendMenu)
            // Sending starts a chooser whose EXTRA_INTENT is the ACTION_SEND mail, its stream
            // ending in the log file's name.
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
            // The about entry is the toolbar item's action view, so the tap goes to that view.
            tap(toolbar.menu.findItem(R.id.action_setting).actionView!!)
            assertTrue(Screens.fragments(activity).any { it is SettingDialog })
        }
    }

    /** The search tab, against a PC whose program (version 3) announces that it offers the search. */
    private fun search(pc: PcHost): Pair<MainActivity, IncomingFragment> {
        // The search tab depends on what the PC reports: wait for its stored version, have the PC
        // send PCDeviceName, then wait for KEY_SUPPORT_GRAMCHAT before opening the tab.
        val activity = Screens.start(pc) { media = MediaStoreStandIn.install() }
        until("the PC's version") { prefs().getStringPref(activity, "KEY_PC_APP_VERSION") == pc.version }
        pc.hub.send("PCDeviceName", pc.name, 0, true)
        until("the PC's features") { prefs().getBoolean(activity, "KEY_SUPPORT_GRAMCHAT", false) }
        tap(activity.findViewById(R.id.incoming_fragment))
        return activity to Screens.current(activity) as IncomingFragment
    }

    /**
     * Version 3.0.0 is set before start so the PC announces it; each file has 3000 bytes that
     * depend on its name's length, e.g. cat1.jpg (8 characters) begins 8, 9, 10.
     */
    private fun offering(vararg names: String) = PcHost().apply { version = "3.0.0" }.start().also { pc ->
        names.forEach { Files.write(pc.folder.resolve(it), ByteArray(3000) { i -> (i + it.length).toByte() }) }
    }

    /** Types the keyword and presses the keyboard's search key. */
    private fun find(incoming: IncomingFragment, keyword: String) {
        assertTrue(incoming.binding!!.keywordEditText.isShown)
        incoming.binding!!.keywordEditText.setText(keyword)
        // The search starts from the keyboard's search action, not a button.
        incoming.binding!!.keywordEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /**
     * Null while another adapter is shown, such as the photo tab's SearchResultAdapter2, so list
     * comparisons fail until the file results are in.
     */
    private fun found(incoming: IncomingFragment) = (incoming.binding!!.resultList.adapter as? SearchResultAdapter)?.items?.map { it.fileName }

    @Test
    fun searchListsThePcFilesAndKeepsTheKeywords() {
        offering("cat1.jpg", "cat2.txt", "dog.jpg").use { pc ->
            val (activity, incoming) = search(pc)
            assertEquals(activity.getString(R.string.incoming_guide_text), incoming.binding!!.helpText.text.toString())
            find(incoming, "dog")
            // Results are the PC files whose names contain the keyword: dog finds only dog.jpg,
            // cat finds cat1.jpg and cat2.txt.
            until("the dog") { found(incoming) == listOf("dog.jpg") }
            find(incoming, "cat")
            until("the cats") { found(incoming) == listOf("cat1.jpg", "cat2.txt") }
            assertTrue(incoming.binding!!.resultList.isShown)
            // Recent keywords are newest first: after dog then cat the list is cat, dog.
            assertEquals(listOf("cat", "dog"), prefs().getRecentKeywords(activity))
            // the field's focus lists the recent keywords; a row's delete icon forgets that keyword
            incoming.binding!!.keywordEditText.requestFocus()
            val recent = incoming.binding!!.recentKeywordList
            until("the recent keywords") { recent.findViewHolderForAdapterPosition(1) != null }
            // Position 0 is the newest keyword, cat, so deleting it leaves only dog.
            tap(recent.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.delete_keyword))
            assertEquals(listOf("dog"), prefs().getRecentKeywords(activity))
            assertEquals(1, recent.adapter!!.itemCount)
        }
    }

    @Test
    fun thePhotoTabShowsTheFoundPhotos() {
        offering("cat1.jpg", "cat2.jpg", "dog.jpg").use { pc ->
            val (activity, incoming) = search(pc)
            find(incoming, "cat")
            until("the cats") { found(incoming) == listOf("cat1.jpg", "cat2.jpg") }
            incoming.binding!!.tabLayout.getTabAt(1)!!.select()
            // Waits until both photos are in and no type 37 dialog remains before reading the
            // items.
            until("the photos") { (incoming.binding!!.resultList.adapter as SearchResultAdapter2).items.size == 2 && dialog(activity, 37) == null }
            val photos = (incoming.binding!!.resultList.adapter as SearchResultAdapter2).items
            assertEquals(listOf("cat1.jpg", "cat2.jpg"), photos.map { it.fileName })
            // The first photo's bytes equal the PC file's, so the tab carries the contents, not
            // only the names.
            assertTrue(photos[0].data!!.contentEquals(Files.readAllBytes(pc.folder.resolve("cat1.jpg"))))
            assertTrue(incoming.binding!!.resultLayout.isShown)
        }
    }

    @Test
    fun theChosenResultsComeIntoDownloads() {
        offering("cat1.jpg", "cat2.txt").use { pc ->
            val (activity, incoming) = search(pc)
            find(incoming, "cat")
            until("the cats") { found(incoming) == listOf("cat1.jpg", "cat2.txt") }
            // The select button chooses every result, so the counter is the format string filled
            // with 2.
            tap(incoming.binding!!.selectButton)
            assertEquals(String.format(activity.getString(R.string.incoming_num_of_select), 2), incoming.binding!!.selectedCountText.text.toString())
            // get files: the receive screen opens (at once: it closes itself when the files are in)
            incoming.binding!!.deleteAllButton.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(Screens.fragments(activity).any { it is QuabeFenReceiveFragment })
            // Files land in a Downloads folder named after the PC, and each must match the PC's
            // bytes.
            val downloads = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), pc.name)
            until("the files in Downloads") {
                listOf("cat1.jpg", "cat2.txt").all { File(downloads, it).isFile && File(downloads, it).readBytes().contentEquals(Files.readAllBytes(pc.folder.resolve(it))) }
            }
        }
    }

    @Test
    fun anUnansweredSearchTimesOutThenRetriesAndBackReturnsToTheHelp() {
        offering("cat1.jpg").use { pc ->
            val (activity, incoming) = search(pc)
            // With answerSearch off, the hub records KeywordSearch but sends back no result.
            pc.hub.answerSearch = false
            find(incoming, "cat")
            assertTrue(pc.hub.await("KeywordSearch", 10000) != null)
            // no answer in 10 s: the search failed, with a retry button
            until("the timeout") { incoming.state == 6 }
            assertEquals(activity.getString(R.string.incoming_fail_msg), incoming.binding!!.helpText.text.toString())
            assertTrue(incoming.binding!!.retryButton.isShown)
            pc.hub.answerSearch = true
            tap(incoming.binding!!.retryButton)
            // After the retry the result is in and the state is 1; back then returns to state 0
            // with the guide text, the help layout and an empty field.
            until("the cat") { found(incoming) == listOf("cat1.jpg") && incoming.state == 1 }
            tap(incoming.binding!!.backButton)
            assertEquals(0, incoming.state)
            assertEquals(activity.getString(R.string.incoming_guide_text), incoming.binding!!.helpText.text.toString())
            assertTrue(incoming.binding!!.helpLayout.isShown && !incoming.binding!!.resultLayout.isShown)
            assertEquals("", incoming.binding!!.keywordEditText.text.toString())
        }
    }
}
