package com.lge.photosync.ui.fragment

import android.app.Activity
import android.bluetooth.BluetoothManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowEnvironment
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import java.time.Duration
import androidx.navigation.fragment.NavHostFragment
import app.crypto.AppPrefs
import com.lge.photosync.protocol.bluetooth.BluetoothLeService
import com.lge.photosync.ui.MainActivity
import androidx.startup.AppInitializer
import androidx.work.Data
import androidx.work.impl.WorkManagerImpl
import app.chat.PreviewAdapter
import app.crypto.PinStore
import com.lge.photosync.TalnoLiaApplication
import com.lge.photosync.database.HistoryDatabase
import com.lge.photosync.database.ImageFileDatabase
import com.lge.photosync.database.ImageSyncManager
import com.lge.photosync.protocol.PhotoSyncSession
import com.lge.photosync.protocol.ProtocolManager
import com.lge.photosync.protocol.SignalRManager
import com.lge.photosync.webrtc.MirrorManager
import org.greenrobot.eventbus.EventBus
import quabefen.OnboardingDialog
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.lge.photosync.service.SyncWorker
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import stubs.pc.PcHost
import org.robolectric.Shadows.shadowOf
import stubs.start.AppHost

/**
 * The app started from its launcher intent up to its home screen, as a user who has already
 * allowed the permissions, accepted the terms and passed the first run sees it, with Bluetooth and
 * Wi-Fi on (the device's part: the permission grant, the radios and binding the BLE service).
 */
object Screens {
    fun prefs(): AppPrefs = AppPrefs.getInstance()!!

    /** Registers the phone with the stand-in PC through the app's own worker, as a scanned QR code does (ACTION 2). */
    fun register(context: Context, pc: PcHost) {
        val data = Data.Builder().putInt("ACTION", 2).putStringArray("DATA", pc.registrationText().split(",").toTypedArray()).build()
        WorkManager.getInstance(context).enqueue(OneTimeWorkRequest.Builder(SyncWorker::class.java).setInputData(data).addTag("REGISTER").build())
        until("the registration and the SignalR link") { prefs().isConnected(context) && SignalRManager.getInstance().checkConnectionStatus() }
    }

    /**
     * Each start is a new process on a device: the app's singletons, flags and event-bus
     * subscribers left by an earlier test's app in this JVM go (its SignalR link and pending
     * reconnection are stopped first).
     */
    private fun newProcess() {
        ProtocolManager.instance?.run { isAppRunning = false; signalRJob?.cancel() }
        SignalRManager.instance?.hubConnection?.stop()?.blockingAwait()
        for ((type, field) in listOf(EventBus::class.java to "defaultInstance", AppInitializer::class.java to "sInstance",
                WorkManagerImpl::class.java to "sDefaultInstance", WorkManagerImpl::class.java to "sDelegatedInstance")) {
            type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        ProtocolManager.instance = null; SignalRManager.instance = null; PhotoSyncSession.instance = null
        MirrorManager.instance = null; PinStore.instance = null; BluetoothLeService.instance = null
        HistoryDatabase.INSTANCE = null; ImageFileDatabase.INSTANCE = null
        QuabeFenFragment.instance = null; QuabeFenFragment.skipClear = false; QuabeFenFragment.pendingDevice = null
        QuabeFenFragment.isDirectSend = false; OnboardingDialog.shownOnce = false; PreviewAdapter.selectedItems.clear()
        TalnoLiaApplication.isConnected = false; TalnoLiaApplication.skipPauseCleanup = false; TalnoLiaApplication.isAdvertising = false
        with(ImageSyncManager) {
            pendingImages.clear(); removedImages = ArrayList(); pathList.clear(); imageFileDao = null; historyDao = null
            uploadQueueDao = null; syncStatusDao = null; batchIndex = 0; stopped = false; lastImageId = 0; lastSyncTime = 0
            retryCount = 0; receivedSize = 0
        }
    }

    fun start(pc: PcHost? = null, before: (Context) -> Unit = {}): MainActivity {
        newProcess()
        AppHost.prepare()
        val context = AppHost.context()
        val app = shadowOf(context as android.app.Application)
        app.grantPermissions(*MainActivity().permissionsApi33)
        val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        adapter.name = "Phone"
        (context.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled = true
        val net = context.getSystemService(ConnectivityManager::class.java)
        shadowOf(net).setNetworkCapabilities(net.activeNetwork, ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
        // as on a device, the public folders (Download, Pictures) lie in the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        val service = Robolectric.setupService(BluetoothLeService::class.java)
        app.setComponentNameAndServiceForBindService(ComponentName(context, BluetoothLeService::class.java), service.onBind(Intent()))
        for (key in listOf("key_notify_permission", "key_terms_of_privacy2", "key_terms_of_service2")) prefs().putBooleanPref(context, key, true)
        prefs().putBooleanPref(context, "key_first_run", false)
        prefs().putBooleanPref(context, "KEY_ON_BOARDING", false)
        AppHost.token()
        before(context)
        // the window gains focus once it shows, as on a device
        controller = AppHost.launch().windowFocusChanged(true)
        val activity = controller!!.get() as MainActivity
        AppHost.idle(1000)
        if (pc != null) register(context, pc)
        return activity
    }

    private var controller: ActivityController<Activity>? = null

    /** Ends the app that start() launched, as its process ends: its work, its screen, its hub and singletons go. */
    fun close() {
        val launched = controller ?: return
        controller = null
        WorkManager.getInstance(launched.get()).cancelAllWork()
        launched.pause().stop().destroy()
        newProcess()
    }

    /** Waits (the app's threads working, the main looper's clock running with them) until cond holds. */
    fun until(what: String, ms: Long = 30000, cond: () -> Boolean) {
        var waited = 0L
        while (!cond()) {
            check(waited < ms) { "timed out waiting for $what" }
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            waited += 100
        }
    }

    /** A user's tap, a moment after the last one. */
    fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        check(view.performClick() || view is CompoundButton)
        AppHost.idle(300)
    }

    /** Every fragment of the activity, dialogs included, at any depth. */
    fun fragments(activity: MainActivity): List<Fragment> = all(activity.supportFragmentManager.fragments)

    private fun all(fragments: List<Fragment>): List<Fragment> = fragments.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }

    fun current(activity: MainActivity): Fragment =
        (activity.supportFragmentManager.findFragmentById(com.lge.photosync.R.id.nav_host_fragment_activity_main) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!
}
