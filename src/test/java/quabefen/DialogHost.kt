package quabefen

import android.Manifest
import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.crypto.ActionPayload
import app.crypto.AppPrefs
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.lge.photosync.protocol.SignalRManager
import com.lge.photosync.protocol.clearSingletons
import com.lge.photosync.webrtc.MirrorManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import com.lge.photosync.database.HistoryDatabase
import com.lge.photosync.database.ImageFileDatabase
import com.lge.photosync.database.ImageSyncManager
import com.lge.photosync.protocol.bluetooth.BluetoothLeService
import com.lge.photosync.ui.MainActivity
import org.greenrobot.eventbus.Subscribe
import org.robolectric.Robolectric
import org.greenrobot.eventbus.EventBus
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.start.AppHost
import java.time.Duration

/**
 * The dialog tests' shared part: the app started from its launcher (AppHost), events posted as the
 * app's parts post them, and what an open dialog shows. Tests run with @LazyApplication(ON).
 */
object DialogHost {
    /** Each dialog shown since the start, with the texts it showed then, in order. */
    val seen = mutableListOf<Pair<DialogFragment, String>>()
    private var controller: ActivityController<Activity>? = null
    private var started = false
    val main get() = controller!!.get() as MainActivity

    fun start(before: () -> Unit = {}): MainActivity {
        controller = null
        AppHost.prepare()
        AppHost.context()
        started = true
        // what a new device starts with (empty lists, new databases), in the app's objects that outlive a test here
        ImageSyncManager.instance.run {
            pendingImages.clear(); pathList.clear(); batchIndex = 0; retryCount = 0
            imageFileDao = null; historyDao = null; uploadQueueDao = null; syncStatusDao = null
        }
        ImageFileDatabase.INSTANCE = null
        HistoryDatabase.INSTANCE = null
        OnboardingDialog.shownOnce = false
        known = jobs().map { it.first }
        before()
        controller = AppHost.launch()
        shadowOf(main).clearNextStartedActivities()
        seen.clear()
        main.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) { if (f is DialogFragment) seen += f to text(f) }
        }, true)
        return main
    }

    /** What a user who went through the permission, terms and start screens has set; with a PC, the PC registered. */
    fun setUp(pc: Boolean = false) {
        val prefs = AppPrefs.getInstance()!!
        val context = AppHost.context()
        for (key in listOf("key_notify_permission", "key_terms_of_privacy2", "key_terms_of_service2")) prefs.putBooleanPref(context, key, true)
        prefs.putBooleanPref(context, "key_first_run", false)
        if (pc) {
            prefs.putBooleanPref(context, "key_connect", true)
            prefs.putStringPref(context, "key_mac_address", "02:00:00:00:00:01")
            prefs.putStringPref(context, "key_pc_name", "PC stand-in")
        }
    }

    /** Bluetooth on and allowed, and the app's BLE service ready to bind, as on a phone. */
    fun ble() {
        val app = AppHost.context() as Application
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val service = Robolectric.setupService(BluetoothLeService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, BluetoothLeService::class.java), service.onBind(Intent()))
    }

    /** Keeps the events of these actions that are posted from now on, until stop(). */
    class Heard(private vararg val actions: String) {
        val events = mutableListOf<ActionPayload>()
        @Subscribe fun on(p: ActionPayload) { if (p.action in actions) events += p }
    }
    private val heard = mutableListOf<Heard>()
    fun hear(vararg actions: String) = Heard(*actions).also { EventBus.getDefault().register(it); heard += it }

    /**
     * Closes the app as a device ends its process: its work is cancelled, the activity ends from whatever state
     * it reached (it and its dialogs leave the event bus), its hub connection closes and what it keeps in static
     * fields goes, so that nothing of it is met in the next test. Nothing to close if the start failed before the app.
     */
    fun stop() {
        heard.forEach { EventBus.getDefault().unregister(it) }
        heard.clear()
        if (!started) return
        started = false
        WorkManager.getInstance(AppHost.context()).cancelAllWork()
        controller?.close()
        controller = null
        SignalRManager.getInstance().disconnect(AppHost.context(), false)
        clearSingletons()
        MirrorManager.instance = null
        // FileProvider keeps the folders of each authority (in this test's data folder) for the life of the process
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** What [what] gives once it gives something, other threads working meanwhile (30 s at most). */
    fun <T : Any> until(what: () -> T?): T {
        repeat(300) { what()?.let { return it }; AppHost.idle(100) }
        return what() ?: throw AssertionError("not within 30 s")
    }

    fun post(action: String, vararg extra: Pair<String, String>) {
        EventBus.getDefault().post(ActionPayload(action, if (extra.isEmpty()) null else hashMapOf(*extra)))
        idle()
    }

    /** Runs the main looper with the clock moved on by ms (past the click debounce). */
    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    /** The dialogs of kind T that show now, the newest last. */
    inline fun <reified T : DialogFragment> open(): List<T> = fragments().filterIsInstance<T>().filter { it.dialog?.isShowing == true }
    fun fragments() = all(main.supportFragmentManager)

    /** The texts a dialog shows, in layout order, joined by '|'. */
    fun text(d: DialogFragment): String = texts(d.dialog!!.window!!.decorView).joinToString("|")
    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private var known = listOf<String>()
    private fun jobs() = runBlocking(Dispatchers.IO) {
        WorkManagerImpl.getInstance(AppHost.context()).workDatabase.workSpecDao().getAllWorkSpecIds().map { it to WorkManagerImpl.getInstance(AppHost.context()).workDatabase.workTagDao().getTagsForWorkSpecId(it) }
    }

    /** The ACTION of each job enqueued under the tag since the start, as SyncWorker reads it: once there is one (or none in a moment, if [some] is false). */
    fun actions(tag: String, some: Boolean = true): List<Int> {
        val enqueued = { runBlocking(Dispatchers.IO) {
            val specs = WorkManagerImpl.getInstance(main).workDatabase.workSpecDao()
            jobs().filter { (id, tags) -> id !in known && tag in tags }.map { specs.getWorkSpec(it.first)!!.input.getInt("ACTION", 0) }
        } }
        return if (some) until { enqueued().ifEmpty { null } } else AppHost.idle(300).let { enqueued() }
    }

    /** An intent that reaches the running activity (a share from another app), as the system hands it: paused, then resumed. */
    fun newIntent(intent: Intent) { controller!!.pause().newIntent(intent).resume(); idle() }

    /** A tap on the bottom bar's tab for the screen. */
    fun tab(screen: Int) { main.findViewById<View>(screen).performClick(); idle() }

    fun click(d: DialogFragment, id: Int) { idle(1100); d.dialog!!.findViewById<View>(id).performClick(); idle() }
    fun shows(d: DialogFragment, id: Int) = d.dialog!!.findViewById<View>(id).visibility == View.VISIBLE
}
