package quabefen

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.crypto.ActionPayload
import app.crypto.AppPrefs
import com.lge.photosync.ui.MainActivity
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
    private lateinit var controller: ActivityController<Activity>
    val main get() = controller.get() as MainActivity

    fun start(before: () -> Unit = {}): MainActivity {
        AppHost.prepare()
        AppHost.context()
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

    /** Ends the activity, so that it and its dialogs leave the event bus before the next test. */
    fun stop() { controller.pause().stop().destroy() }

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

    /** A tap on the bottom bar's tab for the screen. */
    fun tab(screen: Int) { main.findViewById<View>(screen).performClick(); idle() }

    fun click(d: DialogFragment, id: Int) { idle(1100); d.dialog!!.findViewById<View>(id).performClick(); idle() }
    fun shows(d: DialogFragment, id: Int) = d.dialog!!.findViewById<View>(id).visibility == View.VISIBLE
}
