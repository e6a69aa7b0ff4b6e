package stubs.start

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import androidx.test.runner.lifecycle.ApplicationLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.ApplicationStage
import com.lge.photosync.service.FirebaseMessagingService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import stubs.keystore.AndroidKeyStoreProvider
import stubs.pc.PcHost
import java.util.UUID

/**
 * The start (the host's part, see README): launches the app in Robolectric from its launcher
 * intent, as a tap on its icon does, with the stand-in PC program running beside it, and prints
 * what the screen then holds: the screen shown, the activity's views and each open dialog's. The
 * README's start command runs it (mvn test -Dtest=AppStart); a plain `mvn test` does not. The app
 * is created only once the keystore stand-in is in, since its start already opens the settings;
 * before its onCreate the manifest's startup provider runs, as a device runs it (Robolectric
 * doesn't), which starts WorkManager and the process lifecycle; once it is created, it is handed a
 * messaging token through its messaging service, as Firebase does.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AppStart {
    @Test
    fun start() {
        AndroidKeyStoreProvider.install()
        ApplicationLifecycleMonitorRegistry.getInstance().addLifecycleCallback { app, stage ->
            if (stage == ApplicationStage.PRE_ON_CREATE) {
                val startup = ComponentName(app, InitializationProvider::class.java)
                InitializationProvider().attachInfo(app, app.packageManager.getProviderInfo(startup, PackageManager.GET_META_DATA))
            }
        }
        PcHost().start().use { pc ->
            println("PC stand-in: ${pc.registrationText()}")
            val context = ApplicationProvider.getApplicationContext<Context>()
            // Firebase hands a new app its messaging token through the app's messaging service, as
            // Play services would on a device (here the app's own token requests fail without them)
            Robolectric.setupService(FirebaseMessagingService::class.java).onNewToken(UUID.randomUUID().toString())
            val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            @Suppress("UNCHECKED_CAST")
            val activity = Robolectric.buildActivity(Class.forName(launcher.component!!.className) as Class<Activity>, launcher).setup().get()
            // the integrity check answers from its own thread: let it, and the main looper, run
            repeat(30) {
                Thread.sleep(100)
                shadowOf(Looper.getMainLooper()).idle()
            }
            show(activity as FragmentActivity)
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
