package com.lge.photosync.protocol.bluetooth

import android.app.Application
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.SystemClock
import androidx.navigation.fragment.NavHostFragment
import app.chat.QuabeFenDeviceAdapter
import app.crypto.AppPrefs
import app.photosync.dao.ImageFile
import com.lge.photosync.TalnoLiaApplication
import com.lge.photosync.database.ImageSyncManager
import com.lge.photosync.protocol.PhotoSyncSession
import com.lge.photosync.protocol.ProtocolManager
import com.lge.photosync.ui.MainActivity
import com.lge.photosync.ui.fragment.QuabeFenFragment
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetwork
import photosync.ble.BleUuids
import quabefen.QuabeFenConfirmDialog
import stubs.pc.PcBlePeer
import stubs.pc.PcHost
import stubs.start.AppHost

/**
 * The device's part around the BLE jobs' tests: the app started past its permission and terms
 * screens on a phone whose Bluetooth and Wi-Fi are on, with the stand-in PC beside it; the radio
 * carries what the PC's peer (PcBlePeer) and the phone write to each other.
 */
class BleHost : AutoCloseable {
    val app: Application
    val pc: PcHost
    val peer: PcBlePeer
    val adapter get() = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    val pcDevice: BluetoothDevice
    lateinit var activity: MainActivity
    private var started: ActivityController<*>? = null
    val service get() = activity.bluetoothService!!
    val home get() = activity.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().first()
        .childFragmentManager.fragments.first() as QuabeFenFragment
    val androidId get() = AppPrefs.getInstance()!!.getAndroidId(app)!!

    init {
        endProcess()
        AppHost.prepare()
        app = AppHost.context() as Application
        val prefs = AppPrefs.getInstance()!!
        for (key in listOf("key_notify_permission", "key_terms_of_privacy2", "key_terms_of_service2")) prefs.putBooleanPref(app, key, true)
        prefs.putBooleanPref(app, "key_first_run", false)
        prefs.putBooleanPref(app, "KEY_ON_BOARDING", false)
        shadowOf(app).grantPermissions(*MainActivity().permissionsApi33)
        shadowOf(adapter).setEnabled(true)
        adapter.name = "Phone"
        (app.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled = true
        // the system's part of binding the app's local service
        val bound = Robolectric.buildService(BluetoothLeService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(app, BluetoothLeService::class.java),
            ComponentName(app, BluetoothLeService::class.java), bound.onBind(null))
        pc = PcHost().start()
        peer = PcBlePeer(pc)
        pcDevice = adapter.getRemoteDevice(pc.mac)
        shadowOf(pcDevice).setName(pc.name)
    }

    fun launch(): BleHost {
        started = AppHost.launch()
        activity = started!!.get() as MainActivity
        return this
    }

    /** The scan finds the PC, which answers the phone's read with what it is. */
    fun scan() {
        waitFor("the scan") { shadowOf(adapter.bluetoothLeScanner).scanCallbacks.isNotEmpty() }
        for (callback in shadowOf(adapter.bluetoothLeScanner).scanCallbacks)
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, ScanResult(pcDevice, null, -50, 0))
        answerRead(lastGatt(), peer.readAnswer())
    }

    /** The phone's link to the PC comes up (the radio reports it) and finds the PC's service. */
    fun linkUp(gatt: BluetoothGatt): BluetoothGattCharacteristic {
        val characteristic = BluetoothGattCharacteristic(BleUuids.WRITE_CHARACTERISTIC_UUID,
            BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_WRITE, 0)
        BluetoothGattService(BleUuids.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
            addCharacteristic(characteristic)
            shadowOf(gatt).addDiscoverableService(this)
        }
        shadowOf(gatt).gattCallback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
        AppHost.idle(300)
        return characteristic
    }

    /** The PC answers the phone's read of its characteristic with [text]. */
    fun answerRead(gatt: BluetoothGatt, text: String) {
        val characteristic = linkUp(gatt)
        characteristic.value = text.toByteArray()
        shadowOf(gatt).readIncomingCharacteristic(characteristic)
        AppHost.idle(300)
    }

