/*
 * Runs a bound Android service that plays both BLE roles for photo sync. As a GATT client it
 * connects to peers, reads their write characteristic to learn whether they accept a link, and
 * writes "opcode,message" strings to the chosen target. As a GATT server, through
 * GattServerCallbackImpl, it answers reads with a status packet and passes accepted writes to
 * dataListener. Probe connections made during a scan are kept in a locked list so stopBleScanning
 * can close them all. The send target lives in the companion's bluetoothGattTarget and is released
 * by disconnect then close, while sendResponse opens its own one-shot connection to
 * connectedDevice.
 */
package com.lge.photosync.protocol.bluetooth

import android.annotation.SuppressLint
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattServer
import android.bluetooth.BluetoothGattServerCallback
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.BluetoothLeAdvertiser
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.util.Log

import androidx.annotation.RequiresApi

import photosync.ble.AdvertiseResultCallback
import photosync.ble.BleUuids.OP_ABORT
import photosync.ble.BleUuids.OP_CLOSE
import photosync.ble.BleUuids.OP_ERROR
import photosync.ble.BleUuids.OP_PAYLOAD
import photosync.ble.BleUuids.OP_PING
import photosync.ble.BleUuids.SERVICE_UUID
import photosync.ble.BleUuids.WRITE_CHARACTERISTIC_UUID

import com.lge.photosync.protocol.PhotoSyncSession
import com.lge.photosync.protocol.ProtocolManager
import com.lge.photosync.ui.MainActivity
import com.lge.photosync.ui.fragment.QuabeFenFragment

import app.crypto.ActionPayload
import app.crypto.AppPrefs

import logging.AppLog

import kotlinx.coroutines.Job

import org.greenrobot.eventbus.EventBus

import java.util.ArrayList

@Suppress("DEPRECATION")
class BluetoothLeService : Service() {
    var bluetoothManager: BluetoothManager? = null
    var bluetoothLeAdvertiser: BluetoothLeAdvertiser? = null
    var bluetoothAdapter: BluetoothAdapter? = null
    var gattServer: BluetoothGattServer? = null
    var bluetoothLeScanner: BluetoothLeScanner? = null
    /**
     * Read-only alias of bluetoothLeScanner; it returns whatever the field holds at call time,
     * including null.
     */
    val bleScanner get() = bluetoothLeScanner
    var scanCallback: ScanCallback? = null
    var advertiseCallback: AdvertiseResultCallback? = null
    /**
     * Gets each accepted server write whose first field is 0 or one of the handled opcodes; the
     * server callback dereferences it with !!, so it has to be set before such writes arrive.
     */
    var dataListener: DataListener? = null

    // True from a scan's start until its GATT reads are cleared: the reads made meanwhile are kept.
    var isScanning = false
    /**
     * Cleared only when stopAdvertising gets through stopAdvertising without an exception; if the
     * platform call throws, it keeps its old value.
     */
    var isAdvertising = false
    val binder = LocalBinder()

    val TAG = "BluetoothLeService"
    val tag get() = TAG

    /**
     * Probe GATT handles from connectTarget with justReadUuid, collected only while isScanning is
     * true; every access is synchronized on the list itself.
     */
    private val bluetoothGattList = ArrayList<BluetoothGatt>()
    /**
     * The peer that last wrote a packet whose first field is 0; sendResponse connects back to this
     * device.
     */
    var connectedDevice: BluetoothDevice? = null

    /**
     * One callback object for the whole service; it reaches the service's state through its owner
     * reference.
     */
    val gattServerCallback: GattServerCallbackImpl = GattServerCallbackImpl(this)

    fun clearGattList() {
        AppLog.debug(tag, "clearGattList : 0, size : ${bluetoothGattList.size}")
        // Because of this guard, a second call or a call outside a scan does nothing, and flipping
        // isScanning first stops connectTarget's callbacks from adding to or removing from the
        // list.
        if (isScanning.not()) return

        isScanning = false
        AppLog.debug(tag, "clearGatt start")
        try {
            synchronized(bluetoothGattList) {
                // Each handle has its own try, so a failure to disconnect or close one handle does
                // not leave the others open, and the list is emptied afterwards either way.
                bluetoothGattList.forEach {
                    try {
                        it.disconnect()
                        it.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        AppLog.debug(tag, "clearGattList ${Unit}")
                    }
                }
                bluetoothGattList.clear()
            }
        } catch (e: Exception) {
            AppLog.debug(tag, "Failed clearGattList ${ e.printStackTrace() }")
        }
    }

