package com.lge.photosync.ui.fragment

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.chat.PreviewAdapter
import com.lge.photosync.protocol.PhotoSyncSession
import org.robolectric.RuntimeEnvironment
import photosync.ble.BleUuids
import quabefen.CommonDialogFragment
import quabefen.QuabeFenConfirmDialog
import stubs.pc.PcBlePeer
import androidx.recyclerview.widget.RecyclerView
import com.lge.photosync.R
import com.lge.photosync.database.ImageSyncManager
import com.lge.photosync.ui.MainActivity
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
import java.io.File
import java.nio.file.Files
import quabefen.SelectFileDialog
import stubs.device.DeviceStorage
import stubs.pc.PcHost
import stubs.start.AppHost

/** [14] The home screen (device list, picking files, sending), the preview and the history screens. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class HomeScreensTest {
    /**
     * JUnit runs this after every test, passed or failed, so the next test never inherits this
     * one's activity.
     */
    @After
    fun close() = Screens.close()

    /**
     * The DeviceStorage hook runs before the app's onCreate. The wait for a non-empty adapter lets
     * callers take row 0 as present.
     */
    private fun start(pc: PcHost): Pair<MainActivity, QuabeFenFragment> {
        val activity = Screens.start(pc) { DeviceStorage.install(it) }
        val home = Screens.current(activity) as QuabeFenFragment
        until("the my-PC tile") { home.deviceAdapter!!.itemCount > 0 }
        return activity to home
    }

    /**
     * Gives null while the row has no bound view holder, so polling conditions stay false instead
     * of throwing.
     */
    private fun row(home: QuabeFenFragment, position: Int) = home.binding!!.listView.findViewHolderForAdapterPosition(position)?.itemView

    /**
     * A missing row or text view yields null, which simply compares unequal inside until.
     */
    private fun rowText(home: QuabeFenFragment, position: Int, id: Int) = row(home, position)?.findViewById<TextView>(id)?.text?.toString()

    /** Picks files with the home screen's add button, through the file picker (the device's documents). */
    private fun pick(activity: MainActivity, home: QuabeFenFragment, vararg names: String): List<File> {
        // Each file holds 3000 bytes offset by the name's hash, so two names give different
        // contents and the later byte comparison catches files that were swapped.
        val files = names.map { File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), it).apply { writeBytes(ByteArray(3000) { i -> (i + it.hashCode()).toByte() }) } }
        // Each file is registered as a document, and its uri is what the picker hands back.
        val uris = files.map { DeviceStorage.document(it) }
        tap(home.binding!!.actionLayout)
        // The cast fails the test at once if the add button opened no file dialog.
        val dialog = home.childFragmentManager.findFragmentByTag(SelectFileDialog.TAG) as SelectFileDialog
        tap(dialog.requireView().findViewById(R.id.file_btn))
        // Takes the request that the file button started and checks that it is an open-document
        // request.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
        // The first uri creates the clip and the rest follow as items in pick order, the shape of
        // a multi-select result.
        val clip = ClipData.newRawUri(null, uris[0]).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } }
        // The result carries only clipData and no data uri, as a multiple pick does.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().apply { clipData = clip })
        until("the selection") { home.binding!!.contentPanel.isShown }
        return files
    }

    /** Picks the files and sends them to My PC (row 0), until the PC has them all. */
    private fun sendToMyPc(activity: MainActivity, home: QuabeFenFragment, pc: PcHost, vararg names: String) {
        // Counted before picking, so files that an earlier send delivered are not waited for
        // twice.
        val before = pc.received.size
        pick(activity, home, *names)
        // the selection stays after a send, so it holds the earlier files too
        val selected = ImageSyncManager.pendingImages.size
        // Row 0 is My PC, so its tap starts the send.
        tap(row(home, 0)!!.findViewById(R.id.quabefen_device_layout))
        // With a.jpg sent and then b.jpg: the second call has before = 1 and selected = 2, so it
        // waits for 3 received files and a ready session.
        until("the files at the PC") { pc.received.size == before + selected && PhotoSyncSession.getInstance()!!.ready }
    }

    /** Opens the history screen as the user does: the settings tab, then its history row. */
    private fun openHistory(activity: MainActivity): HistoryFragment {
        // Reaches history as the user does, through the settings tab and then its history row,
        // rather than navigating directly.
        tap(activity.findViewById(R.id.setting_fragment))
        tap((Screens.current(activity) as SettingFragment).binding!!.afterBinding.historyRow)
        return Screens.current(activity) as HistoryFragment
    }

    /**
     * Looks the list up by id and returns the bound row's send balloon. It throws if that row is
     * not bound yet.
     */
    private fun balloon(history: HistoryFragment, position: Int) =
        history.recyclerViewAdapter.let { history.requireView().findViewById<RecyclerView>(R.id.history_recyclerview) }
            .findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.send_balloon)

    @Test
    fun homeListsMyPcFirst() {
        // use closes the PC even when an assertion fails.
        PcHost().start().use { pc ->
            val (_, home) = start(pc)
            // The tile shows the PC's own name, and the empty-list layout stays hidden.
            until("the PC's name in row 0") { rowText(home, 0, R.id.quabefen_device_name) == pc.name }
            assertFalse(home.requireView().findViewById<View>(R.id.no_device_layout).isShown)
            // a nearby device that a scan finds, answering the read as connectable, comes after My PC
            val tablet = nearby(home, "02:00:00:00:00:02", "Tablet")
            // My PC keeps row 0 when a nearby device joins the list.
            until("the nearby device in row 1") { rowText(home, 1, R.id.quabefen_device_name) == "Tablet" }
            assertEquals(pc.name, rowText(home, 0, R.id.quabefen_device_name))
            // Dropping the PC's hub connection must remove its tile and leave only the scanned
            // tablet.
            pc.hub.disconnect()
            until("the my-PC tile to go") { home.deviceAdapter!!.quabeFenDevices.map { it.name } == listOf("Tablet") }
            // The remaining entry is the same BluetoothDevice object that the scan reported.
            assertEquals(tablet, home.deviceAdapter!!.quabeFenDevices[0].device)
        }
    }

    /** A device that the BLE scan reports and that answers the read with 0 (ready), its id and name. */
    private fun nearby(home: QuabeFenFragment, id: String, name: String): BluetoothDevice {
        // The default adapter returns a device for this MAC address, with no real hardware behind
        // it.
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(id)
        // The scan result is delivered straight into the service's scanCallback, with no scan
        // record, an RSSI of -50 and a timestamp of 0.
        home.bluetoothService!!.scanCallback!!.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, ScanResult(device, null, -50, 0))
        // A throwaway PcHost carrying this id and name only supplies the answer string for the
        // read.
        answerRead(device, PcBlePeer(PcHost().also { it.mac = id; it.name = name }).readAnswer())
        return device
    }

    /** The peer's answer to the phone's read over the GATT link that the phone opened last. */
    private fun answerRead(device: BluetoothDevice, answer: String) {
        // last() picks the link opened most recently and throws if the phone opened none.
        val gatt = shadowOf(device).bluetoothGatts.last()
        val characteristic = BluetoothGattCharacteristic(BleUuids.WRITE_CHARACTERISTIC_UUID, BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ)
        // Calls the phone's own GATT callback as a completed, successful read of this
        // characteristic carrying the answer's bytes.
        shadowOf(gatt).gattCallback.onCharacteristicRead(gatt, characteristic, answer.toByteArray(), BluetoothGatt.GATT_SUCCESS)
    }

    @Test
    fun pickingFilesShowsTheSelection() {
        PcHost().start().use { pc ->
            val (activity, home) = start(pc)
            pick(activity, home, "a.jpg", "b.jpg")
            // The pending list keeps the files in the order they were picked.
            assertEquals(listOf("a.jpg", "b.jpg"), ImageSyncManager.pendingImages.map { it.name })
            assertEquals(activity.getString(R.string.select_count, 2), home.binding!!.subtitleText.text)
            // At least two items rather than exactly two, so this checks only that both picks
            // reached the grid.
            assertTrue(home.binding!!.secondaryList.adapter!!.itemCount >= 2)
        }
    }

    @Test
    fun sendToMyPcDeliversTheFiles() {
        PcHost().start().use { pc ->
            val (activity, home) = start(pc)
            val files = pick(activity, home, "a.jpg", "b.jpg")
            // Clicked directly with no wait, so the following settings click lands while the send
            // is running.
            row(home, 0)!!.findViewById<View>(R.id.quabefen_device_layout).performClick()
            // during the send the settings tab is refused
            activity.findViewById<View>(R.id.setting_fragment).performClick()
            // The refusal shows as a toast, and the screen stays on home.
            assertEquals(activity.getString(R.string.ignore_navigate_to_setting), ShadowToast.getTextOfLatestToast())
            until("the files at the PC") { pc.received.size == 2 }
            until("the completed status") { rowText(home, 0, R.id.quabefen_device_status) == activity.getString(R.string.send_status_completed) }
            // Both sides are keyed by file name, so arrival order does not matter and contents are
            // compared byte for byte.
            assertEquals(files.associate { it.name to it.readBytes().toList() }, pc.received.associate { it.fileName.toString() to Files.readAllBytes(it).toList() })
            // After completion the add button works again and the settings tab is no longer
            // refused.
            assertTrue(home.binding!!.actionLayout.isEnabled)
            assertTrue(Screens.current(activity) is QuabeFenFragment)
            tap(activity.findViewById(R.id.setting_fragment))
            assertTrue(Screens.current(activity) is SettingFragment)
        }
    }

    @Test
    fun sendToNearbyDeviceOpensTheBleHandshake() {
        PcHost().start().use { pc ->
            val (activity, home) = start(pc)
            val tablet = nearby(home, "02:00:00:00:00:02", "Tablet")
            until("the nearby device") { rowText(home, 1, R.id.quabefen_device_name) == "Tablet" }
            pick(activity, home, "a.jpg")
            // Row 1 is the tablet, because My PC holds row 0.
            tap(row(home, 1)!!.findViewById(R.id.quabefen_device_layout))
            val session = PhotoSyncSession.getInstance()!!
            // Until the BLE handshake completes, the session is not ready but already has the
            // tablet selected.
            assertEquals(false, session.ready)
            assertEquals(tablet, session.selectedDevice!!.device)
            assertEquals(activity.getString(R.string.send_status_waiting), rowText(home, 1, R.id.quabefen_device_status))
            // the device answers the phone's read on its new link: the PIN dialog for it opens
            answerRead(tablet, "ok")
            until("the PIN dialog") { Screens.fragments(activity).any { it is QuabeFenConfirmDialog } }
            val dialog = Screens.fragments(activity).first { it is QuabeFenConfirmDialog }
            assertEquals("Tablet", dialog.requireArguments().getString("pcName"))
            // The dialog shows the session's own PIN and the device's name.
            assertEquals(session.pin, dialog.requireArguments().getInt("pin"))
        }
    }

    @Test
    fun previewOfTheSelectionDeletesCheckedFiles() {
        PcHost().start().use { pc ->
            val (activity, home) = start(pc)
            pick(activity, home, "a.jpg", "b.jpg", "c.jpg")
            // Waits until the grid has bound its first cell before tapping it.
            until("the selection grid") { home.binding!!.secondaryList.findViewHolderForAdapterPosition(0) != null }
            tap(home.binding!!.secondaryList.findViewHolderForAdapterPosition(0)!!.itemView)
            val preview = Screens.current(activity) as PreviewFragment
            // A preview of the selection carries from = 2, while one opened from history carries
            // 1.
            assertEquals(2, preview.requireArguments().getInt("from"))
            assertEquals(activity.getString(R.string.preview_title, 3), activity.supportActionBar!!.title)
            val view = preview.requireView()
            val done = view.findViewById<View>(R.id.done_btn)
            tap(view.findViewById(R.id.delete_btn))
            // In delete mode, done is visible but disabled until at least one item is checked.
            assertTrue(done.isShown && !done.isEnabled)
            val grid = view.findViewById<RecyclerView>(R.id.recyclerview)
            // Checks the first two cells, a.jpg and b.jpg.
            for (i in 0..1) tap(grid.findViewHolderForAdapterPosition(i)!!.itemView)
            assertTrue(done.isEnabled)
            tap(done)
            // Only the unchecked file stays pending, and the title count drops from 3 to 1.
            assertEquals(listOf("c.jpg"), ImageSyncManager.pendingImages.map { it.name })
            assertEquals(activity.getString(R.string.preview_title, 1), activity.supportActionBar!!.title)
        }
    }

    @Test
    fun previewFromHistoryShowsTheSentFiles() {
        PcHost().start().use { pc ->
            val (activity, home) = start(pc)
            sendToMyPc(activity, home, pc, "a.jpg", "b.jpg")
            val history = openHistory(activity)
            // The two files of one send make a single history entry.
            until("the history entry") { history.recyclerViewAdapter.itemCount == 1 }
            tap(balloon(history, 0))
            val preview = Screens.current(activity) as PreviewFragment
            assertEquals(1, preview.requireArguments().getInt("from"))
            // The preview is keyed by the entry's timestamp, and that timestamp loads the files
            // sent with it.
            assertEquals(history.recyclerViewAdapter.currentList[0].history.timestamp, preview.requireArguments().getLong("timestamp"))
            val grid = preview.requireView().findViewById<RecyclerView>(R.id.recyclerview)
            until("the sent files") { grid.adapter?.itemCount == 2 }
            assertEquals(listOf("a.jpg", "b.jpg"), (grid.adapter as PreviewAdapter).dataSet.map { it.name })
            // A history preview has no selection buttons.
            assertEquals(View.GONE, preview.requireView().findViewById<View>(R.id.selected_btn_set).visibility)
        }
    }

    @Test
    fun historyDeletesOneEntryAndAll() {
        PcHost().start().use { pc ->
            val (activity, home) = start(pc)
            sendToMyPc(activity, home, pc, "a.jpg")
            sendToMyPc(activity, home, pc, "b.jpg")
            val history = openHistory(activity)
            // The second send also resent a.jpg, but each send still adds one entry.
            until("two entries") { history.recyclerViewAdapter.itemCount == 2 }
            // a long press offers the delete popup under the row; a tap on it deletes that entry
            balloon(history, 0).performLongClick()
            // The popup is read through the application's shadow, as the latest popup window
            // shown.
            val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
            tap(popup.contentView)
            until("one entry") { history.recyclerViewAdapter.itemCount == 1 }
            // delete all: the menu's delete, then OK on the confirmation (dialog 13)
            val toolbar = activity.findViewById<Toolbar>(R.id.actionbar)
            // The delete item is an action view, so the tap goes to the view itself.
            tap(toolbar.menu.findItem(R.id.action_delete).actionView!!)
            // Picks the confirmation dialog by its type, 13, among all fragments, nested ones
            // included.
            val confirm = Screens.fragments(activity).first { it is CommonDialogFragment && it.type == 13 }
            tap(confirm.requireView().findViewById(R.id.ok_button_frame))
            // Confirming empties the whole history.
            until("no entry") { history.recyclerViewAdapter.itemCount == 0 }
        }
    }
}
