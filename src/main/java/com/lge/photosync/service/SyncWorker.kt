package com.lge.photosync.service

import org.greenrobot.eventbus.EventBus
import android.content.Context
import android.util.Log

import com.lge.photosync.database.ImageSyncManager
import com.lge.photosync.protocol.PhotoSyncSession
import com.lge.photosync.protocol.ProtocolHandler
import com.lge.photosync.protocol.ProtocolManager

import app.crypto.ActionPayload
import app.crypto.WifiUtils

import java.util.concurrent.CountDownLatch

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import w1.f_2

/**
 * Subclasses build notifications and update the foreground. This class supplies callbacks that
 * release a CountDownLatch when a transfer ends either way.
 */
abstract class SyncWorker(protected val appContext: Context) {

    /**
     * progress is a percentage computed as current * 100 / total.
     */
    protected abstract fun createProgressNotification(progress: Int, index: Int, total: Int): f_2

    protected abstract fun createTransferNotification(progress: Int): f_2

    protected abstract suspend fun updateForeground(foregroundInfo: f_2)

    /**
     * Tracks files received through [ProtocolHandler]; [latch] is released once the
     * received size reaches the expected total size, or on error.
     */
    protected fun receiveProgressCallback(fileCount: Int, latch: CountDownLatch) =
        object : ProtocolHandler.ProgressCallback {
            override fun onProgress(index: Int, currentTotalSize: Long) {
                val manager = ImageSyncManager.instance
                val totalSize = manager.totalSize
                Log.d(
                    "PhotoSync/SyncWorker",
                    "receiveFiles onSuccess totalSize : " + totalSize + ", currentTotalSize : " + currentTotalSize +
                        ", index : " + index + ", files : " + fileCount
                )
                // Each update gets its own Main scope, so this callback thread is not blocked and
                // the notification may land after the payload below. Any exception there ends the
                // receive through onError.
                CoroutineScope(Dispatchers.Main).launch {
                    try {
                        updateForeground(
                            createProgressNotification(
                                (currentTotalSize * 100 / ImageSyncManager.instance.totalSize).toInt(),
                                index,
                                fileCount
                            )
                        )
                    } catch (e: Exception) {
                        Log.d("PhotoSync/SyncWorker", "finish worker")
                        onError()
                        e.printStackTrace()
                    }
                }
                // This is a single 500 ms pause with no re-check, so the payload below is sent
                // whether or not the manager became ready.
                if (!ProtocolManager.getInstance()!!.isReady) {
                    Thread.sleep(500L)
                }
                EventBus.getDefault().post(
                    ActionPayload(
                        "QUABEFEN_RECEIVE_PROGRESS_UPDATE",
                        hashMapOf(
                            "TOTAL_COUNT" to fileCount.toString(),
                            "TOTAL_SIZE" to manager.totalSize.toString(),
                            "CURRENT_COUNT" to index.toString(),
                            "CURRENT_SIZE" to currentTotalSize.toString()
                        )
                    )
                )
                // The latch is released only once the reported bytes reach the total. Counting
                // down a latch already at zero has no effect, so a later onError changes nothing.
                if (currentTotalSize >= manager.totalSize) {
                    latch.countDown()
                }
            }

            override fun onError() {
                Log.d("PhotoSync/SyncWorker", "receiveFiles onError")
                if (!ProtocolManager.getInstance()!!.isReady) {
                    Thread.sleep(500L)
                }
                EventBus.getDefault().post(ActionPayload("QUABEFEN_RECEIVE_CANCELED", null))
                latch.countDown()
            }
        }

    /** Waits until [latch] is released, then pauses briefly. */
    protected fun awaitReceiveLatchDelay(latch: CountDownLatch): suspend CoroutineScope.() -> Unit = {
        latch.await()
        Thread.sleep(100L)
    }

    /** Updates the connected device's status as a transfer progresses and finishes. */
    protected fun transferListener(latch: CountDownLatch) =
        object : ProtocolHandler.TransferListener {
            override fun onFailure(err: String) {
                Log.d("PhotoSync/SyncWorker", "onError : ".concat(err))
                // This is set before the device status and the latch, so it is already true when
                // the waiter resumes.
                PhotoSyncSession.getInstance()!!.transferFinished = true
                val device = PhotoSyncSession.getInstance()!!.getConnectedDevice()
                if (device != null) {
                    // Status 7 is kept, any other status becomes 6.
                    if (device.status != 7) {
                        device.status = 6
                    }
                    EventBus.getDefault().post(ActionPayload("DEVICE_STATUS_UPDATE", null))
                }
                latch.countDown()
            }

