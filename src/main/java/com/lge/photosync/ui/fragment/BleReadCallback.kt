/*
 * Handles a completed BLE read for one device. It marks the read as done, chooses the device's
 * pin, and announces the send through EventBus. It then starts a sixty-second timeout whose
 * cleanup mirrors the failed-connection path in bleConnectionCheck. The pin is kept both in the
 * fragment and in the shared PhotoSyncSession.
 */
package com.lge.photosync.ui.fragment

import logging.AppLog
import android.bluetooth.BluetoothDevice
import android.util.Log
import app.crypto.ActionPayload
import app.crypto.PinStore
import com.lge.photosync.database.ImageSyncManager
import com.lge.photosync.protocol.PhotoSyncSession
import kotlinx.coroutines.Job
import java.security.SecureRandom
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.internal.Ref
import kotlin.random.asKotlinRandom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import photosync.ble.BleDevice
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.CoroutineScope

internal class BleReadCallback(
    private val readCompleted: Ref.BooleanRef,
    private val bleDevice: BleDevice,
    private val fragment: QuabeFenFragment,
    private val signalJob: Job
) : QuabeFenFragment.DeviceScanListener {

    override fun onDeviceFound(device: BluetoothDevice, result: String, name: String) {
        Log.d("PhotoSync/QuabeFenFragment", "onReadCompleted : $result")
        // This is set first; bleConnectionCheck reads the flag after its delay and skips teardown
        // once it is true.
        readCompleted.element = true

        PinStore.getInstance()!!
        PinStore.lastUuid = bleDevice.address!!

        val currentAddress = bleDevice.address!!
        // isFirst is true when no pin is stored for this address, and it is also passed to the
        // dialog as a string.
        val isFirst = !PinStore.instance!!.hasPin(fragment.requireContext(), currentAddress)
        // A stored non-zero pin is reused; otherwise a new six-digit pin is generated
        val tmpPw = if (!isFirst &&
            PinStore.instance!!.getPinCount(fragment.requireContext(), currentAddress) != 0
        ) {
            PinStore.instance!!.getPinCount(fragment.requireContext(), currentAddress)
        } else {
            (100000..999999).random(SecureRandom().asKotlinRandom())
        }

        fragment.layoutType = tmpPw
        PhotoSyncSession.instance!!.pin = fragment.layoutType

        val map = hashMapOf(
            "uuid" to currentAddress,
            "isFirst" to isFirst.toString(),
            "pcName" to bleDevice.name
        )
        // The dialog event is posted before the write event and carries the address, the isFirst
        // flag and the device name.
        EventBus.getDefault().post(ActionPayload("SHOW_SEND_FILE_DIALOG", map))
        EventBus.getDefault().post(ActionPayload("BLE_WRITE_SEND_FILE_TO_PC", null))

        // The job passed in is stopped once a read result arrives; a job that has already finished
        // is left alone.
        if (signalJob.isActive) {
            signalJob.cancel(null)
        }

        // Any timer left from an earlier read is cancelled, so only one timeout is ever pending on
        // the session.
        PhotoSyncSession.instance!!.timer?.cancel()
        val timer = Timer()
        PhotoSyncSession.instance!!.timer = timer
        timer.schedule(object : TimerTask() {
            override fun run() {
                Log.d("PhotoSync/QuabeFenFragment", "Timeout")
                // The task runs on the Timer's own thread, so view changes are posted to the main
                // dispatcher.
                CoroutineScope(Dispatchers.Main).launch {
                    fragment.binding?.headerLayout?.isEnabled = true
                    fragment.binding?.arrowImg?.isEnabled = true
                }
                if (QuabeFenFragment.isDirectSend) {
                    ImageSyncManager.instance.pendingImages.clear()
                    QuabeFenFragment.isDirectSend = false
                }
                bleDevice.retryCount = 4
                if (bleDevice == PhotoSyncSession.instance!!.connectingDevice) {
                    fragment.deviceAdapter?.refreshLocalDevice()
                } else {
                    fragment.deviceAdapter?.notifyDeviceChanged(bleDevice)
                }

                val session = PhotoSyncSession.instance!!
                session.releaseSelectedDevice()
                session.releaseSelectedGatt()
                PhotoSyncSession.instance!!.ready = true
                // Cancelling from inside the task ends this one-shot timer and its thread.
                timer.cancel()
            }
        }, 60000L)
    }

    override fun onDeviceLost(device: BluetoothDevice) {
        AppLog.debug("QuabeFenFragment", "read failed : " + device.name)
    }
}
