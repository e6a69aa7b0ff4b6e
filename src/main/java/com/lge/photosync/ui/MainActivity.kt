/*
 * Runs the app's main screen and ties it to a PC over Bluetooth LE, Wi-Fi and EventBus. onCreate
 * sets up navigation, registers for EventBus and for Wi-Fi and Bluetooth state broadcasts, and
 * runs the one-time update and security checks. Once permissions and the privacy and notification
 * preferences allow it, onResume binds BluetoothLeService; serviceConnection then builds its GATT
 * server and starts advertising. Packets that reach bleCallback are decrypted with a key derived
 * from the stored PIN count, turned into Wi-Fi or hotspot connection steps, and finally into
 * SyncWorker jobs. Every step shares state through the PhotoSyncSession, ImageSyncManager and
 * MirrorManager singletons and the companion flags. onReceived turns EventBus payloads into
 * dialogs, navigation, mirroring and BLE writes.
 */
package com.lge.photosync.ui

import app.crypto.fromBase64Parts
import app.crypto.encryptWithKey
import app.crypto.deriveKey
import app.crypto.decrypt
import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.AdvertiseSettings
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.media.projection.MediaProjectionManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.ParcelUuid
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import photosync.ble.AdvertiseResultCallback
import photosync.ble.startAdvertising
import photosync.ble.BleUuids
import photosync.callbacks.MultiCallback
import app.chat.AppUpdateListener
import app.chat.DestinationChromeListener as DestinationListener
import app.nav.CallbackAdapter
import app.navigation.BottomNavListener
import app.chat.HotspotConnectCallback
import app.chat.PinCodeSetup
import app.chat.SecurityVerifyCallback
import app.chat.ShareDialogRunnable
import app.chat.WifiConnectCallback
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.lge.photosync.R
import com.lge.photosync.database.ImageSyncManager
import com.lge.photosync.protocol.PcSyncProtocol
import com.lge.photosync.protocol.PhotoSyncSession
import com.lge.photosync.protocol.ProtocolManager
import com.lge.photosync.protocol.SignalRManager
import com.lge.photosync.protocol.bluetooth.BluetoothLeService
import com.lge.photosync.service.SyncWorker
import com.lge.photosync.ui.fragment.QuabeFenFragment
import com.lge.photosync.webrtc.MirrorManager
import com.lge.photosync.webrtc.WebRTCMirrorService
import com.lge.securitychecker.AppSettings as SecurityCheckerConfig
import com.lge.securitychecker.SecurityCheckerNative
import app.eula.databinding.MainBinding as ActivityMainBinding
import quabefen.QuabeFenConfirmDialog
import quabefen.QuabeFenReceiveFragment
import quabefen.CommonDialogFragment
import quabefen.WorkerDialog
import talnolia.`Talnolia$PinCodeRequest` as PinCodeRequest
import talnolia.TalnoLiaStubs
import io.grpc.Deadline
import io.grpc.stub.MetadataUtils
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.crypto.AEADBadTagException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLog
import app.photosync.dao.ImageFile
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.crypto.ActionPayload
import app.crypto.AppPrefs
import app.crypto.FileUtils
import app.crypto.PinStore
import util.WifiNetworkCallback
import app.crypto.WifiUtils

/**
 * Lint's permission check is turned off for the whole class. The code tests BLUETOOTH_CONNECT
 * itself only in onResume and in the pairing-complete and discoverable events on Android 12 and
 * later.
 */
@SuppressLint("MissingPermission")
class MainActivity : AppCompatActivity() {

    /**
     * Companion values are static, so they outlive a single activity instance and are shared by
     * any instance in the process.
     */
    companion object {
        /**
         * Set from the with_pin or isFirst flag by showQuabeFenSendDialog and the
         * RECEIVE_FILES_BLE event. runFileTransfer reads it: when true it registers this device
         * with the PC over gRPC instead of starting the transfer work, then sets it back to false.
         */
        var pinCodeRequired = false
        /**
         * -1 means not yet computed. onCreate fills it once per process from the screen size
         * class, so later activity instances keep the first value.
         */
        var deviceType: Int = -1

        /**
         * Posts a payload with no extras. onReceived here has no branch for QUABEFEN_CLOSE_DIALOG,
         * so it only affects other EventBus subscribers.
         */
        fun closeQuabeFenDialog() {
            EventBus.getDefault().post(ActionPayload("QUABEFEN_CLOSE_DIALOG", null))
        }
    }

    /**
     * Used as the log tag. Calls to android.util.Log prefix it with "PhotoSync/", while AppLog
     * gets it bare.
     */
    val TAG = "MainActivity"

    /**
     * Null until onCreate inflates the layout. Every later use dereferences it with !!, so it must
     * not be touched before onCreate.
     */
    var binding: ActivityMainBinding? = null
    /**
     * The bound service. It is set in onServiceConnected, or copied from PhotoSyncSession in
     * onResume when a service is already held there. It is cleared on unbind, when Bluetooth turns
     * off, and on service disconnect.
     */
    var bluetoothService: BluetoothLeService? = null
    /**
     * Wi-Fi and Bluetooth on-flags are kept by receiverCallback and refreshed in onResume. The
     * network notice dialog is dismissed only when both are true, and both values are passed into
     * that dialog.
     */
    var wifiOn = false
    var bluetoothOn = false
    /**
     * Reset to false in each onResume. The first window focus afterwards sets it true, so the
     * SignalR port request in onWindowFocusChanged is tried at most once per resume.
     */
    var clipboardSent = false
    var mirroringDisconnected = false

    /**
     * Fetched in onResume only after the BLUETOOTH_CONNECT check passes, so it stays null when
     * that check fails. The pairing-complete event renames this adapter through a safe call.
     */
    var bluetoothAdapter: BluetoothAdapter? = null

    /**
     * checkPermissions picks one list by SDK level: 33 and up uses this list, 31 and 32 use
     * permissionsApi31, 29 and 30 use permissionsApi29, and older levels use permissionsLegacy.
     * Each permission in the chosen list must be granted.
     */
    val permissionsApi33 = arrayOf(
        Manifest.permission.READ_MEDIA_IMAGES,
        Manifest.permission.READ_MEDIA_VIDEO,
        Manifest.permission.CAMERA,
        Manifest.permission.ACCESS_MEDIA_LOCATION,
        Manifest.permission.BLUETOOTH_ADVERTISE,
        Manifest.permission.BLUETOOTH_SCAN,
        Manifest.permission.BLUETOOTH_CONNECT,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.POST_NOTIFICATIONS,
        Manifest.permission.RECORD_AUDIO
    )

