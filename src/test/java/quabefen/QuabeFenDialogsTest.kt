/*
 * Drives the app's PIN, receive-progress, file-source, About and onboarding dialogs under
 * Robolectric. Each test reproduces the broadcast, BLE callback, click or activity result that
 * opens a dialog, then checks its texts, type code, cancelability and the broadcasts it sends.
 * Every step goes through DialogHost. start builds the activity, and post sends an action with
 * string extras. hear records the broadcasts that follow it, open lists the shown fragments of a
 * type, and idle with a duration moves time forward, which the countdown check relies on. start
 * must come before any other helper in a test.
 */
package quabefen

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.os.Environment
import android.provider.MediaStore
import android.net.Uri
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import app.crypto.AppPrefs
import com.lge.photosync.R
import com.lge.photosync.database.ImageSyncManager
import com.lge.photosync.protocol.PhotoSyncSession
import com.lge.photosync.ui.fragment.QuabeFenFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import quabefen.DialogHost.click
import quabefen.DialogHost.hear
import quabefen.DialogHost.main
import quabefen.DialogHost.open
import quabefen.DialogHost.post
import quabefen.DialogHost.start
import quabefen.DialogHost.text
import stubs.device.DeviceStorage
import stubs.pc.PcBlePeer
import stubs.pc.PcHost
import stubs.play.ShadowAppUpdateManagerFactory
import stubs.start.AppHost
import java.io.File