            override fun onReceived(currentSize: Long, totalSize: Long) {
                Log.d("PhotoSync/SyncWorker", "onReceived")
                CoroutineScope(Dispatchers.Main).launch {
                    try {
                        // A total of 0 throws inside the try and ends in onFailure("cancel").
                        updateForeground(createTransferNotification((currentSize * 100 / totalSize).toInt()))
                    } catch (e: Exception) {
                        Log.d("PhotoSync/SyncWorker", "finish worker")
                        // A failed notification update is treated like a transfer failure: the
                        // status becomes 6 unless it is 7, and the latch is released.
                        onFailure("cancel")
                        e.printStackTrace()
                    }
                }
                EventBus.getDefault().post(
                    ActionPayload(
                        "DEVICE_STATUS_UPDATE",
                        hashMapOf(
                            "CURRENT_SIZE" to currentSize.toString(),
                            "TOTAL_SIZE" to totalSize.toString()
                        )
                    )
                )
            }

            override fun onSuccess() {
                Log.d("PhotoSync/SyncWorker", "onSuccess")
                PhotoSyncSession.getInstance()!!.transferFinished = true
                val device = PhotoSyncSession.getInstance()!!.getConnectedDevice()
                if (device != null) {
                    // Unlike onFailure, success overwrites any status, including 7.
                    device.status = 3
                    EventBus.getDefault().post(ActionPayload("DEVICE_STATUS_UPDATE", null))
                }
                latch.countDown()
            }
        }

    /**
     * There is no timeout, so the coroutine's thread stays blocked until onSuccess or onFailure
     * counts down.
     */
    protected fun awaitTransferLatch(latch: CountDownLatch): suspend CoroutineScope.() -> Unit = {
        latch.await()
    }

    /**
     * Tracks files received through [PhotoSyncSession]; once all data has arrived, a
     * different access point is reconnected and [latch] is released.
     */
    protected fun receiveListener(latch: CountDownLatch) =
        object : PhotoSyncSession.ReceiveListener {
            override fun onReceived(totalCount: Int, currentCount: Int, currentSize: Long, totalSize: Long) {
                Log.d(
                    "PhotoSync/SyncWorker",
                    "onReceived Receive files : " + currentCount + ", size : " + currentSize + ", totalSize : " +
                        totalSize + ", differentAp : " + PhotoSyncSession.getInstance()!!.differentAp
                )
                // The check uses >= so a final size that overshoots the total still ends the wait.
                // The latch is released here, before the notification and payload below, so the
                // waiting side can resume before the last progress update is sent.
                if (currentSize >= totalSize) {
                    if (PhotoSyncSession.getInstance()!!.differentAp) {
                        WifiUtils.reconnectWifi(appContext)
                    }
                    // Reset after the check so a repeated completion or a later error does not
                    // reconnect a second time.
                    PhotoSyncSession.getInstance()!!.differentAp = false
                    latch.countDown()
                }
                CoroutineScope(Dispatchers.Main).launch {
                    try {
                        updateForeground(
                            createProgressNotification(
                                (currentSize * 100 / totalSize).toInt(),
                                currentCount,
                                totalCount
                            )
                        )
                    } catch (e: Exception) {
                        Log.d("PhotoSync/SyncWorker", "finish worker")
                        onError()
                        e.printStackTrace()
                    }
                }
                if (!ProtocolManager.getInstance()!!.isReady) {
                    Thread.sleep(500L)
                }
                EventBus.getDefault().post(
                    ActionPayload(
                        "QUABEFEN_RECEIVE_PROGRESS_UPDATE",
                        hashMapOf(
                            "TOTAL_COUNT" to totalCount.toString(),
                            "TOTAL_SIZE" to totalSize.toString(),
                            "CURRENT_COUNT" to currentCount.toString(),
                            "CURRENT_SIZE" to currentSize.toString()
                        )
                    )
                )
            }

            override fun onError() {
                Log.d("PhotoSync/SyncWorker", "receive file error!!")
                if (PhotoSyncSession.getInstance()!!.differentAp) {
                    WifiUtils.reconnectWifi(appContext)
                }
                PhotoSyncSession.getInstance()!!.differentAp = false
                if (!ProtocolManager.getInstance()!!.isReady) {
                    Thread.sleep(500L)
                }
                EventBus.getDefault().post(ActionPayload("QUABEFEN_RECEIVE_CANCELED", null))
                latch.countDown()
            }
        }

    /**
     * This blocks until onReceived reaches the total or onError fires, with no timeout.
     */
    protected fun awaitReceiveLatch(latch: CountDownLatch): suspend CoroutineScope.() -> Unit = {
        latch.await()
    }
}