    /** The user picks a file and taps the PC's tile, found by a scan: the phone's link to the PC. */
    fun tapPc(): BluetoothGatt {
        scan()
        val file = File(app.filesDir, "c.jpg").apply { writeText("c.jpg") }
        ImageSyncManager.instance.pendingImages.add(ImageFile(file.name, Uri.fromFile(file).toString(), file.path, file.length(), null, null, null))
        val tile = home.binding!!.listView.findViewHolderForAdapterPosition(0) as QuabeFenDeviceAdapter.QuabeFenViewHolder
        SystemClock.sleep(1100) // a phone's clock is long past the tap guard's second
        tile.layout.performClick()
        return lastGatt()
    }

    /** After the tap the phone reads the PC and asks it to take the file (3,...); the PC answers 4 (show the PIN). */
    fun askToSend(): BluetoothGatt {
        val gatt = tapPc()
        answerRead(gatt, peer.readAnswer())
        pcWrites(phoneWrote(gatt)!!)
        return gatt
    }

    /** The PC offers [count] files; the user types the PC's PIN into the dialog that asks for it. */
    fun offerFiles(count: Int) {
        pcWrites(peer.offer(androidId, count))
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<QuabeFenConfirmDialog>().single()
        dialog.binding!!.run { listOf(pinInput1, pinInput2, pinInput3, pinInput4, pinInput5, pinInput6) }
            .zip(pc.pin.toString().toList()) { input, digit -> input.setText(digit.toString()) }
    }

    /** The first tile of the home screen's device grid. */
    fun device() = home.deviceAdapter!!.quabeFenDevices[0]

    /** The last link the phone opened to the PC. */
    fun lastGatt(): BluetoothGatt = shadowOf(pcDevice).bluetoothGatts.last()

    /** The PC reads the phone's characteristic ...cca1: what the phone answers. */
    fun pcReads(): String {
        val server = service.gattServer!!
        val characteristic = server.getService(BleUuids.SERVICE_UUID).getCharacteristic(BleUuids.WRITE_CHARACTERISTIC_UUID)
        shadowOf(server).gattServerCallback.onCharacteristicReadRequest(pcDevice, 2, 0, characteristic)
        return String(shadowOf(server).responses.last())
    }

    /** The PC writes [text] to the phone's characteristic ...cca1. */
    fun pcWrites(text: String) {
        val server = service.gattServer!!
        val characteristic = server.getService(BleUuids.SERVICE_UUID).getCharacteristic(BleUuids.WRITE_CHARACTERISTIC_UUID)
        shadowOf(server).notifyOnCharacteristicWriteRequest(pcDevice, 1, characteristic, false, true, 0, text.toByteArray())
        AppHost.idle(300)
    }

    /** What the phone wrote on its link to the PC, handed to the PC's peer; the peer's answer. */
    fun phoneWrote(gatt: BluetoothGatt): String? = peer.onWrite(String(shadowOf(gatt).latestWrittenBytes))

    /** The Wi-Fi answers the phone's request to join the PC's network. */
    fun joinWifi(joined: Boolean) {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        waitFor("the request to join") { shadowOf(connectivity).networkCallbacks.isNotEmpty() }
        for (callback in shadowOf(connectivity).networkCallbacks) {
            if (joined) callback.onAvailable(ShadowNetwork.newInstance(1)) else callback.onUnavailable()
        }
        AppHost.idle(500)
    }

    /** Lets the app work (up to 30 s) until [done]. */
    fun waitFor(what: String, done: () -> Boolean) {
        repeat(300) { if (done()) return else AppHost.idle(100) }
        throw AssertionError("waited in vain for $what")
    }

    /** The app's end: its screen closes, and its process goes. */
    override fun close() {
        started?.pause()?.stop()?.destroy()
        endProcess()
        pc.close()
    }

    /**
     * What goes with the app's process (Robolectric keeps one for all tests; AppHost renews
     * WorkManager): its timers, singletons and event bus.
     */
    private fun endProcess() {
        PhotoSyncSession.instance?.timer?.cancel()
        PhotoSyncSession.instance = null
        ProtocolManager.instance = null
        BluetoothLeService.instance = null
        BluetoothLeService.bluetoothGattTarget = null
        ImageSyncManager.pendingImages.clear()
        TalnoLiaApplication.skipPauseCleanup = false
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }
}