    /**
     * Opens an LE connection whose callbacks run in a chain: connected leads to high priority plus
     * service discovery, discovery leads to an MTU request, a successful MTU change leads to a
     * read of WRITE_CHARACTERISTIC_UUID, and the read result decides the outcome. With
     * justReadUuid the link is a probe that reports found or lost and then closes. Without it, the
     * link becomes bluetoothGattTarget. Any state other than connected closes the handle and
     * reports the device lost.
     */
    fun connectTarget(
        device: BluetoothDevice,
        justReadUuid: Boolean,
        listener: QuabeFenFragment.DeviceScanListener?
    ): BluetoothGatt {
        val tempGatt = device.connectGatt(applicationContext, false, object : BluetoothGattCallback() {
            override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
                AppLog.debug(tag, "[Client] connectTarget onConnectionStateChange : $newState" +
                    ", status : $status, device : ${device.name}, justReadUuid : $justReadUuid, address : ${device.address}"
                )
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH)
                    gatt.discoverServices()
                    if(!justReadUuid) {
                        AppLog.debug(tag, "[Client] set bluetoothGattTarget!! : ${gatt.device.name}")
                        // The target is set as soon as the link is up, before discovery finishes;
                        // the read callback later sets it again to the same handle.
                        bluetoothGattTarget = gatt
                    }
                } else {
                    AppLog.debug(tag, "[Client] gatt connect failed : ${gatt.device.name}")
                    gatt.disconnect()
                    gatt.close()

                    listener?.onDeviceLost(device)
                }
            }

            override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
                AppLog.debug(tag, "[Client] onServicesDiscovered : $status, ${gatt?.device?.name}")