/** The PIN dialogs, the receive progress, the file sources, About and the onboarding, each shown by its caller. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [DeviceStorage.Scanner::class])
class QuabeFenDialogsTest {
    /**
     * JUnit runs this even after a failed assertion, so DialogHost.stop is reached at the end of
     * every test.
     */
    @After fun stop() = DialogHost.stop()

    /**
     * Formats string resources with the activity's resources, so expected texts follow the test
     * locale instead of hard-coded wording.
     */
    private fun s(id: Int, vararg args: Any) = main.getString(id, *args)

    @Test
    fun thePhonesPinShowsForAMinuteAndIsRenewedOrCancelled() {
        start { DialogHost.setUp(); DialogHost.ble() }
        // Fixes the session PIN, so the shown code can be compared with 123456 and the refresh can
        // be shown to replace it.
        PhotoSyncSession.getInstance()!!.pin = 123456
        // Posting SHOW_SEND_FILE_DIALOG with isFirst true must leave exactly one confirm dialog
        // open. single() fails on none or on two, so a later call to show also requires the
        // earlier dialog to be gone.
        val show = { post("SHOW_SEND_FILE_DIALOG", "uuid" to "02:00:00:00:00:01", "isFirst" to "true", "pcName" to "PC stand-in"); open<QuabeFenConfirmDialog>().single() }
        val pin = show()
        // The dialog must be of type 14, and isCancelable false means the back key cannot close
        // it.
        assertEquals(14, pin.type)
        assertFalse(pin.isCancelable)
        // text joins the dialog's visible texts with a bar: title, description counting from 60,
        // the PIN, then the refresh and cancel labels.
        assertEquals(s(R.string.app_name) + "|" + s(R.string.show_pin_description, 60) + "|123456|" + s(R.string.refresh) + "|" + s(R.string.cancel_btn), text(pin))
        DialogHost.idle(10_000)
        // After 10 000 ms the description reads 50, so the count drops by one each second from 60.
        assertEquals(s(R.string.show_pin_description, 50), pin.binding!!.sendTitle.text.toString())

        // Registered before the click so the single BLE write that the refresh sends is captured.
        val written = hear("BLE_WRITE_SEND_FILE_TO_PC")
        // On this dialog cancel_button_frame is the refresh. It draws a new six-digit PIN, stores
        // it in the session, shows it and writes it once over BLE.
        click(pin, R.id.cancel_button_frame)
        val renewed = pin.binding!!.sendPinCode.text.toString().toInt()
        // The range 100000..999999 keeps the PIN at six digits with no leading zero.
        assertTrue(renewed in 100000..999999)
        assertNotEquals(123456, renewed)
        assertEquals(renewed, PhotoSyncSession.getInstance()!!.pin)
        assertEquals(1, written.events.size)

        // Both actions are heard by one listener so their order can be asserted.
        val cancelled = hear("BLE_WRITE_CANCEL_TO_PC", "QUABEFEN_CONFIRM_CANCEL_CLICKED")
        // ok_button_frame carries the cancel label here. It writes the cancel to the PC first and
        // then reports the confirm as cancelled, with isReceive false.
        click(pin, R.id.ok_button_frame)
        assertEquals(listOf("BLE_WRITE_CANCEL_TO_PC", "QUABEFEN_CONFIRM_CANCEL_CLICKED"), cancelled.events.map { it.action })
        // Extras travel as strings, so isReceive is compared with the text "false".
        assertEquals("false", cancelled.events[1].extra!!["isReceive"])
        assertFalse(pin.isAdded)

        // A fresh dialog is needed because the last one was removed; this one is left alone until
        // it times out.
        val timedOut = show()
        val closed = hear("QUABEFEN_CLOSE_DIALOG")
        // 61 000 ms runs past the 60-second count. The dialog then posts exactly one
        // QUABEFEN_CLOSE_DIALOG and is removed.
        DialogHost.idle(61_000)
        assertEquals(1, closed.events.size)
        assertFalse(timedOut.isAdded)
    }

    @Test
    fun thePcsPinOpensItsConnectionInfoAndThreeWrongPinsCancel() {
        // use closes the PcHost when the block ends, even on a failed assertion.
        PcHost().start().use { pc ->
            start { DialogHost.setUp(); DialogHost.ble() }
            // peer.offer(phone, 2) yields one comma-separated message. It is split into the string
            // array the BLE callback takes, and the 2 reappears as the file count in receive_text.
            val peer = PcBlePeer(pc)
            // The offer is addressed to this phone's Android ID.
            val phone = AppPrefs.getInstance()!!.getAndroidId(main)!!
            val offer = {
                main.bleCallback.onDataReceived(peer.offer(phone, 2).split(",").toTypedArray())
                DialogHost.idle()
                open<QuabeFenConfirmDialog>().single()
            }
            // Puts the PIN's i-th decimal digit into field i of the six, so pin must have six
            // digits.
            val type = { dialog: QuabeFenConfirmDialog, pin: Int ->
                val b = dialog.binding!!
                listOf(b.pinInput1, b.pinInput2, b.pinInput3, b.pinInput4, b.pinInput5, b.pinInput6).forEachIndexed { i, field -> field.setText(pin.toString()[i].toString()) }
                DialogHost.idle()
            }
            // Registered before any offer so both possible answers are caught in order.
            val answers = hear("QUABEFEN_CONFIRM_OK_BLE_CLICKED", "QUABEFEN_CONFIRM_CANCEL_CLICKED")
            val ask = offer()
            // A receive offer opens a non-cancelable dialog of type 19, with the error line hidden
            // until a wrong PIN is entered.
            assertEquals(19, ask.type)
            assertFalse(ask.isCancelable)
            assertEquals(s(R.string.receive_text, "PC stand-in", 2), ask.binding!!.receiveDescription.text.toString())
            assertFalse(ask.binding!!.wrongPinMessage.isShown)
            // Picks a PIN that always differs from the PC's: 222222 when the PC uses 111111,
            // otherwise 111111.
            val wrong = if (pc.pin == 111111) 222222 else 111111
            // The first two wrong PINs only show the error and clear the fields (pinInput6 ends
            // empty), posting no answer.
            repeat(2) {
                type(ask, wrong)
                assertTrue(ask.binding!!.wrongPinMessage.isShown)
                assertEquals("", ask.binding!!.pinInput6.text.toString())
            }
            assertTrue(answers.events.isEmpty())
            // The third wrong PIN cancels: one cancel broadcast, the dialog removed and the
            // session idle again.
            type(ask, wrong)
            assertEquals(listOf("QUABEFEN_CONFIRM_CANCEL_CLICKED"), answers.events.map { it.action })
            assertFalse(ask.isAdded)
            assertTrue(PhotoSyncSession.getInstance()!!.isIdle)

            // A new offer gives a new dialog, and the PC's own PIN answers OK with its connection
            // data.
            type(offer(), pc.pin)
            val opened = answers.events.last()
            assertEquals("QUABEFEN_CONFIRM_OK_BLE_CLICKED", opened.action)
            assertEquals("0,127.0.0.1:${pc.port()},${pc.mac},", opened.extra!!["result"]!!.substringBefore("PC stand-in"))
        }
    }

    @Test
    fun theReceiveProgressCountsUpReportsTheEndAndCanBeCancelled() {
        start { DialogHost.setUp() }
        // The BLE receive offer is posted, then the receive confirm is posted with isReceive true,
        // which must open exactly one receive screen.
        val receive = {
            post("RECEIVE_FILES_BLE", "pcname" to "PC stand-in", "num_of_files" to "2", "connect_info_enc" to "", "aes_tag" to "", "aes_iv" to "", "pcuuid" to "02:00:00:00:00:01")
            post("QUABEFEN_CONFIRM_OK_MYPC_CLICKED", "isReceive" to "true")
            open<QuabeFenReceiveFragment>().single()
        }
        // Every update uses a fixed total of 2 files and 200 bytes; counts and sizes are sent as
        // strings.
        val progress = { count: Int, size: Int -> post("QUABEFEN_RECEIVE_PROGRESS_UPDATE", "TOTAL_COUNT" to "2", "TOTAL_SIZE" to "200", "CURRENT_COUNT" to "$count", "CURRENT_SIZE" to "$size") }
        // Takes the one common dialog of the given type, keeps its text, dismisses it and idles so
        // later lookups no longer find it.
        val result = { type: Int -> open<CommonDialogFragment>().single { it.type == type }.let { val shown = text(it); it.dismiss(); DialogHost.idle(); shown } }
        val first = receive()
        assertFalse(first.isCancelable)
        // Exactly one TRANSFER action, 17, is recorded once the screen shows.
        assertEquals(listOf(17), DialogHost.actions("TRANSFER"))
        progress(1, 100)
        assertEquals("1/2|" + s(R.string.cancel_btn), text(first))
        // The bar follows size, not count: 100 of 200 bytes gives 50, while the label reads 1/2.
        assertEquals(50, first.requireDialog().findViewById<android.widget.ProgressBar>(R.id.transfer_progressbar).progress)
        progress(2, 200)
        // Reaching 2 of 2 closes the screen by itself. A type-23 result then reports 2 files in
        // its second bar-separated part.
        assertFalse(first.isAdded)
        assertEquals(s(R.string.receive_file_complete_msg, 2), result(23).split("|")[1])

        val second = receive()
        // A queued path lets the cancel be seen emptying pathList.
        ImageSyncManager.instance.pathList += "C:\\photos\\a.jpg"
        progress(1, 100)
        // The cancel click empties pathList at once, but the screen only closes on
        // QUABEFEN_RECEIVE_CANCELED. The result then counts the 1 file finished before it.
        click(second, R.id.cancel_button_frame)
        assertTrue(ImageSyncManager.instance.pathList.isEmpty())
        post("QUABEFEN_RECEIVE_CANCELED")
        assertFalse(second.isAdded)
        assertEquals(s(R.string.receive_file_complete_msg, 1), result(23).split("|")[1])
    }

    @Test
    fun eachFileSourceFillsThePendingListAndUpdatesThePreview() {
        // DeviceStorage is installed inside start, before the activity exists, for the document
        // and tree URIs handed over below.
        start { DialogHost.setUp(); DeviceStorage.install(AppHost.context()) }
        // Over a second passes before the tap; the other tests wait the same 1100 ms before their
        // taps.
        DialogHost.idle(1100)
        DialogHost.fragments().filterIsInstance<QuabeFenFragment>().single().binding!!.actionLayout.performClick()
        DialogHost.idle()
        val sheet = open<SelectFileDialog>().single()
        val folder = File(main.filesDir, "Picked")
        // The folder gets a 3-byte photo, an empty photo, a .nomedia file and a 2-byte video in a
        // subfolder.
        val photo = File(folder, "a.jpg").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(3)) }
        val empty = File(folder, "empty.jpg").apply { writeBytes(ByteArray(0)) }
        File(folder, ".nomedia").writeBytes(ByteArray(1))
        val video = File(folder, "Sub/b.mp4").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(2)) }
        // The same list object is read after every pick, so it shows each source's additions.
        val pending = ImageSyncManager.instance.pendingImages
        val preview = hear("UPDATE_PREVIEW")
        // the app that a button opens: it answers with code and data, having written what it made there first
        fun answer(button: Int, code: Int, data: Intent?, made: ByteArray? = null): Intent {
            click(sheet, button)
            val request = shadowOf(main).nextStartedActivityForResult.intent
            // The output URI's path, minus its /pictures/ prefix, is taken as relative to the
            // public Pictures directory. The file is written before the result arrives.
            made?.let { File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), request.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!.path!!.removePrefix("/pictures/")).writeBytes(it) }
            shadowOf(main).receiveResult(request, code, data)
            DialogHost.idle()
            return request
        }
        // Two picks are returned, the photo and the empty file, but only a.jpg is queued, so
        // zero-length picks are dropped.
        val picked = ClipData.newRawUri("", DeviceStorage.document(photo)).apply { addItem(ClipData.Item(DeviceStorage.document(empty))) }
        assertEquals(Intent.ACTION_PICK, answer(R.id.album_btn, Activity.RESULT_OK, Intent().apply { clipData = picked }).action)
        assertEquals(listOf("a.jpg"), pending.map { it.name })
        // One document comes back as data rather than clipData and is appended after a.jpg.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, answer(R.id.file_btn, Activity.RESULT_OK, Intent().setData(DeviceStorage.document(video))).action)
        assertEquals(listOf("a.jpg", "b.mp4"), pending.map { it.name })
        // Cleared so the folder pick can be checked on its own.
        pending.clear()
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, answer(R.id.folder_btn, Activity.RESULT_OK, Intent().setData(DeviceStorage.tree(folder))).action)
        // The tree pick walks into Sub and records paths that start at the picked folder's name,
        // leaving out the empty file and .nomedia.
        assertEquals(setOf("Picked/a.jpg", "Picked/Sub/b.mp4"), pending.map { it.relPath }.toSet())
        // Each of the three picks that queued files sent one UPDATE_PREVIEW.
        assertEquals(3, preview.events.size)

        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, answer(R.id.video_btn, Activity.RESULT_CANCELED, null).action)
        // A cancelled video capture returns no data and leaves no file at videoPath.
        assertFalse(File(sheet.videoPath!!).exists())
        pending.clear()
        // Five bytes are written where the camera was told to save, then OK is returned with no
        // data.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, answer(R.id.camera_btn, Activity.RESULT_OK, null, ByteArray(5)).action)
        // until polls until its block returns non-null, so the camera file may be queued after a
        // delay.
        assertTrue(DialogHost.until { pending.singleOrNull() }.name.startsWith("LGgramLink_"))
        // Waits for the sheet to close; the block returns non-null only once it is no longer
        // added.
        DialogHost.until { true.takeIf { !sheet.isAdded } }
        // Only the camera photo added a preview; the cancelled video sent none.
        assertEquals(4, preview.events.size)
    }

    @Test
    fun aboutShowsTheVersionsTheDocumentsAndTheStore() {
        start { DialogHost.setUp() }
        DialogHost.tab(R.id.setting_fragment)
        // The shadowed update manager for this activity sets the version the store offers in each
        // step below.
        val update = ShadowAppUpdateManagerFactory.manager(main)
        // last() takes the most recently listed SettingDialog.
        val about = {
            DialogHost.idle(1100)
            main.findViewById<Toolbar>(R.id.actionbar).menu.findItem(R.id.action_setting).actionView!!.performClick()
            DialogHost.idle()
            open<SettingDialog>().last()
        }
        val first = about()
        // With no update set, the installed version 1.0.00 is shown.
        assertEquals("1.0.00", first.binding!!.appVersionText.text.toString())
        // Each document button navigates to document_fragment, passing its title string id as
        // doc_type.
        for ((button, document) in listOf(R.id.oss_btn to R.string.oss_title, R.id.tos_btn to R.string.terms_of_service, R.id.privacy_btn to R.string.privacy_policy)) {
            click(first, button)
            val entry = main.getNavController().currentBackStackEntry!!
            assertEquals(R.id.document_fragment, entry.destination.id)
            assertEquals(document, entry.arguments!!.getInt("doc_type"))
        }
        click(first, R.id.version_btn)
        assertEquals("market://details?id=" + main.packageName, shadowOf(main).nextStartedActivity.dataString)
        click(first, R.id.cancel_button_frame)
        assertFalse(first.isAdded)
        DialogHost.tab(R.id.setting_fragment)

        // The offered code 1203 shows as 1.2.03: the first digit, a point, the second, a point,
        // then the last two.
        update.setUpdateAvailable(1203)
        val offered = about()
        assertEquals(s(R.string.newest_version) + " 1.2.03", offered.binding!!.marketVersionText.text.toString())
        click(offered, R.id.version_btn)
        assertEquals("market://details?id=" + main.packageName, shadowOf(main).nextStartedActivity.dataString)
        // a phone with no store app: the tap opens nothing and the dialog stays
        shadowOf(main.application).checkActivities(true)
        click(offered, R.id.version_btn)
        assertTrue(offered.isAdded)

        // 1000 matches the installed 1.0.00. The tap therefore starts no activity and shows common
        // dialog type 12 saying the newest version is installed.
        update.setUpdateAvailable(1000)
        val current = about()
        click(current, R.id.version_btn)
        assertEquals(null, shadowOf(main).nextStartedActivity)
        assertEquals(s(R.string.app_name) + "|" + s(R.string.using_newest_version) + "|" + s(R.string.ok_btn), text(open<CommonDialogFragment>().single { it.type == 12 }))
    }

    @Test
    fun theOnboardingShowsTwoPagesWithDotsAndCanBeTurnedOff() {
        start { DialogHost.setUp() }
        // The onboarding is open right after start, with no tap.
        val onboarding = open<OnboardingDialog>().single()
        val pager = onboarding.binding!!.viewPager
        val dots = onboarding.binding!!.bottomLayout
        // Indexes of the dots whose drawable came from dot_pagination_on; each check expects
        // exactly one.
        val lit = { (0 until dots.childCount).filter { shadowOf((dots.getChildAt(it) as ImageView).drawable).createdFromResId == R.drawable.dot_pagination_on } }
        assertEquals(2, pager.adapter!!.itemCount)
        assertEquals(listOf(0), lit())
        // right_btn moves to page 1 and lights dot 1, and left_btn brings both back to 0.
        click(onboarding, R.id.right_btn)
        assertEquals(1, pager.currentItem)
        assertEquals(listOf(1), lit())
        click(onboarding, R.id.left_btn)
        assertEquals(0, pager.currentItem)
        assertEquals(listOf(0), lit())
        // KEY_ON_BOARDING reads true by default. One tap on the checkbox text stores false and
        // closes the dialog.
        assertTrue(AppPrefs.getInstance()!!.getBooleanPref(main, "KEY_ON_BOARDING", true))
        click(onboarding, R.id.checkbox_text)
        assertFalse(AppPrefs.getInstance()!!.getBooleanPref(main, "KEY_ON_BOARDING", true))
        assertFalse(onboarding.isAdded)
    }
}
