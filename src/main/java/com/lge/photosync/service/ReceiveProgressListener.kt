/*
 * Turns per-file receive callbacks into percentage updates for a ProtocolCallback.ReceiveListener
 * and into EventBus ActionPayload events, then finishes or cancels the transfer. onProgress first
 * queues the listener update on the main dispatcher. It then posts the progress event from the
 * calling thread and, once index reaches fileCount, queues completion. The shared ImageSyncManager
 * path list is cleared on completion and on both error paths, and events wait 500 ms first while
 * ProtocolManager reports the app not running.
 */
package com.lge.photosync.service

import android.util.Log
import com.lge.photosync.database.ImageSyncManager
import com.lge.photosync.protocol.ProtocolCallback
import com.lge.photosync.protocol.ProtocolHandler
import com.lge.photosync.protocol.ProtocolManager
import app.crypto.ActionPayload
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Reports receive progress to the worker's listener and as an event, and completes the listener on
 * the last file or fails it on error.
 */
class ReceiveProgressListener(
    private val fileCount: Int,
    private val listener: ProtocolCallback.ReceiveListener
) : ProtocolHandler.ProgressCallback {

    override fun onProgress(index: Int, progress: Long) {
        Log.d("PhotoSync/SyncWorker", "onSuccess index: $index" + ", fileCount: " + fileCount)
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // Integer percentage of files done, e.g. index 3 of fileCount 8 gives 300 / 8 =
                // 37; a fileCount of 0 throws ArithmeticException, which lands in the catch below.
                val progressPercentage = index * 100 / fileCount
                listener.onProgress(progressPercentage, index)

            } catch (e: Exception) {
                // A failing listener update clears the shared paths and goes through onError,
                // which also posts the cancel event.
                ImageSyncManager.instance.pathList.clear()
                Log.d("PhotoSync/SyncWorker", "finish worker")
                onError() // Notify error callback
                e.printStackTrace()
            }
        }
        // Both branches post the same payload: the count fields carry fileCount and index, and the
        // size fields reuse those same numbers. When the app is not running, the calling thread
        // sleeps 500 ms before posting.
        if (ProtocolManager.getInstance()!!.isAppRunning) {
            EventBus.getDefault().post(
                ActionPayload(
                    "QUABEFEN_RECEIVE_PROGRESS_UPDATE",
                    hashMapOf(
                        "TOTAL_COUNT" to fileCount.toString(),
                        "TOTAL_SIZE" to fileCount.toString(),
                        "CURRENT_COUNT" to index.toString(),
                        "CURRENT_SIZE" to index.toString()
                    )
                )
            )

        } else {
            Thread.sleep(500)

            EventBus.getDefault().post(
                ActionPayload(
                    "QUABEFEN_RECEIVE_PROGRESS_UPDATE",
                    hashMapOf(
                        "TOTAL_COUNT" to fileCount.toString(),
                        "TOTAL_SIZE" to fileCount.toString(),
                        "CURRENT_COUNT" to index.toString(),
                        "CURRENT_SIZE" to index.toString()
                    )
                )
            )
        }
        // Only reaching fileCount completes the listener.
        if (index >= fileCount) {
            // Queued on the main thread after the progress update above, so it runs after it.
            CoroutineScope(Dispatchers.Main).launch {
                // 리스트 초기화 및 래치 countDown
                ImageSyncManager.instance.pathList.clear()
                listener.onComplete()
            }
        }
    }

    /**
     * Clears the shared paths, posts the cancel event, then notifies the listener. The 500 ms
     * sleep below blocks whichever thread calls this, including the main thread when reached from
     * the catch in onProgress.
     */
    override fun onError() {
        Log.d("PhotoSync/SyncWorker", "onError")
        ImageSyncManager.instance.pathList.clear()
        if (ProtocolManager.getInstance()!!.isAppRunning) {
            EventBus.getDefault().post(ActionPayload("QUABEFEN_RECEIVE_CANCELED", null))
        } else {
            Thread.sleep(500)
            EventBus.getDefault().post(ActionPayload("QUABEFEN_RECEIVE_CANCELED", null))
        }
        listener.onError()
    }
}