                // The characteristic read waits for this MTU exchange, so a null gatt here means
                // the probe never reports.
                gatt?.requestMtu(517) ?: AppLog.debug(tag, "[Client] gatt is null")
            }

            override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    Log.d("PhotoSync/$tag", "[Client] onMtuChanged service : ${ gatt.getService(SERVICE_UUID) }")
                    // The read is only issued on GATT_SUCCESS; after a failed MTU change, the
                    // connection stays open and no read follows.
                    gatt.readCharacteristic(gatt.getService(SERVICE_UUID).getCharacteristic(WRITE_CHARACTERISTIC_UUID))
                }
            }

            @RequiresApi(33)
            override fun onCharacteristicRead(
                gatt: BluetoothGatt,
                characteristic: BluetoothGattCharacteristic,
                value: ByteArray,
                status: Int
            ) {
                if(justReadUuid) {
                    // Trailing empty fields are dropped, so "0,abc,Phone," still splits into the 3
                    // fields "0", "abc", "Phone".
                    val readData = value.toString(Charsets.UTF_8).split(",").dropLastWhile { it.isEmpty() }.toTypedArray()

                    AppLog.debug(tag, "[Client] onCharacteristicRead : ${value.toString(Charsets.UTF_8)}, device : ${device.name}, readData size : ${readData.size}")
                    // The three-field form matches the server's open packet. "0,abc,Phone" reports
                    // found with "abc" and "Phone". Three fields starting with anything else
                    // report nothing. "disabled" also reports nothing. Any other shape reports
                    // lost.
                    if(readData.size == 3) {
                        if (readData[0] == 0.toString()) { //연결 가능한 device
                            listener!!.onDeviceFound(device, readData[1], readData[2])
                        }
                    } else if(readData.getOrNull(0) != "disabled") { //연결 불가능한 device
                        listener!!.onDeviceLost(device)
                    }
                    gatt.disconnect()
                    gatt.close()

                    // Removal only happens during a scan; once clearGattList has run, the list was
                    // already emptied and this handle closed.
                    if(isScanning) {
                        synchronized(bluetoothGattList) { bluetoothGattList.remove(gatt) }
                    }
                } else { //연결만 시도
                    Log.d("PhotoSync/$tag", "[Client] onCharacteristicRead justReadUuid false")
                    // A plain connection reports found with "ok" and an empty name, whatever the
                    // read value held.
                    listener!!.onDeviceFound(device, "ok", "")

                    AppLog.debug(tag, "[Client] set bluetoothGattTarget!! : ${gatt.device.name}")
                    bluetoothGattTarget = gatt
                }

                AppLog.debug(tag, "[Client] connectTarget onCharacteristicRead : ${value.toString(Charsets.UTF_8)}, justReadUuid : $justReadUuid")
            }

            @Deprecated(
                "Used natively in Android 12 and lower",
                ReplaceWith("onCharacteristicRead(gatt, characteristic, characteristic.value, status)")
            )
            override fun onCharacteristicRead(
                gatt: BluetoothGatt,
                characteristic: BluetoothGattCharacteristic,
                status: Int
            ) {
                // On older Android the value comes from the characteristic itself, so both
                // platform paths share the handler above.
                onCharacteristicRead(gatt, characteristic, characteristic.value, status)
            }
        }, BluetoothDevice.TRANSPORT_LE)

        // The handle is added after connectGatt returns, so clearGattList can close probes whose
        // callbacks have not finished yet.
        if(justReadUuid && isScanning) {
            AppLog.debug(tag, "[Client] add gatt to bluetoothGattList")
            synchronized(bluetoothGattList) { bluetoothGattList.add(tempGatt) }
        }
        return tempGatt
    }

    /**
     * Same as connectTarget; it returns the new GATT handle.
     */
    fun connect(device: BluetoothDevice, justReadUuid: Boolean, listener: QuabeFenFragment.DeviceScanListener?) =
        connectTarget(device, justReadUuid, listener)

    // The send target's GATT link: disconnect drops it, close frees it.
    fun disconnect() {
        bluetoothGattTarget?.disconnect()
    }

    /**
     * Nulling the target makes later writeCharacteristic calls log and skip instead of writing on
     * a closed handle.
     */
    fun close() {
        bluetoothGattTarget?.close()
        bluetoothGattTarget = null
    }

    @SuppressLint("MissingPermission")
    fun stopAdvertising() {
        AppLog.debug(tag, "stopAdvertising")
        // Nothing happens unless both the advertiser and the advertise callback are set.
        bluetoothLeAdvertiser?.let { advertiser ->
            advertiseCallback?.let { callback ->
                try {
                    advertiser.stopAdvertising(callback)
                    isAdvertising = false
                } catch (e: IllegalStateException) {
                    AppLog.debug(tag, "stopAdvertising FAILED!! ${ e.printStackTrace() }")
                }
            }
        }
    }

    /**
     * Cancelled only from stopBleScanning, and only while a scan is flagged as running.
     */
    var scanningJob: Job? = null
    @SuppressLint("MissingPermission")
    fun stopBleScanning() {
        if (isScanning) {
            AppLog.debug(tag, "stopBleScanning")
            try {
                bluetoothLeScanner!!.stopScan(scanCallback)
            } catch (e: IllegalStateException) {
                AppLog.debug(tag, "stopScan FAILED!! ${ e.printStackTrace() }")
            }

            AppLog.debug(tag, "bleScanningJob is $scanningJob")
            scanningJob?.cancel()
        }

        clearGattList()
    }

    /**
     * Writes "channelCount,msg" as UTF-8 to the target's write characteristic; channelCount 5 and
     * msg "x" give the bytes of "5,x". From API 33 it uses the overload that takes the value;
     * below that, it sets the value and write type on the characteristic first.
     */
    fun writeCharacteristic(channelCount: Int, msg: String) {
        bluetoothGattTarget?.run {
            AppLog.debug(tag, "[writeToReceiver] target:${bluetoothGattTarget?.device?.name}, type:$channelCount, msg:$msg" )

            val char = this.getService(SERVICE_UUID).getCharacteristic(WRITE_CHARACTERISTIC_UUID)
            if(Build.VERSION.SDK_INT >= 33) {
                this.writeCharacteristic(
                    char,
                    "$channelCount,$msg".toByteArray(Charsets.UTF_8),
                    BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                )
            } else {
                // On the older path, a missing characteristic skips the write silently.
                char?.run {
                    value = "$channelCount,$msg".toByteArray(Charsets.UTF_8)
                    writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                    bluetoothGattTarget!!.writeCharacteristic(this)
                }
            }

            // The ActionPayload event is posted as soon as the write is issued, not when the write
            // completes.
            if(channelCount == OP_CLOSE) { //close 전송 후 닫기 이벤트 전달
                EventBus.getDefault().post(ActionPayload())
            }

        } ?: run {
            AppLog.debug(tag, "[writeToReceiver] bluetoothGattTarget is null!!")
        }
    }

    /**
     * Opens a new connection to connectedDevice, writes "type,androidId" once after discovery, and
     * closes it on the write callback or on disconnect. If connectedDevice is null, nothing is
     * sent.
     */
    fun sendResponse(type: Int) {
        AppLog.debug(tag, "[writeToSender] type : $type")
        connectedDevice?.connectGatt(
            this,
            false,
            object : BluetoothGattCallback() {
                override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
                    AppLog.debug(tag, "[writeToSender] onConnectionStateChange : $newState")
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH)
                        gatt.discoverServices()
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        gatt.close()
                    }
                }

                override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
                    AppLog.debug(tag, "[writeToSender] onServicesDiscovered : $status")
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        if(Build.VERSION.SDK_INT >= 33) {
                            gatt.writeCharacteristic(
                                gatt.getService(SERVICE_UUID)
                                    .getCharacteristic(WRITE_CHARACTERISTIC_UUID),
                                "$type,${AppPrefs.getInstance()!!
                                    .getAndroidId(applicationContext)
                                }".toByteArray(Charsets.UTF_8),
                                BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                            )
                        } else {
                            gatt.getService(SERVICE_UUID).getCharacteristic(WRITE_CHARACTERISTIC_UUID)?.run {
                                value = "$type,${AppPrefs.getInstance()!!
                                    .getAndroidId(applicationContext)
                                }".toByteArray(Charsets.UTF_8)
                                writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                                gatt.writeCharacteristic(this)
                            }
                        }
                    } else {
                        AppLog.debug(tag, "[writeToSender] connectGatt failed!")
                        gatt.disconnect()
                        gatt.close()
                    }
                }

                // The handle is closed whatever the write status is, so each sendResponse makes
                // exactly one write per connection.
                override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
                    AppLog.debug(tag, "[writeToSender] onCharacteristicWrite : $status")
                    gatt.disconnect()
                    gatt.close()
                }
            },
            BluetoothDevice.TRANSPORT_LE
        )
    }

    override fun onBind(arg0: Intent?): IBinder {
        AppLog.debug(tag, "onBind")

        return binder
    }

    override fun onUnbind(intent: Intent?): Boolean {
        AppLog.debug(tag, "onUnbind")

        // Tells the session the service is going away before the GATT server is closed, so no
        // server callbacks are answered after unbinding.
        PhotoSyncSession.getInstance()!!.releaseBluetoothService()
        gattServer?.close()

        return super.onUnbind(intent)
    }

    /**
     * Receives a written packet split on commas, with the opcode as the first element.
     */
    interface DataListener {
        fun onDataReceived(data: Array<String>)
    }

    /**
     * Clients in the same process get the service object directly through this binder.
     */
    inner class LocalBinder : Binder() {
        fun getService(): BluetoothLeService = this@BluetoothLeService
    }

    class GattServerCallbackImpl(private val owner: BluetoothLeService) : BluetoothGattServerCallback() {
        override fun onConnectionStateChange(device: BluetoothDevice, status: Int, newState: Int) {
            AppLog.debug(owner.tag, "[Server] onConnectionStateChange, ${device.name}")
            super.onConnectionStateChange(device, status, newState)
        }

        @SuppressLint("MissingPermission")
        override fun onCharacteristicReadRequest(device: BluetoothDevice?, requestId: Int, offset: Int, characteristic: BluetoothGattCharacteristic?) {
            AppLog.debug(owner.tag, "[Server] onCharacteristicReadRequest, characteristic : ${characteristic!!.uuid}")
            if (WRITE_CHARACTERISTIC_UUID == characteristic.uuid) {
                AppLog.debug(owner.tag, "[Server] DeviceType : ${MainActivity.deviceType}")
                val openPacket = if (ProtocolManager.getInstance()!!.isAppRunning) {
                    if (PhotoSyncSession.getInstance()!!.ready) {
                        "${MainActivity.deviceType},${AppPrefs.getInstance()!!.getAndroidId(
                            owner.applicationContext
                        )},${AppPrefs.getInstance()!!.getDeviceName(owner.applicationContext)}"
                    } else {
                        "disabled"
                    }
                } else {
                    "disabled"
                }
                AppLog.debug(owner.tag, "[Server] value : $openPacket, offset : $offset")
                // The reply starts at the requested offset so long reads continue where they
                // stopped; a 30-byte packet read at offset 22 returns its last 8 bytes.
                owner.gattServer?.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, openPacket.toByteArray().copyOfRange(offset, openPacket.toByteArray().size))
            }
        }

        override fun onExecuteWrite(device: BluetoothDevice?, requestId: Int, execute: Boolean) {
            super.onExecuteWrite(device, requestId, execute)
            AppLog.debug(owner.tag, "[Server] Server onExecuteWrite")
        }

        override fun onMtuChanged(device: BluetoothDevice, mtu: Int) {
            AppLog.debug(owner.tag, "[Server] onMtuChanged : $mtu, device : ${device.name}")
            super.onMtuChanged(device, mtu)
        }

        override fun onServiceAdded(status: Int, service: BluetoothGattService?) {
            AppLog.debug(owner.tag, "[Server] onServiceAdded")
            super.onServiceAdded(status, service)
        }

        /**
         * Accepts the write when the app is running or the writer is the session's selected
         * device, and refuses it with GATT_FAILURE otherwise. Either way the received value is
         * echoed in the response, whether or not responseNeeded is set.
         */
        override fun onCharacteristicWriteRequest(
            device: BluetoothDevice,
            requestId: Int,
            characteristic: BluetoothGattCharacteristic,
            preparedWrite: Boolean,
            responseNeeded: Boolean,
            offset: Int,
            value: ByteArray?
        ) {
            AppLog.debug(owner.tag, "[Server]  onCharacteristicWriteRequest : ${value!!.toString(Charsets.UTF_8)}" + ", addr : ${device.address}")
            AppLog.debug(owner.tag, "[Server] preparedWrite : $preparedWrite, responseNeeded : $responseNeeded")

            owner.gattServer?.run {
                AppLog.debug(owner.tag, "[Server] selected device : ${PhotoSyncSession.getInstance()!!.selectedDevice?.device?.name}")
                AppLog.debug(owner.tag, "[Server] write from : ${device.name}")

                if (!ProtocolManager.getInstance()!!.isAppRunning
                    && ( PhotoSyncSession.getInstance()!!.selectedDevice == null
                            || PhotoSyncSession.getInstance()!!.selectedDevice!!.device!! != device )
                ) { //address check
                    AppLog.debug(owner.tag, "[Server] SEND WRITE FAIL!! : ${ProtocolManager.getInstance()!!.isAppRunning}, selectedDevice : ${PhotoSyncSession.getInstance()!!.selectedDevice}")
                    this.sendResponse(
                        device,
                        requestId,
                        BluetoothGatt.GATT_FAILURE,
                        offset,
                        value
                    )
                } else {
                    this.sendResponse(
                        device,
                        requestId,
                        BluetoothGatt.GATT_SUCCESS,
                        offset,
                        value
                    )

                    // "0,abc" becomes ["0","abc"]. A first field that is not an integer gives null
                    // and falls to the invalid branch.
                    val receiveData = value.toString(Charsets.UTF_8).split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
                    when (receiveData.getOrNull(0)?.toIntOrNull()) {
                        0 -> {
                            AppLog.debug(owner.tag, "[Server] write pc uuid")
                            // Opcode 0 records the writer so sendResponse knows where to connect
                            // back.
                            owner.connectedDevice = device
                            owner.dataListener!!.onDataReceived(receiveData)
                        }
                        OP_PING -> owner.dataListener!!.onDataReceived(receiveData)
                        OP_PAYLOAD -> owner.dataListener!!.onDataReceived(receiveData)
                        OP_CLOSE -> owner.dataListener!!.onDataReceived(receiveData)
                        OP_ERROR -> owner.dataListener!!.onDataReceived(receiveData)
                        OP_ABORT -> owner.dataListener!!.onDataReceived(receiveData)
                        else -> {
                            AppLog.debug(owner.tag, "[Server] invalid data")
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeping the target here makes it shared by every instance of the service rather than
     * belonging to one.
     */
    companion object { //SAVE gatt
        var instance: BluetoothLeService? = null

        var bluetoothGattTarget: BluetoothGatt? = null
    }
}
