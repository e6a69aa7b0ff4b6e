/*
 * Holds the process-wide state of a PC sync exchange: the gRPC client and its address, the PIN,
 * the key bytes, the BLE service, the GATT link, the chosen devices and a busy flag. getInstance
 * lazily creates one shared object, which the token callbacks read back. A transfer starts with
 * getToken, which builds the client if needed, points it at ipAddress:port and passes the fetched
 * token to the caller's callback. Many properties delegate to a few backing fields, so writing one
 * alias changes the others.
 */
package com.lge.photosync.protocol

import android.bluetooth.BluetoothGatt
import android.content.Context
import android.util.Log
import com.lge.photosync.database.ImageSyncManager
import com.lge.photosync.protocol.bluetooth.BluetoothLeService
import talnolia.TalnoLiaStubs
import talnolia.`Talnolia$TokenRequest` as TokenRequest
import io.grpc.stub.MetadataUtils
import logging.AppLog
import photosync.ble.BleDevice
import app.crypto.AppPrefs as AppInfo
import app.crypto.FileUtils
import java.util.Timer
import java.util.concurrent.TimeUnit

class PhotoSyncSession {
    var client : PcSyncProtocol? = null
    var ipAddress: String?= null
    var port: Int = 5001
    var currentToken : String = ""
    var pin: Int = 0

    var bleService: BluetoothLeService? = null
    var selectedDevice: BleDevice? = null
        /**
         * Java callers see this getter as selectedDevice(), which keeps it apart from
         * getSelectedDevice() below. Every read logs the device name.
         */
        @JvmName("selectedDevice")
        get() {
            Log.d("PhotoSync/$TAG", "getSelectedDevice : ${field?.device?.name}")
            return field
        }
    var gatt: BluetoothGatt? = null
    var connectingDevice: BleDevice?= null

    // The same values under the names their callers use.
    val bluetoothLeService get() = bleService
    /**
     * The default setter name would be setReady, which is taken by ready's own setter, so it is
     * renamed setIsReady.
     */
    @set:JvmName("setIsReady")
    var isReady by ::ready
    var streamClosed by ::ready
    var key by ::keyBytes
    /**
     * differentAp and isWifiConnected share retrying, so they always hold the same value.
     */
    var differentAp by ::retrying
    var isWifiConnected by ::retrying
    var transferFinished = false
    var canTransport by ::ready
    /**
     * myPcDevice goes through myPcBleDevice to connectingDevice, so all three name one device.
     */
    var myPcBleDevice by ::connectingDevice
    var myPcDevice by ::myPcBleDevice

    // The device a BLE send (ACTION 32) goes to: the one linked over GATT.
    fun getConnectedDevice() = selectedDevice

    fun runRequest(context: Context, callback: ProtocolHandler.TokenResultCallback) = getToken(context, callback)

    /** Closes the channel of the last transfer. */
    fun close() {
        client?.cancel("close")
    }

    fun stopTransfer() = cancel()

    fun disconnectGatt() = gatt?.disconnect()

    fun closeGatt() = gatt?.close()

    object SessionHolder {
        fun getInstance() = PhotoSyncSession.getInstance()
    }

    companion object {
        private const val TAG = "a"

        @JvmField
        var instance: PhotoSyncSession? = null

        /**
         * Creates the session on the first call, then returns that same object on every later
         * call.
         */
        fun getInstance(): PhotoSyncSession? {
            if (instance == null) {
                instance = PhotoSyncSession()
            }
            return instance
        }
    }

    interface ProgressListener {
        fun onError()
        fun onProgress(totalFiles: Int, index: Int, transferred: Long, total: Long)
    }

    var retrying = false

    /**
     * Starts true. The send and receive token callbacks set it to false before a transfer opens
     * its stream.
     */
    var ready = true

    var keyBytes: ByteArray? = null


    /**
     * Stopped by clearState. Nothing in this class assigns it.
     */
    var timer : Timer? = null


    /**
     * If ipAddress is null, nothing is sent and the callback is never called. The stub is blocking
     * with a 15-second deadline, so the calling thread waits for the reply or the timeout.
     */
    fun getToken(context : Context, callback: ProtocolHandler.TokenResultCallback) {
        if (client == null) {
            client = PcSyncProtocol(context)
        }
        ipAddress?.let { ip ->
            client!!.apply {
                AppLog.log(TAG3, "getToken, ip : $ip, port : ${this@PhotoSyncSession.port}")
                setAddress(this@PhotoSyncSession.port, ip)
                val appKey = ""

                val stub = TalnoLiaStubs.newBlockingStub(channel).withDeadlineAfter(15000, TimeUnit.MILLISECONDS).withInterceptors(MetadataUtils.newAttachHeadersInterceptor(FileUtils.buildCallerInfo(this.context)))
                val req = TokenRequest.newBuilder().setUuid(AppInfo.getInstance()!!.getAndroidId(this.context)).setAppKey(appKey).build()
                try {
                    val res = stub.getToken(req)
                    // An empty token counts as a failure, the same as an exception: the callback
                    // gets onError and the client's channel is cancelled.
                    if (res.token.isNotEmpty()) {
                        AppLog.log(TAG3, "token : ****")
                        callback.onSuccess(res.token)
                    }
                    else {
                        AppLog.log(TAG3, "token error : ${res.token}")
                        callback.onError()
                        cancel("getToken Error")
                    }
                }
                catch (e : Exception) {
                    Log.d("PhotoSync/$TAG3", "token error : ${e.printStackTrace()}")
                    callback.onError()
                    cancel("getToken Error")
                }
            }
        }
    }

    /**
     * Besides cancelling the client, this sets retryCount to 0. ReceiveTokenCallback.onFileList
     * reads 0 as cancelled and aborts the receive instead of asking for the first chunk.
     */
    fun cancel() {
        client?.cancel("USER_CANCEL")
        ImageSyncManager.instance.retryCount = 0
    }

    // The names the BLE exchange uses (MainActivity, BluetoothLeService, the PIN dialog, PinCodeSetup).
    var isIdle: Boolean
        get() = ready
        set(value) { ready = value }

    var pinCode: Int
        get() = pin
        set(value) { pin = value }

    var bluetoothService: BluetoothLeService?
        get() = bleService
        set(value) { bleService = value }

    // The PC of the current BLE exchange: the PIN is stored under its id once the PC accepts it.
    var pcUuid = ""

    /**
     * statusText and pcUuid are the same value.
     */
    var statusText: String
        get() = pcUuid
        set(value) { pcUuid = value }

    fun getSelectedDevice() = selectedDevice

    fun cancelTransfer() = cancel()

    // The peer's abort: the GATT link to the selected device goes; the caller then clears the
    // exchange's state (clearState).
    fun closeConnection() = releaseSelectedGatt()

    /**
     * Stops the timer and forgets the selected device. The GATT link and bleService are left as
     * they are.
     */
    fun clearState() {
        timer?.cancel()
        releaseSelectedDevice()
    }

    fun releaseBluetoothService() {
        Log.d("PhotoSync/$TAG", "releaseBluetoothService")
        bleService = null
    }

    fun releaseSelectedDevice() {
        Log.d("PhotoSync/$TAG", "releaseSelectedDevice")
        selectedDevice = null
    }

    /**
     * Disconnects before closing. Clearing gatt afterwards makes later disconnectGatt and
     * closeGatt calls do nothing.
     */
    fun releaseSelectedGatt() {
        Log.d("PhotoSync/$TAG", "releaseSelectedGatt")
        gatt?.disconnect()
        gatt?.close()
        gatt = null
    }
}
