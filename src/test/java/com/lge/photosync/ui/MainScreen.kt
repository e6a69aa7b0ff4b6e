package com.lge.photosync.ui

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.test.runner.lifecycle.ApplicationLifecycleCallback
import androidx.test.runner.lifecycle.ApplicationLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.ApplicationStage
import androidx.work.Data
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.crypto.ActionPayload
import app.crypto.AppPrefs
import com.lge.photosync.TalnoLiaApplication
import com.lge.photosync.database.HistoryDatabase
import com.lge.photosync.database.ImageFileDatabase
import com.lge.photosync.database.ImageSyncManager
import com.lge.photosync.protocol.PhotoSyncSession
import com.lge.photosync.protocol.ProtocolManager
import com.lge.photosync.protocol.SignalRManager
import com.lge.photosync.protocol.bluetooth.BluetoothLeService
import com.lge.photosync.webrtc.MirrorManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import quabefen.CommonDialogFragment
import quabefen.QuabeFenConfirmDialog
import stubs.start.AppHost

/**
 * The start tests' shared part: the app's start through AppHost (beforeCreate runs as the process
 * starts, before the app's onCreate), the permission gate, licence and first run passed where a
 * test needs the screens behind them (never the integrity check), and what the screen shows.
 */
object MainScreen {
    private var callback: ApplicationLifecycleCallback? = null // the registry holds callbacks weakly

    fun start(beforeCreate: (Application) -> Unit = {}): Application {
        AppHost.prepare()
        freshProcess()
        callback = ApplicationLifecycleCallback { app, stage ->
            if (stage == ApplicationStage.PRE_ON_CREATE) beforeCreate(app)
        }
        ApplicationLifecycleMonitorRegistry.getInstance().addLifecycleCallback(callback)
        return (AppHost.context() as Application).also { AppHost.token() }
    }

    /** Grants every permission the manifest asks for and stores the gate's, licence's and first run's answers. */
    fun pastGate(app: Application, firstRun: Boolean = false) {
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
        val prefs = AppPrefs.getInstance()!!
        for (key in listOf("key_notify_permission", "key_terms_of_service2", "key_terms_of_privacy2")) prefs.putBooleanPref(app, key, true)
        prefs.putBooleanPref(app, "key_first_run", firstRun)
    }

    /** The adapter on, and a bind of BluetoothLeService handed the service's binder, as a device does. */
    fun bluetoothOn(app: Application) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val service = Robolectric.setupService(BluetoothLeService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, BluetoothLeService::class.java), service.onBind(null))
    }

    /** Opens the launcher intent, or another app's [intent] (a share) as its own start. */
    fun launch(intent: Intent? = null): MainActivity {
        @Suppress("UNCHECKED_CAST")
        val launched = if (intent == null) AppHost.launch() as ActivityController<MainActivity>
            else Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { AppHost.idle(3000) }
        controller = launched
        return launched.get()
    }

    private var controller: ActivityController<MainActivity>? = null

    /** What a share into the running app does: the new intent, then the activity back in front. */
    fun share(intent: Intent) {
        controller!!.pause().newIntent(intent).resume()
        AppHost.idle(300)
    }

    /**
     * Leaving the app: the activity closes and the process lifecycle follows 700 ms later (which
     * ends the app's SignalR), so that nothing of this app's carries on into the next test's.
     */
    fun close() {
        controller?.close()
        controller = null
        AppHost.idle(1000)
        freshProcess()
    }

    /** The app's singletons outlive a test in Robolectric's sandbox: a fresh process holds none. */
    private fun freshProcess() {
        ProtocolManager.instance = null
        PhotoSyncSession.instance = null
        SignalRManager.instance = null
        MirrorManager.instance = null
        TalnoLiaApplication.skipPauseCleanup = false
        ImageFileDatabase.INSTANCE = null
        HistoryDatabase.INSTANCE = null
        ImageSyncManager.apply { imageFileDao = null; historyDao = null; uploadQueueDao = null; syncStatusDao = null; pendingImages.clear(); selectedFiles.clear() }
    }

    /** The input of the work queued under [tag]. */
    fun input(app: Application, tag: String): List<Data> = runBlocking(Dispatchers.IO) {
        WorkManager.getInstance(app).getWorkInfosByTag(tag).get().map { WorkManagerImpl.getInstance(app).workDatabase.workSpecDao().getWorkSpec(it.id.toString())!!.input }
    }

    fun destination(activity: MainActivity) = activity.getNavController().currentDestination!!.id

    private fun all(fragments: List<Fragment>): List<Fragment> = fragments.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }

    /** The types of the dialogs shown, in the order they were added. */
    fun dialogs(activity: MainActivity): List<Int> = all(activity.supportFragmentManager.fragments).mapNotNull {
        when (it) {
            is CommonDialogFragment -> it.type
            is QuabeFenConfirmDialog -> it.dialogType
            is DialogFragment -> -1
            else -> null
        }
    }

    fun post(action: String, vararg extra: Pair<String, String>) {
        EventBus.getDefault().post(ActionPayload(action, if (extra.isEmpty()) null else hashMapOf(*extra)))
        AppHost.idle(300)
    }
}
