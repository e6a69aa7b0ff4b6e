/*
 * Adapts one target object to several callback interfaces, so a single instance can be registered
 * as an activity-result callback, LiveData observer, broadcast listener, preference listener,
 * SignalR handler or event-store cursor reader. The only state is `target`, and each entry point
 * casts it to the one type that callback needs before forwarding to it. One instance therefore
 * serves only the callbacks whose expected type matches its target; any other callback fails with
 * a ClassCastException. Apart from that cast, the callbacks share no state and need no call order.
 */
package app.notification

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.media.MediaScannerConnection
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.Observer
import app.crypto.FileUtils
import app.signalr.EventDao
import broadcast.Broadcaster
import com.lge.photosync.protocol.SignalRManager
import app.chat.SearchResultAdapter2 as SearchResultPhotosAdapter
import app.settings.listener.FileItem
import com.lge.photosync.ui.fragment.CameraFragment
import com.lge.photosync.ui.fragment.IncomingFragment
import com.microsoft.signalr.Action6
import quabefen.MediaScanListener
import quabefen.SelectFileDialog
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import prefs.ChangePreferenceListener

/**
 * Shared callback that forwards every callback type it implements to the object it was created for.
 */
class CallbackAdapter(@JvmField val target: Any?) :
    Broadcaster.BroadcastListener,
    Action6<Int?, String?, Int?, String?, String?, String?>,
    ActivityResultCallback<ActivityResult>,
    Observer<List<Any?>>,
    ChangePreferenceListener,
    EventDao.EventDaoCallback {

    /**
     * Needs a SelectFileDialog target. RESULT_OK hands the recorded video to the media scanner,
     * RESULT_CANCELED deletes it, and any other result code does nothing.
     */
    override fun onActivityResult(result: ActivityResult) {
        val dialog = target as SelectFileDialog
        val resultCode = result.resultCode
        if (resultCode == Activity.RESULT_OK) {
            Log.d("PhotoSync/" + SelectFileDialog.TAG, "test : " + result.data + ", uri: " + dialog.videoUri)
            Log.d("PhotoSync/" + SelectFileDialog.TAG, "videoPath: " + dialog.videoPath)
            // Scans the single path with a wildcard MIME type; MediaScanListener(0, dialog)
            // receives the completion.
            MediaScannerConnection.scanFile(
                dialog.requireContext(),
                arrayOf(dialog.videoPath),
                arrayOf("*/*"),
                MediaScanListener(0, dialog)
            )
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // The capture was cancelled, so the file prepared for it is removed
            val videoPath = dialog.videoPath
            // With no prepared path there is nothing to delete.
            if (videoPath != null) {
                FileUtils.deleteFile(videoPath)
            }
        }
    }

    /**
     * Reads every remaining cursor row, taking column 0 as the dropped-event count and column 1 as
     * its source. Each row is recorded under MAX_RETRIES_REACHED. For example, the rows (3, "a")
     * and (1, "b") make two recordDroppedEvents calls, and the result is always null.
     */
    override fun apply(value: Any?): Any? {
        val eventDao = target as EventDao
        val cursor = value as Cursor
        while (cursor.moveToNext()) {
            val count = cursor.getInt(0)
            val source = cursor.getString(1)
            eventDao.recordDroppedEvents(count, LogEventDropped.Reason.MAX_RETRIES_REACHED, source)
        }
        return null
    }

    /**
     * The intent is ignored, and a null target makes this a no-op.
     */
    override fun onReceive(intent: Intent?) {
        (target as ConnectedListener?)?.onConnected()
    }

    /**
     * The target must be a one-argument function; the new value reaches it unchanged.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onValueChanged(value: Any?) {
        (target as (Any?) -> Unit).invoke(value)
    }

    /**
     * True reveals the preview surface and the camera-switch control; binding!! throws if the
     * fragment has no binding.
     */
    fun onPreviewResult(result: Boolean) {
        val fragment = target as CameraFragment
        Log.d("PhotoSync/CameraFragment", "previewResult : " + result)
        if (result) {
            fragment.binding!!.surfaceView.visibility = View.VISIBLE
            fragment.binding!!.changeFace.visibility = View.VISIBLE
        } else {
            // A fresh main-dispatcher scope makes onPreviewFailed run on the main thread whatever
            // thread reported the failure.
            CoroutineScope(Dispatchers.Main).launch {
                fragment.onPreviewFailed()
            }
        }
    }

    /**
     * An empty list leaves both the adapter and the visibility of the list and empty view as they
     * were.
     */
    override fun onChanged(t: List<Any?>) {
        val fragment = target as IncomingFragment
        if (t.isNotEmpty()) {
            val adapter = fragment.binding?.recyclerView?.adapter as SearchResultPhotosAdapter
            @Suppress("UNCHECKED_CAST")
            adapter.items = t as List<FileItem>
            adapter.notifyDataSetChanged()
            fragment.binding?.emptyView?.visibility = View.GONE
            fragment.binding?.recyclerView?.visibility = View.VISIBLE
            val recyclerView = fragment.binding?.recyclerView
            if (recyclerView != null) {
                // Runs on every non-empty update, so the list is registered for the context menu
                // again each time.
                fragment.registerForContextMenu(recyclerView)
            }
        }
    }

    /**
     * Passes the six nullable values in their original order, with the target used as the Context.
     */
    override fun invoke(
        t1: Int?,
        t2: String?,
        t3: Int?,
        t4: String?,
        t5: String?,
        t6: String?
    ) {
        SignalRManager.onUniversalConnection(
            target as Context,
            t1,
            t2,
            t3,
            t4,
            t5,
            t6
        )
    }
}