    /**
     * Android 12 list: the new Bluetooth runtime permissions, plus storage write access in place
     * of the media read permissions.
     */
    val permissionsApi31 = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA,
        Manifest.permission.ACCESS_MEDIA_LOCATION,
        Manifest.permission.BLUETOOTH_ADVERTISE,
        Manifest.permission.BLUETOOTH_SCAN,
        Manifest.permission.BLUETOOTH_CONNECT,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.RECORD_AUDIO
    )

    /**
     * Android 10 and 11 list: the legacy BLUETOOTH and BLUETOOTH_ADMIN permissions together with
     * ACCESS_MEDIA_LOCATION.
     */
    val permissionsApi29 = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA,
        Manifest.permission.BLUETOOTH,
        Manifest.permission.BLUETOOTH_ADMIN,
        Manifest.permission.ACCESS_MEDIA_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.RECORD_AUDIO
    )

    /**
     * Pre-Android 10 list: the same as the Android 10 list without ACCESS_MEDIA_LOCATION.
     */
    val permissionsLegacy = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA,
        Manifest.permission.BLUETOOTH,
        Manifest.permission.BLUETOOTH_ADMIN,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.RECORD_AUDIO
    )

    /**
     * Registered in onCreate and unregistered in onDestroy. It tracks radio state and shows or
     * dismisses the network notice dialog, and it rebinds the BLE service when Bluetooth comes
     * back on.
     */
    val receiverCallback = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // Every broadcast is ignored until the key_terms_of_privacy2 preference is true, so
            // radio changes before terms acceptance change no flags and show no dialogs.
            if (AppPrefs.getInstance()!!.getBoolean(this@MainActivity, "key_terms_of_privacy2", false)) {
                when (intent?.action) {
                    BluetoothAdapter.ACTION_STATE_CHANGED -> {
                        // With ERROR as the default, a broadcast that lacks the state extra
                        // matches neither branch below and changes nothing.
                        val btState = intent!!.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                        AppLog.log(TAG, "btState=$btState")
                        when (btState) {
                            BluetoothAdapter.STATE_OFF -> {
                                bluetoothOn = false
                                showNoticeNetworkDialog()
                                // The platform throws IllegalArgumentException from unbindService
                                // when the connection is not bound. That exception is caught, so
                                // turning Bluetooth off before any bind only logs.
                                try {
                                    unbindService(serviceConnection)
                                    PhotoSyncSession.getInstance()!!.releaseBluetoothService()
                                    bluetoothService = null
                                } catch (e: IllegalArgumentException) {
                                    Log.d("PhotoSync/$TAG", "Failed unbindService ${e.printStackTrace()}")
                                }
                            }
                            BluetoothAdapter.STATE_ON -> {
                                bluetoothOn = true
                                // Rebinding needs Wi-Fi on as well, and the app must be in the
                                // foreground (isApplicationStatus is set in onResume and cleared
                                // in onPause). Otherwise the next onResume does the bind.
                                if (wifiOn) {
                                    dismissDialog("NETWORK_DIALOG_TAG")
                                    if (ProtocolManager.getInstance()!!.isApplicationStatus) {
                                        AppLog.log(TAG, "request BT service bind")
                                        // This local Intent shadows the received broadcast intent.
                                        // It targets BluetoothLeService with BIND_AUTO_CREATE, so
                                        // the service is created if it is not running.
                                        val intent = Intent(this@MainActivity, BluetoothLeService::class.java)
                                        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
                                    } else {
                                        AppLog.log(TAG, "application is not showing")
                                    }
                                }
                            }
                        }

                    }
                    WifiManager.WIFI_STATE_CHANGED_ACTION -> {
                        val wifiState = intent!!.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)
                        Log.d("PhotoSync/$TAG", "wifiState=$wifiState")
                        when (wifiState) {
                            // Wi-Fi going off always shows the notice. Wi-Fi coming on dismisses
                            // it only when Bluetooth is also on, which mirrors the Bluetooth
                            // branch above.
                            WifiManager.WIFI_STATE_DISABLED -> {
                                wifiOn = false
                                showNoticeNetworkDialog()
                            }
                            WifiManager.WIFI_STATE_ENABLED -> {
                                wifiOn = true
                                if (bluetoothOn) {
                                    dismissDialog("NETWORK_DIALOG_TAG")
                                }
                            }
                        }
                    }
                }
            }
        }

    }


    /**
     * Finishes BLE set-up from the activity side. It fills the bound service's manager, adapter,
     * scanner, advertiser and GATT server fields, publishes the service, then starts advertising.
     */
    val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder) {
            // The binder is cast to BluetoothLeService.LocalBinder, so this connection is only
            // used with that service.
            val binder = service as BluetoothLeService.LocalBinder
            bluetoothService = binder.getService()
            Log.d("PhotoSync/$TAG", "created a BT service")

            // Set up the Bluetooth manager, adapter, scanner, advertiser and GATT server of the service
            val bleService = bluetoothService!!
            // The manager is only looked up when the service has none. If the lookup still gives
            // null, advertising is tried and the adapter and GATT steps are skipped.
            if (bleService.bluetoothManager == null) {
                bleService.bluetoothManager = bleService.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                if (bleService.bluetoothManager == null) {
                    Log.e("PhotoSync/${bleService.TAG}", "Unable to initialize BluetoothManager.")
                    startBleAdvertising()
                    return
                }
            }
            val adapter = bleService.bluetoothManager!!.adapter
            bleService.bluetoothAdapter = adapter
            if (adapter == null) {
                Log.e("PhotoSync/${bleService.TAG}", "Unable to initialize BluetoothAdapter.")
            } else {
                bleService.bluetoothLeScanner = adapter.bluetoothLeScanner
                if (bleService.bluetoothLeScanner == null) {
                    Log.e("PhotoSync/${bleService.TAG}", "Unable to initialize BluetoothLeScanner.")
                }
                // Scanner and advertiser may each be null (for example, an advertiser is absent on
                // hardware without LE advertising). Those cases are only logged here, and
                // startBleAdvertising checks for the advertiser before it starts.
                bleService.bluetoothLeAdvertiser = bleService.bluetoothAdapter!!.bluetoothLeAdvertiser
                if (bleService.bluetoothLeAdvertiser == null) {
                    Log.e("PhotoSync/${bleService.TAG}", "Unable to initialize BluetoothLeAdvertiser.")
                }
                Log.d("PhotoSync/${bleService.TAG}", "addDefinedGattServerServices")
                // Any earlier GATT server is closed before a new one is opened, so a rebind
                // replaces the server and does not register a second one.
                bleService.gattServer?.close()
                bleService.gattServer = bleService.bluetoothManager!!.openGattServer(bleService, bleService.gattServerCallback)
                // One primary service with three characteristics: one write-only, one read-only,
                // and one readable and notifiable. The notifiable one carries a single descriptor
                // that can be both read and written.
                val gattService = BluetoothGattService(BleUuids.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY)
                val writeCharacteristic = BluetoothGattCharacteristic(
                    BleUuids.WRITE_CHARACTERISTIC_UUID,
                    BluetoothGattCharacteristic.PROPERTY_WRITE,
                    BluetoothGattCharacteristic.PERMISSION_WRITE
                )
                val readCharacteristic = BluetoothGattCharacteristic(
                    BleUuids.READ_CHARACTERISTIC_UUID,
                    BluetoothGattCharacteristic.PROPERTY_READ,
                    BluetoothGattCharacteristic.PERMISSION_READ
                )
                val notifyCharacteristic = BluetoothGattCharacteristic(
                    BleUuids.NOTIFY_CHARACTERISTIC_UUID,
                    BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                    BluetoothGattCharacteristic.PERMISSION_READ
                )
                notifyCharacteristic.addDescriptor(
                    BluetoothGattDescriptor(
                        BleUuids.CLIENT_CONFIG_DESCRIPTOR_UUID,
                        BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE
                    )
                )
                gattService.addCharacteristic(writeCharacteristic)
                gattService.addCharacteristic(readCharacteristic)
                gattService.addCharacteristic(notifyCharacteristic)
                // On Android, addService completes asynchronously and reports through the server
                // callback passed to openGattServer, so the service is not yet available when this
                // call returns.
                bleService.gattServer?.addService(gattService)
                // Data that the service hands to its listener now reaches
                // bleCallback.onDataReceived below.
                bleService.dataListener = bleCallback
                // Publishing the service on the session lets onResume reuse it instead of binding
                // again, and releaseBluetoothService undoes this on unbind.
                PhotoSyncSession.getInstance()!!.bluetoothService = bleService
                BluetoothLeService.instance = bleService
            }
            startBleAdvertising()

        }

        // The platform calls this when the service's process dies, not after unbindService. Only
        // the activity field is cleared; the session keeps its reference.
        override fun onServiceDisconnected(name: ComponentName?) {
            Log.d("PhotoSync/$TAG", "disconnected a BT service")
            bluetoothService = null
        }

    }
    
    /**
     * Field 0 of each packet is a decimal command. Rows that are not numbers, or a known command
     * with too few fields, are ignored. Command 0 with at least 7 fields is [cmd, pc uuid, pc
     * name, file count, encrypted info, tag, iv]. OP_CLOSE with at least 5 fields is [cmd, uuid,
     * encrypted info, tag, iv].
     */
    val bleCallback = object : BluetoothLeService.DataListener {
        override fun onDataReceived(dataList: Array<String>) {
            if (dataList.isNotEmpty()) {
                val packetCmd = dataList[0].toIntOrNull()
                if (packetCmd == null) {
                    Log.d("PhotoSync/$TAG", "Received invalid command!!")
                    return
                }
                when {
                    // PC requests to send files to this mobile
                    packetCmd == 0 && dataList.size >= 7 -> {
                        // A request is only accepted while the session is idle. A busy phone
                        // answers OP_ACK and posts nothing.
                        if (PhotoSyncSession.getInstance()!!.isIdle) {
                            Log.d("PhotoSync/$TAG", "write pc uuid")
                            val uuid = dataList[1]
                            // The uuid is remembered so that a later OP_PING, which carries no
                            // uuid, can use it.
                            PinStore.lastUuid = uuid

                            // A known PC is first tried with the key derived from its stored PIN
                            // count. Success posts with_pin false along with the decrypted text. A
                            // bad tag replies OP_HANDSHAKE and posts with_pin true without a
                            // result. Any other exception is only printed, with no reply and no
                            // event.
                            if (PinStore.getInstance()!!.hasPin(this@MainActivity, uuid)) {
                                val pinCount = PinStore.getInstance()!!.getPinCount(this@MainActivity, uuid)
                                val key = deriveKey(this@MainActivity, pinCount)

                                try {
                                    val encData = fromBase64Parts(key, dataList[4], dataList[5], dataList[6])
                                    // A null result from decrypt fails the !! and lands in the
                                    // generic catch below, not in the bad-tag branch.
                                    val decData = decrypt(encData, false)!!
                                    val connInfo = String(decData)

                                    // The pin count is stored only after decryption succeeds, so
                                    // later key derivations in OP_CLOSE and
                                    // BLE_WRITE_SEND_FILE_TO_PC use the same value that just
                                    // worked.
                                    PhotoSyncSession.getInstance()!!.pinCode = pinCount
                                    val hashMap = hashMapOf<String, String>().apply {
                                        this["pcname"] = dataList[2]
                                        this["num_of_files"] = dataList[3]
                                        this["connect_info_enc"] = dataList[4]
                                        this["aes_tag"] = dataList[5]
                                        this["aes_iv"] = dataList[6]
                                        this["with_pin"] = "false"
                                        this["pcuuid"] = uuid
                                        // result holds the plain connection text that
                                        // handleConnectionInfo parses. isReceive marks this as the
                                        // PC-to-phone direction.
                                        this["result"] = connInfo
                                        this["isReceive"] = "true"
                                    }
                                    EventBus.getDefault().post(ActionPayload("RECEIVE_FILES_BLE", hashMap))
                                } catch(e: AEADBadTagException) {
                                    Log.d("PhotoSync/$TAG", "decrypt failed!!")
                                    // OP_HANDSHAKE goes to the PC before the event is posted, so
                                    // the PC is told about the failure even if the PIN dialog
                                    // never opens.
                                    bluetoothService?.sendResponse(BleUuids.OP_HANDSHAKE)

                                    val hashMap = hashMapOf<String, String>().apply {
                                        this["pcname"] = dataList[2]
                                        this["num_of_files"] = dataList[3]
                                        this["connect_info_enc"] = dataList[4]
                                        this["aes_tag"] = dataList[5]
                                        this["aes_iv"] = dataList[6]
                                        this["with_pin"] = "true"
                                        this["pcuuid"] = uuid
                                    }
                                    EventBus.getDefault().post(ActionPayload("RECEIVE_FILES_BLE", hashMap))
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            } else {
                                // Set PIN
                                val hashMap = hashMapOf<String, String>().apply {
                                    this["pcname"] = dataList[2]
                                    this["num_of_files"] = dataList[3]
                                    this["connect_info_enc"] = dataList[4]
                                    this["aes_tag"] = dataList[5]
                                    this["aes_iv"] = dataList[6]
                                    this["with_pin"] = "true"
                                    this["pcuuid"] = uuid
                                }
                                // A PC with no stored PIN gets no BLE reply here. The posted event
                                // shows the confirm dialog, and the encrypted fields travel with
                                // it.
                                EventBus.getDefault().post(ActionPayload("RECEIVE_FILES_BLE", hashMap))
                            }
                        } else {
                            Log.d("PhotoSync/$TAG", "mobile is busy now!")
                            bluetoothService?.sendResponse(BleUuids.OP_ACK)
                        }
                    }
                    // No size check applies. The uuid comes from the last command-0 or OP_CLOSE
                    // packet and the PC name from the session's selected device, not from this
                    // packet.
                    packetCmd == BleUuids.OP_PING -> {
                        // should show PIN dialog
                        Log.d("PhotoSync/$TAG", "show pin dialog")
                        val uuid = PinStore.lastUuid!!
                        val pcName = PhotoSyncSession.getInstance()!!.getSelectedDevice()!!.name
                        val hashMap = hashMapOf<String, String>().apply {
                            this["uuid"] = uuid
                            this["with_pin"] = "true"
                            this["pcname"] = pcName
                        }
                        // with_pin is true, so showQuabeFenSendDialog sets pinCodeRequired and
                        // shows the PIN confirm dialog.
                        EventBus.getDefault().post(ActionPayload("SEND_FILES_BLE", hashMap))
                    }
                    packetCmd == BleUuids.OP_CLOSE && dataList.size >= 5 -> {
                        // The session timer is cancelled and any QuabeFen dialog is closed before
                        // decryption starts, so a failed decrypt leaves neither running.
                        PhotoSyncSession.getInstance()!!.timer?.cancel()
                        closeQuabeFenDialog()

                        Log.d("PhotoSync/$TAG", "receive connection info : $dataList")
                        val uuid = dataList[1]
                        PinStore.lastUuid = uuid

                        // The key comes from the session's pinCode, which was set by an earlier
                        // successful command 0 or elsewhere in the session. A different value
                        // makes decryption throw, which goes to the catch.
                        val key = deriveKey(this@MainActivity, PhotoSyncSession.getInstance()!!.pinCode)
                        try {
                            val encData = fromBase64Parts(key, dataList[2], dataList[3], dataList[4])
                            val decData = decrypt(encData, false)!!
                            val connInfo = String(decData)

                            PhotoSyncSession.getInstance()!!.pcUuid = uuid
                            Log.d("PhotoSync/$TAG", "connInfo received")

                            // The PC name is empty and isReceive is false, so this is the
                            // phone-to-PC send path. It takes its PC name from the session's
                            // selected device.
                            handleConnectionInfo(connInfo, "", false)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // On any failure, the selected device's status is reset to 0 and
                            // listeners are told, so the device list stops showing a pending send.
                            PhotoSyncSession.getInstance()?.getSelectedDevice()?.status = 0
                            EventBus.getDefault().post(ActionPayload("DEVICE_STATUS_UPDATE", null))
                        }

                    }
                    // The steps run in order: the connection is closed, then the session state is
                    // cleared, then the pending images are dropped. Only after that is the session
                    // marked idle, so a new command 0 is accepted only once the reset is complete.
                    packetCmd == BleUuids.OP_ABORT -> {
                        Log.d("PhotoSync/$TAG", "receive cancel from PC")
                        closeQuabeFenDialog()
                        PhotoSyncSession.getInstance()!!.closeConnection()
                        PhotoSyncSession.getInstance()!!.clearState()
                        ImageSyncManager.getInstance().pendingImages.clear()
                        PhotoSyncSession.getInstance()!!.isIdle = true

                    }
                    // The session is marked idle and the selected device is set to status 4 before
                    // cancelTransfer runs, so the UI updates even if the cancel takes time.
                    packetCmd == BleUuids.OP_PAYLOAD -> {
                        Log.d("PhotoSync/$TAG", "PC called cancel")
                        PhotoSyncSession.getInstance()!!.isIdle = true
                        PhotoSyncSession.getInstance()!!.timer?.cancel()
                        PhotoSyncSession.getInstance()!!.getSelectedDevice()?.let {
                            it.status = 4
                            EventBus.getDefault().post(ActionPayload("DEVICE_STATUS_UPDATE", null))
                        }
                        closeQuabeFenDialog()
                        PhotoSyncSession.getInstance()!!.cancelTransfer()
                    }
                }

            } else {
                Log.d("PhotoSync/$TAG", "Received empty data!!")
            }
        }
    }

    /**
     * Launchers are created as property initializers, so they are registered during construction,
     * which the Activity Result API requires before the activity is started.
     */
    val screenCaptureLauncher = registerForActivityResult(StartActivityForResult()) {
        // A granted capture starts the capture service with the grant intent and marks SignalR
        // ready. A refusal or missing data only sends OP_ACK to the PC.
        if (it.resultCode == Activity.RESULT_OK && it.data != null) {
            MirrorManager.getInstance()!!.apply {
                isSignalRReady = true
                startScreenCaptureService(
                    applicationContext, resultCode = it.resultCode, data = it.data!!
                )
            }
        } else {
            bluetoothService?.sendResponse(BleUuids.OP_ACK)
        }
    }

    init {
        registerForActivityResult(StartActivityForResult()) {

        }
    }

    /**
     * The result of the request is not used. Permission state is read again by checkPermissions on
     * the next onResume.
     */
    val permissionLauncher = registerForActivityResult(RequestMultiplePermissions()) {
    }

    /**
     * The answer to the discoverable request (SIGNALR_PC_TO_MOBILE_DISCOVERABLE) goes to
     * MultiCallback kind 6: the adapter is renamed for the PC and the pairing wait is shown.
     */
    val discoverableLauncher = registerForActivityResult(StartActivityForResult()) {
        MultiCallback(6, this).onActivityResult(it)
    }

    /**
     * Runs from onResume and from the GET_PERMISSION event. When every permission is granted, it
     * handles any pending share intent and fills the default Bluetooth name. Otherwise it asks for
     * the missing permissions.
     */
    fun checkPermissions() {
        val isAllPermissionGranted = when {
            // For example, a device on API 31 checks the eight entries of permissionsApi31, and a
            // single denied entry makes the result false.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> permissionsApi33.all {
                ContextCompat.checkSelfPermission(
                    this,
                    it
                ) == PackageManager.PERMISSION_GRANTED
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> permissionsApi31.all {
                ContextCompat.checkSelfPermission(
                    this,
                    it
                ) == PackageManager.PERMISSION_GRANTED
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> permissionsApi29.all {
                ContextCompat.checkSelfPermission(
                    this,
                    it
                ) == PackageManager.PERMISSION_GRANTED
            }
            else -> permissionsLegacy.all {
                ContextCompat.checkSelfPermission(
                    this,
                    it
                ) == PackageManager.PERMISSION_GRANTED
            }
        }

        if (isAllPermissionGranted) {
            // Share intents are handled only once the first-run flag is false. Before that, the
            // intent stays in place and is looked at again on a later resume.
            if (!AppPrefs.getInstance()!!.getFirstRun(this)) {
                // check and navigate quabefen
                intent?.let {
                    val action: String? = it.action

                    // A share first moves to the QuabeFen screen and empties the pending list, so
                    // files from an earlier share are not sent again.
                    if (action == Intent.ACTION_SEND || action == Intent.ACTION_SEND_MULTIPLE) {
                        AppLog.log(TAG, "navigate")
                        navigateTo(R.id.quabefen_fragment, null)
                        ImageSyncManager.getInstance().pendingImages.clear()

                        var uris: ArrayList<Uri> = ArrayList()
                        when (action) {
                            Intent.ACTION_SEND -> {
                                // API 33 added the class-typed getParcelableExtra. Older releases
                                // only have the deprecated untyped form.
                                val parcelable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    it.getParcelableExtra(Intent.EXTRA_STREAM, Parcelable::class.java)
                                } else {
                                    it.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as? Parcelable
                                }
                                // A missing stream extra gives a null Uri and leaves the list
                                // empty. The confirm dialog below is still shown.
                                val uri = parcelable as Uri?
                                if (uri != null) {
                                    uris.add(uri)
                                }
                            }
                            Intent.ACTION_SEND_MULTIPLE -> {
                                // The list is cast to Uri elements without a check. Each element
                                // is later passed to FileUtils.getFileInfo as a Uri.
                                @Suppress("UNCHECKED_CAST")
                                uris = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    it.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Parcelable::class.java)
                                } else {
                                    it.getParcelableArrayListExtra<Parcelable>(Intent.EXTRA_STREAM)
                                }) as ArrayList<Uri>

                            }
                        }
                        AppLog.log(TAG, "getFileInfo: $uris")
                        // prepare runs before any file is added, so each share starts from
                        // whatever state prepare sets.
                        ImageSyncManager.getInstance().prepare()
                        uris.forEach { uri ->
                            val fileInfo = FileUtils.getFileInfo(applicationContext, uri)
                            // Entries whose third field parses to 0 or less are skipped, so a file
                            // reported with 0 there is never queued. That field, and the fourth
                            // and fifth, are parsed as longs for ImageFile.
                            if (fileInfo[2]!!.toLong() > 0) {
                                val imageFile = ImageFile(
                                    fileInfo[0].toString(),
                                    uri.toString(),
                                    fileInfo[1],
                                    fileInfo[2]!!.toLong(),
                                    fileInfo[3]!!.toLong(),
                                    null,
                                    fileInfo[4]!!.toLong()
                                )
                                AppLog.log(TAG, "id : ${fileInfo[3]!!.toLong()}")
                                ImageSyncManager.getInstance().pendingImages.add(imageFile)
                                AppLog.log(TAG, "add imageFile: $imageFile")
                            }
                        }
                        AppLog.log(TAG, "add imageFiles: ${ImageSyncManager.getInstance().pendingImages.size}")
                        // The confirm dialog is added without a check on how many files were
                        // queued.
                        CommonDialogFragment().apply dialog@{
                            setSendConfirmType()
                            supportFragmentManager.beginTransaction().apply {
                                add(this@dialog, CommonDialogFragment.DIALOG_TAG)
                                commit()
                            }
                        }
                    }

                    // The consumed intent is replaced with an empty one. Without this, every later
                    // onResume would find the same share action and queue the files again.
                    intent = Intent()
                }
            }

            // set default device name
            val bluetoothManager = getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
            // A default name is stored from the adapter only when none is saved yet and the device
            // has an adapter, so a name the user chose is never overwritten.
            if (AppPrefs.getInstance()!!.getBluetoothName(this)!!.isEmpty() && bluetoothManager.adapter != null) {
                AppPrefs.getInstance()!!.setBluetoothName(this, bluetoothManager.adapter.name)
            }
        } else {
            // On Android, a rationale flag is false before the first request and true after a
            // denial without "don't ask again". So the first run opens the system prompt, and
            // later runs show dialog type 9.
            val shouldShowRationale = when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> permissionsApi33.any {
                    shouldShowRequestPermissionRationale(it)
                }
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> permissionsApi31.any {
                    shouldShowRequestPermissionRationale(it)
                }
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> permissionsApi29.any {
                    shouldShowRequestPermissionRationale(it)
                }
                else -> permissionsLegacy.any {
                    shouldShowRequestPermissionRationale(it)
                }
            }

            if (shouldShowRationale) {
                AppLog.log(TAG, "requestPermissions")
                supportFragmentManager.beginTransaction().apply {
                    CommonDialogFragment().apply {
                        dialogType = 9
                        add(this, CommonDialogFragment.DIALOG_TAG)
                        commit()
                    }
                }
            } else {
                when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> permissionLauncher.launch(permissionsApi33)
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> permissionLauncher.launch(permissionsApi31)
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> permissionLauncher.launch(permissionsApi29)
                    else -> permissionLauncher.launch(permissionsLegacy)
                }
            }
        }
    }

    /**
     * Parses comma-separated connection text: field 0 is a mode, field 1 is "host:port", field 3
     * is an SSID, and field 4 is a password when present. Fewer than six fields starts the
     * connection. Six or more fields only sends OP_ACK and resets state.
     */
    fun handleConnectionInfo(connInfo: String, pcName: String?, isReceive: Boolean) {
        val data = connInfo.split(",".toRegex())
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()
        // The local connInfo shadows the parameter. "host:9000" becomes ["host", "9000"], and
        // index 1 is later parsed as the port.
        val connInfo = data[1].split(":".toRegex())
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()
        if (data.size < 6) {
            when (data[0].toInt()) {
                0 -> {
                    val pcSsid = data[3]
                    // A mutable holder that WifiNetworkCallback can fill from another thread. On
                    // Android 12 and later the SSID arrives through that callback. Below Android
                    // 12 it is read directly from WifiManager.
                    val currentSsid = Ref.ObjectRef<String?>()
                    val connectivityManager = getSystemService(ConnectivityManager::class.java)

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        val networkRequest = NetworkRequest.Builder()
                            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                            .build()
                        val networkCallback = WifiNetworkCallback(currentSsid)
                        WifiUtils.networkCallback = networkCallback
                        connectivityManager.registerNetworkCallback(
                            networkRequest, networkCallback
                        )
                    } else {
                        val wm = getSystemService(WIFI_SERVICE) as WifiManager
                        currentSsid.element = wm.connectionInfo.ssid
                        Log.d("PhotoSync/${WifiUtils.TAG}", "ssid under S : ${currentSsid.element}")
                    }

                    // Waits at most five rounds of 10 ms (about 50 ms) for the callback to supply
                    // the SSID. If none arrives, the SSID stays null and the networks are treated
                    // as different.
                    for (i in 0..4) {
                        if (currentSsid.element == null) {
                            Thread.sleep(10)
                            Log.d("PhotoSync/${WifiUtils.TAG}", "not yet")
                        } else {
                            break
                        }
                    }
                    // WifiInfo reports UTF-8 SSIDs wrapped in double quotes, so "\"NetA\"" becomes
                    // NetA before it is compared with the PC's SSID.
                    currentSsid.element = currentSsid.element?.replace("\"", "")
                    Log.d("PhotoSync/${WifiUtils.TAG}", "ssid : ${currentSsid.element}, receiveSsid : $pcSsid")
                    // The callback is unregistered once the wait ends, so it is not left
                    // registered for every call.
                    if (WifiUtils.networkCallback != null) {
                        connectivityManager.unregisterNetworkCallback(WifiUtils.networkCallback!!)
                    }

                    // Despite the name, true means the phone is already on the PC's network, so
                    // the transfer starts at once without switching Wi-Fi.
                    val needConnect = currentSsid.element == pcSsid

                    if (needConnect) {
                        Log.d("PhotoSync/$TAG", "same ap")
                        runFileTransfer(
                            connInfo[0],
                            pcName,
                            connInfo[1].toInt(),
                            isReceive
                        )
                    } else {
                        // different AP
                        Log.d("PhotoSync/$TAG", "different ap : ${data[2]}")
                        val ssid = data[3]
                        // A password is taken only when there are exactly five fields. Four fields
                        // connect with a null password.
                        val pwd = if (data.size == 5) data[4] else null

                        // The callback gets the host and port parts so it can go on to the
                        // transfer once the Wi-Fi switch succeeds.
                        val wifiCallback = WifiConnectCallback(
                            this,
                            connInfo,
                            isReceive,
                            pcName
                        )
                        WifiUtils.connectToWifi(this, ssid, pwd, wifiCallback)
                    }
                }
                // The hotspot mode reads field 4 without a size check, so it needs all five
                // fields. Mode values other than 0 and 1 do nothing.
                1 -> {
                    Log.d("PhotoSync/$TAG", "hotspot")
                    val ssid = data[3]
                    val pwd = data[4]

                    val hotspotCallback = HotspotConnectCallback(
                        this,
                        connInfo,
                        isReceive,
                        pcName,
                    )
                    WifiUtils.connectToWifi(this, ssid, pwd, hotspotCallback)
                }
            }
        } else {
            // Six or more fields are not treated as connection info. The PC gets OP_ACK, the
            // session goes idle, and on the send path the direct-send selection and device status
            // are reset.
            bluetoothService?.sendResponse(BleUuids.OP_ACK)
            PhotoSyncSession.getInstance()!!.isIdle = true
            if (!isReceive) {
                if (QuabeFenFragment.isDirectSend) {
                    ImageSyncManager.getInstance().selectedFiles.clear()
                    QuabeFenFragment.isDirectSend = false
                }
                PhotoSyncSession.getInstance()?.getSelectedDevice()?.status = 0
                EventBus.getDefault().post(ActionPayload("DEVICE_STATUS_UPDATE", null))
            }
        }
    }

    /**
     * A tag with no fragment makes the cast throw. The catch turns that into a printed stack
     * trace, so dismissing a dialog that is not shown has no other effect.
     */
    fun dismissDialog(tag: String) {
        Log.d("PhotoSync/$TAG", "dismissPrevDialog")
        try {
            val prevDialog = supportFragmentManager.findFragmentByTag(tag)
            (prevDialog as DialogFragment).dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Pops up to the destination inclusive, then pushes it again, so repeated navigation to one
     * screen keeps a single copy on the back stack. Navigating to the history twice, for example,
     * still leaves one history entry.
     */
    fun navigateTo(destination: Int, bundle: Bundle?) {
        findNavController(R.id.nav_host_fragment_activity_main)
            .navigate(destination, bundle, NavOptions.Builder()
                .setPopUpTo(destination, true)
                .build())
    }

    /**
     * The screen that the no-files dialog (CommonDialogFragment type 8) records before it moves to
     * the history, and reads to tell whether the history already shows.
     */
    private var currentNavId = 0

    fun getCurrentNavId() = currentNavId

    fun setCurrentNavId(navId: Int) {
        currentNavId = navId
    }

    /**
     * Looks up the same NavHost container that navigateTo uses.
     */
    fun getNavController() = findNavController(R.id.nav_host_fragment_activity_main)

    fun moveToHistory() = navigateTo(R.id.history, null)

    /**
     * The answer to the share confirm (CommonDialogFragment type 16, shown for files shared to the
     * app): yes sends the pending files to My PC, no drops them.
     */
    fun onConfirm(confirmed: Boolean) {
        AppLog.log(TAG, "onConfirm : $confirmed")
        if (confirmed) {
            // ACTION 24 is handed to SyncWorker through enqueueTransfer, and the queued images
            // stay in place for it.
            enqueueTransfer(hashMapOf("ACTION" to 24))
        } else {
            ImageSyncManager.getInstance().pendingImages.clear()
        }
    }

    /**
     * Stores the PC's address and port on the session. When pinCodeRequired is set, it first
     * registers this device's id with the PC through setPinCode and leaves the next step to
     * PinCodeSetup. Otherwise it starts the transfer work directly.
     */
    fun runFileTransfer(ipaddress: String, pcName: String?, pcPort: Int, isReceive: Boolean) {
        val log = "runFileTransfer isReceive : $isReceive, sendSetPinCode: ${pinCodeRequired} , pc:${pcName}"
        AppLog.log(TAG, log)

        PhotoSyncSession.getInstance()!!.apply {
            ipAddress = ipaddress
            port = pcPort
        }

        if (pinCodeRequired) {
            val pinCodeSetup = PinCodeSetup(this@MainActivity, isReceive, pcName)
            PhotoSyncSession.getInstance()!!.apply {
                // The gRPC client is created once per session and reused by later calls.
                if (client == null) {
                    client = PcSyncProtocol(this@MainActivity)
                }

                if (ipAddress != null) {
                    // Register this device's id at the PC over gRPC
                    val protocol = client!!
                    val address = ipAddress!!
                    val serverPort = port
                    AppLog.log(protocol.TAG, "setPinCode, ip : $address, port : $serverPort")
                    protocol.setAddress(serverPort, address)
                    // The call fails after 15 seconds. Caller headers built from the protocol's
                    // context are attached to it.
                    val stub = TalnoLiaStubs.newBlockingStub(protocol.channel)
                        .withDeadline(Deadline.after(15000L, TimeUnit.MILLISECONDS))
                        .withInterceptors(MetadataUtils.newAttachHeadersInterceptor(FileUtils.buildCallerInfo(protocol.context)))
                    val request = PinCodeRequest.newBuilder()
                        .setUuid(AppPrefs.getInstance()!!.getAndroidId(protocol.context))
                        .build()
                    // The blocking stub runs on the IO dispatcher so the main thread does not
                    // wait. Each result is posted back with runOnUiThread, because PinCodeSetup
                    // works with the UI.
                    CoroutineScope(Dispatchers.IO).launch {
                    try {
                        val response = stub.setPinCode(request)
                        // A result value of 1 counts as success. Any other value, or an exception,
                        // reports failure and cancels the protocol with the same reason text.
                        if (response.resultValue == 1) {
                            AppLog.log(protocol.TAG, "setPinCode SUCCESS : ${response.resultValue}")
                            this@MainActivity.runOnUiThread { pinCodeSetup.onSuccess() }
                        } else {
                            AppLog.log(protocol.TAG, "setPinCode error : ${response.resultValue}")
                            this@MainActivity.runOnUiThread { pinCodeSetup.onFailure() }
                            protocol.cancel("setPinCode Error")
                        }
                    } catch (e: Exception) {
                        Log.d("PhotoSync/${protocol.TAG}", "setPinCode error : ${e.printStackTrace()}")
                        this@MainActivity.runOnUiThread { pinCodeSetup.onFailure() }
                        protocol.cancel("setPinCode Error")
                    }
                    }
                }
            }

            // The flag is cleared as soon as the call is launched, before its result arrives. A
            // second runFileTransfer during that time goes straight to the transfer work.
            pinCodeRequired = false
        } else {
            startTransferWork(pcName, isReceive)
        }

    }

    /**
     * In the receive direction, the receive screen is added under tag "r" and ACTION 20 is queued.
     * In the send direction, ACTION 32 is queued and the selected device is marked with status 2.
     */
    fun startTransferWork(pcName: String?, isReceive: Boolean) {
        if (isReceive) {
            try {
                QuabeFenReceiveFragment().apply dialog@{
                    arguments = bundleOf("pcName" to pcName)
                    supportFragmentManager.beginTransaction().apply {
                        add(this@dialog, "r")
                        commit()
                    }
                }
                val inputData = hashMapOf<String, Any>().apply {
                    this["ACTION"] = 20
                }
                enqueueTransfer(inputData)
            } catch (e: Exception) {
                if (PhotoSyncSession.getInstance()!!.isWifiConnected) {
                    WifiUtils.disconnect(this@MainActivity)
                }
                PhotoSyncSession.getInstance()!!.isWifiConnected = false
                e.printStackTrace()
            }
        } else {
            val inputData = hashMapOf<String, Any>().apply {
                this["ACTION"] = 32
            }
            enqueueTransfer(inputData)
            PhotoSyncSession.getInstance()!!.getSelectedDevice()?.let {
                it.status = 2
                EventBus.getDefault().post(ActionPayload("DEVICE_STATUS_UPDATE", null))
            } ?: Log.d("PhotoSync/$TAG", "selectedDevice is null!!!")
        }

    }

    /**
     * All transfers go through this method as one-off SyncWorker jobs tagged TRANSFER. The map
     * must hold only types that WorkManager Data accepts; the callers pass Int values.
     */
    private fun enqueueTransfer(inputData: HashMap<String, Any>) {
        val data: Data = Data.Builder().putAll(inputData).build()

        // On Android 11 and later the job is expedited, and it falls back to normal work when the
        // expedited quota is used up. Older releases always enqueue normal work.
        val notification = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            OneTimeWorkRequest.Builder(SyncWorker::class.java)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .setInputData(data)
                .addTag("TRANSFER")
                .build()
        } else {
            OneTimeWorkRequest.Builder(SyncWorker::class.java)
                .setInputData(data)
                .addTag("TRANSFER")
                .build()
        }

        WorkManager.getInstance(this).enqueue(notification)
    }

    fun showSetupDialog() {
        CommonDialogFragment().apply dialog@{
            dialogType = 11
            supportFragmentManager.beginTransaction().apply {
                add(this@dialog, CommonDialogFragment.DIALOG_TAG)
                commit()
            }
        }
    }

    /**
     * Any open QuabeFen dialog is closed first, and isFirst is recorded for runFileTransfer. The
     * PIN confirm dialog (type 14) appears only when isFirst is true; otherwise nothing is shown.
     */
    fun showQuabeFenSendDialog(targetUuid: String, pcName: String, isFirst: Boolean) {
        Log.d("PhotoSync/$TAG", "showQuabeFenSendDialog : $isFirst")
        closeQuabeFenDialog()

        pinCodeRequired = isFirst

        if (isFirst) {
            // The PIN shown to the user is the session's pinCode. This is the same value that
            // deriveKey uses for the OP_CLOSE decryption.
            val pinCode = PhotoSyncSession.getInstance()!!.pinCode
            QuabeFenConfirmDialog().apply {
                dialogType = 14
                arguments = Bundle().apply {
                    putInt("pin", pinCode)
                    putBoolean("withPin", isFirst)
                    putString("pcName", pcName)
                }
                runOnUiThread(ShareDialogRunnable(this@MainActivity, this, 0))
            }
        }
    }

    /**
     * Committing a fragment transaction after state is saved throws, so the dialog is skipped
     * then. The earlier notice is removed first, so only one stays on screen.
     */
    fun showNoticeNetworkDialog() {
        Log.d("PhotoSync/$TAG", "showNoticeNetworkDialog : checkWifiOn=$wifiOn, checkBTOn=$bluetoothOn")
        if (supportFragmentManager.isStateSaved) return
        dismissDialog("NETWORK_DIALOG_TAG")

        CommonDialogFragment().apply dialog@{
            dialogType = 29
            arguments = bundleOf(
                "checkWifiOn" to wifiOn, "checkBTOn" to bluetoothOn
            )
            supportFragmentManager.beginTransaction().apply {
                add(this@dialog, "NETWORK_DIALOG_TAG")
                commit()
            }
        }
    }

    /**
     * Advertising starts only with a bound service, after the first run, when QuabeFen is enabled,
     * not already advertising, and with an advertiser present. Connectable is required so PCs can
     * reach the GATT server. The device name is left out, so scanners must match on the service
     * UUID.
     */
    fun startBleAdvertising() {
        Log.d("PhotoSync/$TAG", "bluetoothService : $bluetoothService, isAdvertising : ${bluetoothService?.isAdvertising}, getFirstRun : ${!AppPrefs.getInstance()!!.getFirstRun(this)}")
        if (bluetoothService != null && !AppPrefs.getInstance()!!.getFirstRun(this)) {
            Log.d("PhotoSync/$TAG", "startBleAdvertising")
            val service = bluetoothService!!
            Log.d("PhotoSync/${service.TAG}", "startAdvertising : ${Throwable().printStackTrace()}")
            // The advertiser is checked only after the callback is set, so the service holds an
            // AdvertiseResultCallback even when no advertising starts.
            if (!service.isAdvertising && AppPrefs.getInstance()!!.isQuabeFenEnabled(service)) {
                Log.d("PhotoSync/${service.TAG}", "BT NAME : ${service.bluetoothAdapter!!.name}")
                val data = AdvertiseData.Builder()
                    .setIncludeDeviceName(false)
                    .addServiceUuid(ParcelUuid(BleUuids.SERVICE_UUID))
                    .build()
                val settings = AdvertiseSettings.Builder()
                    .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                    .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                    .setConnectable(true)
                    .build()
                val advertiseCallback = AdvertiseResultCallback(service)
                service.advertiseCallback = advertiseCallback
                if (service.bluetoothLeAdvertiser != null) {
                    // startAdvertising runs on an IO coroutine, so this method returns before
                    // advertising has begun.
                    CoroutineScope(Dispatchers.IO).launch {
                        service.startAdvertising(settings, data)
                    }
                }
            }
        }
    }

    /**
     * Does nothing when no service is bound. Callers include onDestroy, FINISH_APP, the
     * discoverable request and the QuabeFen switch.
     */
    fun stopBleAdvertising() {
        if (bluetoothService != null) {
            Log.d("PhotoSync/$TAG", "stopBleAdvertising")
            bluetoothService!!.stopAdvertising()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * The order is: layout and navigation, device type, database init, protocol init, device id,
     * EventBus and broadcast registration, and on a fresh start the update and security checks.
     * Bluetooth binding is left to onResume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val debug = false
        Log.d("PhotoSync/$TAG", "onCreate, isDebug : $debug")
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment
        val navController = navHostFragment.navController
        binding!!.bottomNav.setupWithNavController(navController)

        val toolbar = findViewById<Toolbar>(R.id.actionbar)
        setSupportActionBar(toolbar)

        // Each bottom navigation label is allowed two centred lines. The views are found by the
        // Material library's own label ids inside the menu view.
        val menuView = binding!!.bottomNav.getChildAt(0) as BottomNavigationMenuView
        for (i in 0 until menuView.childCount) {
            val menuItem = menuView.getChildAt(i) as BottomNavigationItemView
            val smallLabel: TextView = menuItem.findViewById(R.id.navigation_bar_item_small_label_view)
            val largeLabel: TextView = menuItem.findViewById(R.id.navigation_bar_item_large_label_view)
            smallLabel.maxLines = 2
            largeLabel.maxLines = 2
            smallLabel.textAlignment = View.TEXT_ALIGNMENT_CENTER
            largeLabel.textAlignment = View.TEXT_ALIGNMENT_CENTER
        }

        navController.addOnDestinationChangedListener(DestinationListener(this))

        binding!!.bottomNav.apply {
            itemIconTintList = null
        }
        // Tab taps go through BottomNavListener's guard (no leaving while a transfer runs), then
        // navigateTo, so the same pop-up rule applies as for other navigation.
        (binding!!.bottomNav.menu as MenuBuilder).setCallback(BottomNavListener(binding!!.bottomNav, CallbackAdapter(1, this)))

        // Large and extra-large screen layouts count as tablets, and every other size counts as a
        // phone.
        if (deviceType < 0) {
            val state: Int = resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
            deviceType = when (state) {
                Configuration.SCREENLAYOUT_SIZE_LARGE, Configuration.SCREENLAYOUT_SIZE_XLARGE -> BleUuids.TYPE_TABLET
                else -> BleUuids.TYPE_PHONE
            }
        }
        AppLog.log(TAG, "DeviceType : $deviceType")

        // The image database is initialised on IO in parallel with the rest of onCreate, so code
        // reached right after may run before it finishes.
        CoroutineScope(Dispatchers.IO).launch {
            Log.d("PhotoSync/$TAG", "initDataBase")
            ImageSyncManager.getInstance().init(applicationContext)
        }

        ProtocolManager.getInstance()!!.init(this)
        val deviceUUID = AppPrefs.getInstance()!!.getAndroidId(this)!!

        // A random UUID is stored under key_android_id only when the id read from AppPrefs is
        // empty, so the id persists across later launches.
        if (deviceUUID.isEmpty()) {
            AppLog.log(TAG, "Make a New UUID")
            AppPrefs.getInstance()!!.putString(this, "key_android_id", UUID.randomUUID().toString())
        }

        // Registered here and unregistered in onDestroy. This makes onReceived live for the whole
        // created lifetime, including while paused.
        EventBus.getDefault().register(this)

        val networkFilter = IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION)
        val btManager = getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
        // The Bluetooth state action is added only when the device has an adapter. Without one,
        // only Wi-Fi changes reach the receiver.
        if (btManager.adapter != null) {
            networkFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        }
        registerReceiver(receiverCallback, networkFilter)

        // A restored state bundle means the activity is being recreated, for example on rotation.
        // The update and security checks then do not run again.
        if (savedInstanceState == null) {
            AppLog.log(TAG, "not rotate")
            val updateManager = AppUpdateManagerFactory.create(this)
            val appUpdateInfo = updateManager.appUpdateInfo
            val appUpdateListener = AppUpdateListener(this@MainActivity)
            // The update listener is called only on success, so a failed update lookup is silent.
            appUpdateInfo.addOnSuccessListener { appUpdateListener(it) }

            val securityChecker = SecurityCheckerNative(this, SecurityVerifyCallback(this), SecurityCheckerConfig(SecurityCheckerConfig.Builder()))
            Log.v("PhotoSync/$TAG", "SecurityChecker version : ${securityChecker.version}, ${securityChecker.buildType}")
            // The result of verifyAsync reaches SecurityVerifyCallback, not this method.
            securityChecker.verifyAsync()
        }
    }

    /**
     * Undoes onCreate and onResume. Advertising stops before unbinding, while the service is still
     * held. A failed unbind is caught so the receiver and EventBus are still unregistered.
     */
    override fun onDestroy() {
        super.onDestroy()
        Log.d("PhotoSync/$TAG", "onDestroy")
        stopBleAdvertising()
        try {
            unbindService(serviceConnection)
            PhotoSyncSession.getInstance()!!.releaseBluetoothService()
            bluetoothService = null
        } catch (e: IllegalArgumentException) {
            Log.d("PhotoSync/$TAG", "Failed unbindService ${e.printStackTrace()}")
        }
        unregisterReceiver(receiverCallback)
        EventBus.getDefault().unregister(this)

        // The mirror connection count is reset so a new activity starts counting from zero.
        MirrorManager.getInstance()!!.connectCount = 0
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The new intent replaces the old one, so the checkPermissions call in the following
        // onResume sees a share sent to an already running activity.
        setIntent(intent)
    }

    override fun onPause() {
        Log.d("PhotoSync/$TAG", "onPause : ${MirrorManager.getInstance()!!.isSignalRReady}")
        // Clearing this flag stops receiverCallback from binding the service while the app is in
        // the background.
        ProtocolManager.getInstance()!!.isApplicationStatus = false
        dismissDialog("NETWORK_DIALOG_TAG")
        super.onPause()
    }

    /**
     * EventBus delivers on the main thread, so each branch may touch views and fragments directly.
     * Extras arrive as string values and are parsed with toInt or toBoolean where numbers or flags
     * are needed.
     */
    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceived(intent: ActionPayload) {
        AppLog.print(TAG, "onReceive eventBus${intent.action}")
        val bundle = intent.extra
        when (intent.action) {
            "START_CAMERA" -> {
                val port = bundle?.get("port")?.toInt()
                val bitrate = bundle?.get("quality")?.toInt()
                navigateTo(R.id.camera_fragment, bundleOf("port" to port, "quality" to bitrate))
            }
            "SIGNALR_PC_TO_MOBILE_MIRRORING" -> {
                val ip = bundle?.get("ip")
                // When the extra is missing, the port defaults to 8080. A missing ip gives the
                // text "null" in the address.
                val port = bundle?.get("port")?.toInt() ?: 8080
                MirrorManager.getInstance()!!.serverAddress = "$ip:$port"
                MirrorManager.getInstance()!!.isSignalRReady = false
                mirroringDisconnected = false
                // Any running mirror service is stopped before a new capture grant is requested.
                // isSignalRReady stays false until screenCaptureLauncher gets its answer.
                stopService(Intent(applicationContext, WebRTCMirrorService::class.java))
                val mediaProjectionManager =
                    getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
                val permissionIntent = mediaProjectionManager.createScreenCaptureIntent()
                screenCaptureLauncher.launch(permissionIntent)

            }
            "SIGNALR_PC_TO_MOBILE_MIRRORING_DISCONNECT" -> {
                mirroringDisconnected = true
                stopService(Intent(applicationContext, WebRTCMirrorService::class.java))
                MirrorManager.getInstance()!!.isSignalRReady = true
            }
            "SIGNALR_PC_TO_MOBILE_MIRRORING_START" -> {
                navigateTo(R.id.webrtc_mirror_fragment, null)
            }
            "SIGNALR_PC_TO_MOBILE_EXTENSION" -> {
                // Any mirror session is ended and its service stopped before the extension screen
                // opens with the "ip:port" argument.
                MirrorManager.getInstance()!!.disconnect()
                stopService(Intent(applicationContext, WebRTCMirrorService::class.java))
                val ip = bundle?.get("ip")
                val port = bundle?.get("port")?.toInt() ?: 8080
                navigateTo(R.id.webrtc_extension_fragment, bundleOf("ip" to "$ip:$port"))
                MirrorManager.getInstance()!!.isSignalRReady = false
            }
            "SIGNALR_PC_TO_MOBILE_EXTENSION_DISCONNECT" -> {
                // The screen orientation saved in MirrorManager is restored. Only an
                // extension-state mirror is disconnected before the app returns to the QuabeFen
                // screen.
                requestedOrientation = MirrorManager.getInstance()!!.prevOrientation
                if (MirrorManager.getInstance()!!.state == MirrorManager.MirrorState.EXTENSION) {
                    MirrorManager.getInstance()!!.disconnect()
                }
                navigateTo(R.id.quabefen_fragment, null)
                MirrorManager.getInstance()!!.isSignalRReady = true
            }
            "FINISH_APP" -> {
                // isIdle is set false so no new BLE transfer request is accepted while the app
                // closes. finishAffinity then ends every activity in this task.
                PhotoSyncSession.getInstance()!!.isIdle = false
                stopBleAdvertising()
                ProtocolManager.getInstance()!!.apply {
                    isApplicationStatus = false
                    isBackground = false
                    signalRConnectJob = null
                }
                try {
                    unbindService(serviceConnection)
                    PhotoSyncSession.getInstance()!!.releaseBluetoothService()
                    bluetoothService = null
                } catch (e: IllegalArgumentException) {
                    Log.d("PhotoSync/$TAG", "Failed unbindService ${e.printStackTrace()}")
                }
                finishAffinity()
            }
            "SEND_FILES_BLE" -> {
                val uuid = bundle?.get("uuid")
                // with_pin defaults to false here, while the isFirst flag of SHOW_SEND_FILE_DIALOG
                // defaults to true, so a missing flag has opposite effects in the two events.
                val isFirst = bundle?.get("with_pin")?.toBoolean() ?: false
                val pcName = bundle?.get("pcname")

                showQuabeFenSendDialog(uuid!!, pcName!!, isFirst)
            }
            "SHOW_SEND_FILE_DIALOG" -> {
                val uuid = bundle?.get("uuid")
                val isFirst = bundle?.get("isFirst")?.toBoolean() ?: true
                val pcName = bundle?.get("pcName")

                showQuabeFenSendDialog(uuid!!, pcName!!, isFirst)
            }
            "SEND_THUMBNAIL_FILE_SUCCESS" -> {
                AppLog.log(TAG, "SEND_THUMBNAIL_FILE_SUCCESS")
                CommonDialogFragment().apply dialog@{
                    dialogType = 15
                    supportFragmentManager.beginTransaction().apply {
                        add(this@dialog, CommonDialogFragment.DIALOG_TAG)
                        commit()
                    }
                }
            }
            "SIGNALR_PC_TO_MOBILE_PAIRING_COMPLETE" -> {
                dismissDialog(WorkerDialog.TAG)
                bundle?.get("name")
                // On Android 12 and later, a missing BLUETOOTH_CONNECT permission ends the
                // handling right after the worker dialog is dismissed. The adapter is then not
                // renamed and advertising is not restarted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                    ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    return
                }
                // The adapter is renamed to the stored Bluetooth name. bluetoothAdapter is null
                // when onResume returned before fetching it, and then the rename is skipped.
                bluetoothAdapter?.name = AppPrefs.getInstance()!!.getBluetoothName(this)
                startBleAdvertising()
                MirrorManager.getInstance()!!.isSignalRReady = true
            }
            "SIGNALR_PC_TO_MOBILE_DISCOVERABLE" -> {
                MirrorManager.getInstance()!!.isSignalRReady = false
                bundle?.get("name")
                // Without BLUETOOTH_CONNECT, SignalR is marked ready again at once, since no
                // discoverable answer will come.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                    ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    MirrorManager.getInstance()!!.isSignalRReady = true
                    return
                }
                // Advertising stops before the system asks to make the device discoverable for 120
                // seconds. The answer goes to discoverableLauncher.
                stopBleAdvertising()
                Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE).apply {
                    putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 120)
                    discoverableLauncher.launch(this)
                }
            }
            "BLE_WRITE_CANCEL_TO_PC" -> {
                // The write goes through the session's service, not this activity's field, so it
                // still works after onResume copied the service from the session.
                PhotoSyncSession.getInstance()!!.bluetoothService?.let {
                    val uuid = AppPrefs.getInstance()!!.getAndroidId(this@MainActivity).toString()
                    it.writeCharacteristic(BleUuids.OP_CANCEL, uuid)
                }
            }
            "BLE_WRITE_SEND_FILE_TO_PC" -> {
                val uuid = AppPrefs.getInstance()!!.getAndroidId(this)
                val key = deriveKey(this@MainActivity, PhotoSyncSession.getInstance()!!.pinCode)
                // The device id is encrypted with the key derived from the session's pinCode, the
                // same key used for decrypting OP_CLOSE.
                val encData = encryptWithKey(uuid!!.toByteArray(), uuid.toByteArray().size, key, true)
                // The payload is comma-separated: id, device name, selected file count, and the
                // encrypted data, tag and iv turned to strings. It is written on the
                // characteristic chosen by BleUuids.channelCount.
                bluetoothService!!.writeCharacteristic(BleUuids.channelCount,
                    "$uuid,${AppPrefs.getInstance()!!.getDeviceName(this)},${ImageSyncManager.getInstance().selectedFiles.size},${String(encData.data!!)},${String(encData.tag!!)},${String(encData.iv!!)}")
            }
            "RECEIVE_FILES_BLE" -> {
                // The receive counters are reset before either path, so totalFiles holds this
                // request's count when QUABEFEN_CONFIRM_OK_MYPC_CLICKED checks it.
                val numOfFiles = bundle?.get("num_of_files")?.toInt() ?: 0
                ImageSyncManager.getInstance().apply {
                    pendingImages.clear()
                    totalFiles = numOfFiles
                    receivedSize = 0L
                }
                // The stored My PC path is taken only when the sender's uuid matches it and a PIN
                // is stored for it. If the event lacks a result, as on the with_pin true paths,
                // nothing else happens.
                if (bundle?.get("pcuuid") == AppPrefs.getInstance()!!.getMyPcUuid(this)) {
                    val pinStore = PinStore.getInstance()!!
                    val pcUuid = bundle?.get("pcuuid")!!
                    if (pinStore.hasPin(this, pcUuid)) {
                        AppLog.log(TAG, "This PC is My PC")
                        val connInfo = bundle.get("result")
                        val isReceive = bundle.get("isReceive")?.toBoolean() ?: false
                        if (connInfo != null) {
                            handleConnectionInfo(connInfo, bundle.get("pcname"), isReceive)
                        }
                        return
                    }
                }
                AppLog.log(TAG, "PIN is not exist")

                // Every other PC goes to confirm dialog type 19 with the still-encrypted
                // connection fields. The dialog's OK answer comes back as
                // QUABEFEN_CONFIRM_OK_BLE_CLICKED.
                val pcName = bundle?.get("pcname")!!
                val encData = arrayOf(
                    bundle.get("connect_info_enc")!!,
                    bundle.get("aes_tag")!!,
                    bundle.get("aes_iv")!!)
                val withPin = bundle.get("with_pin")?.toBoolean() ?: false
                val pcUuid = bundle.get("pcuuid")!!

                Log.d("PhotoSync/$TAG", "withPin : $withPin")
                // The PIN flag is kept for the runFileTransfer call that follows a confirmed
                // connection.
                pinCodeRequired = withPin
                closeQuabeFenDialog()
                QuabeFenConfirmDialog().apply {
                    dialogType = 19
                    arguments = Bundle().apply {
                        putString("pcName", pcName)
                        putString("connInfo", encData[0])
                        putString("tag", encData[1])
                        putString("iv", encData[2])
                        putBoolean("withPin", withPin)
                        putInt("numOfFiles", numOfFiles)
                        putString("pcUuid", pcUuid)
                    }
                    runOnUiThread(ShareDialogRunnable(this@MainActivity, this, 1))
                }
            }
            "GET_PERMISSION" -> {
                checkPermissions()
            }
            "QUABEFEN_CONFIRM_OK_MYPC_CLICKED" -> {
                val isReceive = bundle?.get("isReceive")?.toBoolean() ?: false

                AppLog.log(TAG, "onOkClicked")
                closeQuabeFenDialog()
                // Only the receive direction with at least one expected file opens the receive
                // screen under tag "r" and queues ACTION 17. Any other case just closes the
                // dialog.
                if (isReceive) {
                    ImageSyncManager.getInstance().apply {
                        if (totalFiles > 0) {
                            val pcName = AppPrefs.getInstance()!!.getMyPcName(this@MainActivity)
                            QuabeFenReceiveFragment().apply dialog@{
                                arguments = bundleOf("pcName" to pcName)
                                supportFragmentManager.beginTransaction().apply {
                                    add(this@dialog, "r")
                                    commit()
                                }
                            }
                            val inputData = hashMapOf<String, Any>().apply {
                                this["ACTION"] = 17
                            }
                            enqueueTransfer(inputData)
                        }
                    }
                }
            }
            "QUABEFEN_CONFIRM_OK_BLE_CLICKED" -> {
                // result must hold the comma-separated connection text that handleConnectionInfo
                // parses. A missing result only closes the dialog.
                val encData = bundle?.get("result")
                val pcName = bundle?.get("pcName")
                val isReceive = bundle?.get("isReceive")?.toBoolean() ?: false

                closeQuabeFenDialog()
                AppLog.log(TAG, "result received : ${encData != null}")
                if (encData != null) {
                    handleConnectionInfo(encData, pcName, isReceive)
                }
            }
            "QUABEFEN_CONFIRM_CANCEL_CLICKED" -> {
                val isReceive = bundle?.get("isReceive")?.toBoolean() ?: false
                val isRegister = bundle?.get("isRegister")?.toBoolean() ?: false
                AppLog.log(TAG, "onCancelClicked, isReceive : $isReceive, isRegister : $isRegister")
                closeQuabeFenDialog()

                // A registration cancel goes to the PC through SignalR. Any other cancel marks the
                // session idle, then sends OP_ACK when receiving, or sets the selected device to
                // status 4 when sending.
                if (isRegister) {
                    AppLog.log(TAG, "sendReceiveCancel")
                    SignalRManager.getInstance()!!.sendReceiveCancel(this)
                } else {
                    val bleService = PhotoSyncSession.getInstance()!!.bluetoothService
                    PhotoSyncSession.getInstance()!!.isIdle = true
                    if (isReceive) {
                        bleService?.sendResponse(BleUuids.OP_ACK)
                    } else {
                        PhotoSyncSession.getInstance()!!.getSelectedDevice()?.let {
                            it.status = 4
                            EventBus.getDefault().post(ActionPayload("DEVICE_STATUS_UPDATE", null))
                        }
                            ?: AppLog.log(TAG, "selectedDevice is null")
                    }
                }
            }
            "QUABEFEN_CONFIRM_MYPC_REJECT" -> {
                val isReceive = bundle?.get("isReceive")?.toBoolean() ?: false
                val isRegister = bundle?.get("isRegister")?.toBoolean() ?: false
                AppLog.log(TAG, "onCancelClicked, isReceive : $isReceive, isRegister : $isRegister")
                closeQuabeFenDialog()

                AppLog.log(TAG, "sendReceiveReject")
                SignalRManager.getInstance()!!.sendReceiveReject(this)
            }
            "QUABEFEN_RECEIVE_CANCEL_CLICKED" -> {
                // Only the receive counters and the pending list are cleared here. Session state
                // and the connection are left as they are.
                ImageSyncManager.getInstance().apply {
                    receivedSize = 0L
                    pendingImages.clear()
                }
            }
            "ACTION_SYNC_NOW" -> {
                // The settings screen opens with an ACTION argument, so it can start a sync on
                // arrival.
                val args = bundleOf("ACTION" to "ACTION_SYNC_NOW")
                navigateTo(R.id.setting_fragment, args)
            }
            "QUABEFEN_SWITCH_CHANGED" -> {
                AppLog.log(TAG, "QUABEFEN_SWITCH_CHANGED ${AppPrefs.getInstance()!!.isQuabeFenEnabled(this)}")
                // Advertising follows the stored switch value, which startBleAdvertising also
                // checks before it begins.
                if (AppPrefs.getInstance()!!.isQuabeFenEnabled(this)) {
                    startBleAdvertising()
                } else {
                    stopBleAdvertising()
                }
            }
            "QUABEFEN_RECEIVE_COMPLETE" -> {
                // Any common dialog still showing is dismissed before the result dialog is added.
                // A count above zero shows type 23 with the count, and a count of zero shows type
                // 25.
                dismissDialog(CommonDialogFragment.DIALOG_TAG)
                val receiveFiles = bundle?.get("receiveFiles")?.toInt() ?: 0
                val pcName = bundle?.get("pcName")
                AppLog.log(TAG, "receiveFiles : $receiveFiles")

                try {
                    if (receiveFiles > 0) {
                        CommonDialogFragment().apply dialog@{
                            dialogType = 23
                            arguments = Bundle().apply {
                                putInt("receiveFiles", receiveFiles)
                                putString("pcName", pcName)
                            }
                            supportFragmentManager.beginTransaction().apply {
                                add(this@dialog, CommonDialogFragment.DIALOG_TAG)
                                commit()
                            }
                        }
                    } else {
                        CommonDialogFragment().apply dialog@{
                            dialogType = 25
                            arguments = bundleOf("pcName" to pcName)
                            supportFragmentManager.beginTransaction().apply {
                                add(this@dialog, CommonDialogFragment.DIALOG_TAG)
                                commit()
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            "REQUEST_NOTIFICATION_PERMISSION" -> {
                dismissDialog(CommonDialogFragment.DIALOG_TAG)
                CommonDialogFragment().apply dialog@{
                    dialogType = 35
                    supportFragmentManager.beginTransaction().apply {
                        add(this@dialog, CommonDialogFragment.DIALOG_TAG)
                        commit()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // The skipClear extra on the current intent sets a static flag on QuabeFenFragment. It is
        // only ever set true here, never cleared.
        intent.getBooleanExtra("skipClear", false).let {
            if (it) {
                Log.d("PhotoSync/$TAG", "skipClear is true")
                QuabeFenFragment.skipClear = true
            }
        }

        clipboardSent = false
        // The screen stays on for as long as this window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        AppLog.log(TAG, "onResume")
        ProtocolManager.getInstance()!!.isApplicationStatus = true
        // Until key_notify_permission is true, every resume goes to the permission screen and
        // skips the permission, Bluetooth and Wi-Fi handling below.
        if (AppPrefs.getInstance()!!.getBoolean(this, "key_notify_permission", false)) {
            checkPermissions()

            // On Android 12 and later, a missing BLUETOOTH_CONNECT permission returns here, so the
            // Bluetooth binding and the Wi-Fi notice check are both skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    AppLog.log(TAG, "need a bluetooth permission")
                    return
                }
            }

            val btManager = getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
            bluetoothAdapter = btManager.adapter

            // A device name is stored from the adapter once, only when none is saved yet.
            if (AppPrefs.getInstance()!!.getDeviceName(this)!!.isEmpty() && bluetoothAdapter != null) {
                AppPrefs.getInstance()!!.putString(this, "key_device_name", btManager.adapter.name)
                AppLog.log(TAG, "Device Name : ${AppPrefs.getInstance()!!.getDeviceName(this)}")
            }

            val btManagerState = (getSystemService(BLUETOOTH_SERVICE) as BluetoothManager).adapter
            // The three-way value covers no adapter, adapter enabled, and adapter off. The when
            // below handles each case.
            val bluetoothState: Int = if (btManagerState == null) WifiUtils.INVALID_INDEX else if (btManagerState.isEnabled) WifiUtils.VALID_FLAG else 0

            when (bluetoothState) {
                WifiUtils.VALID_FLAG -> {
                    AppLog.log(TAG, "bluetooth state on")
                    bluetoothOn = true
                    // The service is bound only when the session holds none. Otherwise the
                    // session's service is reused, and advertising is left as it is.
                    if (PhotoSyncSession.getInstance()!!.bluetoothService == null) {
                        AppLog.log(TAG, "request BT service bind")
                        val intent1 = Intent(this, BluetoothLeService::class.java)
                        bindService(intent1, serviceConnection, BIND_AUTO_CREATE)
                    } else {
                        bluetoothService = PhotoSyncSession.getInstance()!!.bluetoothService
                    }
                }
                0 -> {
                    AppLog.log(TAG, "bluetooth state off")
                    bluetoothOn = false
                }
                WifiUtils.INVALID_INDEX -> {
                    AppLog.log(TAG, "Bluetooth is not available")
                    // A device without a Bluetooth adapter closes every activity in the task.
                    finishAffinity()
                }
            }

            // WiFi
            val wifiManager = getSystemService(WIFI_SERVICE) as WifiManager
            wifiOn = wifiManager.isWifiEnabled

            // The network notice stays up until both radios are on, and receiverCallback keeps it
            // current after this.
            if (wifiOn && bluetoothOn) {
                dismissDialog("NETWORK_DIALOG_TAG")
            } else {
                showNoticeNetworkDialog()
            }

        } else {
            navigateTo(R.id.permission_fragment, null)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Adds a flag to the saved state, which also makes savedInstanceState non-null in the
        // recreated onCreate.
        outState.putBoolean("rotate", true)
    }

    override fun onStop() {
        super.onStop()
        Log.d("PhotoSync/$TAG", "onStop")

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppLog.log(TAG, "hasFocus : $hasFocus, isClipboardSent : $clipboardSent")
        // Runs once per resume, at the first focus gain. It needs a stored IP, a registered PC and
        // a register step of at least 2.
        if (hasFocus && !clipboardSent) {
            clipboardSent = true
            val prefs = AppPrefs.getInstance()!!
            val ipAddress = prefs.getIpAddress(applicationContext)!!
            if (ipAddress.isNotEmpty() && prefs.isRegistered(applicationContext) && prefs.getRegisterStep(applicationContext) >= 2) {
               // A job already held on ProtocolManager blocks a new request. The job is cleared
               // only by the FINISH_APP event, so later focus gains log instead of requesting
               // again.
               if (ProtocolManager.getInstance()!!.signalRConnectJob == null) {
                   ProtocolManager.getInstance()!!.signalRConnectJob = CoroutineScope(Dispatchers.IO).launch {
                       Log.d("PhotoSync/$TAG", "request signalRPort")
                       val signalRPortCallback = ClipboardPortListener(prefs, this@MainActivity)
                       ProtocolManager.getInstance()!!.requestSignalRPort(applicationContext, true, signalRPortCallback)
                   }
               } else {
                   AppLog.log(TAG, "signalRConnectJob is not null!!!")
               }
            } else {
                AppLog.log(TAG, "onResume() IP is null!!")
            }
        }
    }
}
