package stubs.start

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import stubs.pc.PcHost

/**
 * The start (the host's part, see README): launches the app in Robolectric from its launcher
 * intent, as a tap on its icon does, with the stand-in PC program running beside it, and prints
 * what the screen then holds: the screen shown, the activity's views and each open dialog's. The
 * README's start command runs it (mvn test -Dtest=AppStart); a plain `mvn test` does not. AppHost
 * does the device's part around the start.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AppStart {
    @Test
    fun start() {
        AppHost.prepare()
        PcHost().start().use { pc ->
            println("PC stand-in: ${pc.registrationText()}")
            AppHost.context()
            AppHost.token()
            show(AppHost.launch().get() as FragmentActivity)
        }
    }

    private fun show(activity: FragmentActivity) {
        val fragments = all(activity.supportFragmentManager.fragments)
        val destination = fragments.filterIsInstance<NavHostFragment>().firstOrNull()?.navController?.currentDestination
        println("Screen: ${destination?.label} (${destination?.let { activity.resources.getResourceEntryName(it.id) }})")
        print(activity.findViewById(android.R.id.content), "")
        for (dialog in fragments.filterIsInstance<DialogFragment>()) {
            println("Dialog ${dialog.javaClass.simpleName}:")
            dialog.dialog?.window?.decorView?.let { print(it.findViewById(android.R.id.content), "") }
        }
    }

    private fun all(fragments: List<Fragment>): List<Fragment> =
        fragments.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }

    /** One line a shown view: its class, id and text; views that are gone are left out. */
    private fun print(view: View, indent: String) {
        if (view.visibility == View.GONE) return
        val id = if (view.id != View.NO_ID && view.id ushr 24 != 0) runCatching { " #" + view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        println("$indent${view.javaClass.simpleName}$id$text${if (view.visibility == View.INVISIBLE) " (invisible)" else ""}")
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }
}
