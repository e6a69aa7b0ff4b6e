package com.lge.photosync.ui.fragment

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lge.photosync.R
import com.lge.photosync.database.ImageSyncManager
import com.lge.photosync.ui.MainActivity
import com.lge.photosync.ui.fragment.Screens.tap
import com.lge.photosync.ui.fragment.Screens.until
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import quabefen.SelectFileDialog
import stubs.media.MediaStoreStandIn
import stubs.pc.PcHost
import stubs.start.AppHost

/** [14] The home screen (device list, picking files, sending), the preview and the history screens. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class HomeScreensTest {
    private lateinit var media: MediaStoreStandIn

    private fun start(pc: PcHost): Pair<MainActivity, QuabeFenFragment> {
        val activity = Screens.start(pc) { media = MediaStoreStandIn.install() }
        val home = Screens.current(activity) as QuabeFenFragment
        until("the my-PC tile") { home.deviceAdapter!!.itemCount > 0 }
        return activity to home
    }

    private fun row(home: QuabeFenFragment, position: Int) = home.binding!!.listView.findViewHolderForAdapterPosition(position)?.itemView

    private fun rowText(home: QuabeFenFragment, position: Int, id: Int) = row(home, position)?.findViewById<TextView>(id)?.text?.toString()

    /** Picks files with the home screen's add button, through the file picker. */
    private fun pick(activity: MainActivity, home: QuabeFenFragment, vararg names: String) {
        val uris = names.map { media.add(it, "image/jpeg", ByteArray(3000) { i -> i.toByte() }, 1_700_000_000) }
        tap(home.binding!!.actionLayout)
        val dialog = home.childFragmentManager.findFragmentByTag(SelectFileDialog.TAG) as SelectFileDialog
        tap(dialog.requireView().findViewById(R.id.file_btn))
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
        val clip = ClipData.newRawUri(null, uris[0]).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().apply { clipData = clip })
        until("the selection") { home.binding!!.contentPanel.isShown }
    }

    @Test
    fun homeListsMyPcFirst() {
        PcHost().start().use { pc ->
            val (_, home) = start(pc)
            until("the PC's name in row 0") { rowText(home, 0, R.id.quabefen_device_name) == pc.name }
            pc.hub.disconnect()
            until("the tile to go") { home.deviceAdapter!!.itemCount == 0 }
        }
    }

    @Test
    fun pickingFilesShowsTheSelection() {
        PcHost().start().use { pc ->
            val (activity, home) = start(pc)
            pick(activity, home, "a.jpg", "b.jpg")
            assertEquals(listOf("a.jpg", "b.jpg"), ImageSyncManager.pendingImages.map { it.name })
            assertEquals(activity.getString(R.string.select_count, 2), home.binding!!.subtitleText.text)
            assertTrue(home.binding!!.secondaryList.adapter!!.itemCount >= 2)
        }
    }

    @Test
    fun sendToMyPcDeliversTheFiles() {
        PcHost().start().use { pc ->
            val (activity, home) = start(pc)
            pick(activity, home, "a.jpg")
            tap(row(home, 0)!!.findViewById(R.id.quabefen_device_layout))
            until("the file at the PC") { pc.received.size == 1 }
            until("the completed status") { rowText(home, 0, R.id.quabefen_device_status) == activity.getString(R.string.send_status_completed) }
        }
    }
}
