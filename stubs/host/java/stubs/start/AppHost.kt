package stubs.start

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import androidx.test.runner.lifecycle.ApplicationLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.ApplicationStage
import androidx.work.impl.WorkManagerImpl
import com.lge.photosync.service.FirebaseMessagingService
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.keystore.AndroidKeyStoreProvider
import java.time.Duration
import java.util.UUID

/**
 * The host's part of the app's start (see README), shared by the start command (AppStart) and the
 * tests that begin at the app's start: what a device does around the app that Robolectric doesn't.
 * Call prepare() before the app is created (the test class runs with @LazyApplication(ON)): it puts
 * in the keystore stand-in, and runs the manifest's startup provider before the app's onCreate
 * (WorkManager, the process lifecycle). token() hands the created app a messaging token through its
 * messaging service, as Firebase does on a device. launch() opens the launcher intent, as a tap on
 * the app's icon does, and lets the integrity check (which answers from its own thread) and the main
 * looper run. A device starts the app in a fresh process, while Robolectric keeps the libraries'
 * process-wide singletons from one test to the next: prepare() drops those (startup's record of
 * what ran, WorkManager, the process lifecycle's counts and observers, the default event bus).
 */
object AppHost {
    fun prepare() {
        AndroidKeyStoreProvider.install()
        set(AppInitializer::class.java, null, "sInstance", null)
        set(WorkManagerImpl::class.java, null, "sDefaultInstance", null)
        set(WorkManagerImpl::class.java, null, "sDelegatedInstance", null)
        // the event bus too: one whose main-thread delivery a test's end cut off delivers no more
        set(EventBus::class.java, null, "defaultInstance", null)
        val process = ProcessLifecycleOwner.get()
        for ((name, value) in listOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true, "registry" to LifecycleRegistry(process)))
            set(ProcessLifecycleOwner::class.java, process, name, value)
        ApplicationLifecycleMonitorRegistry.getInstance().addLifecycleCallback { app, stage ->
            if (stage == ApplicationStage.PRE_ON_CREATE) {
                val startup = ComponentName(app, InitializationProvider::class.java)
                InitializationProvider().attachInfo(app, app.packageManager.getProviderInfo(startup, PackageManager.GET_META_DATA))
            }
        }
    }

    private fun set(type: Class<*>, owner: Any?, name: String, value: Any?) =
        type.getDeclaredField(name).apply { isAccessible = true }.set(owner, value)

    fun context(): Context = ApplicationProvider.getApplicationContext()

    fun token(): String {
        val token = UUID.randomUUID().toString()
        Robolectric.setupService(FirebaseMessagingService::class.java).onNewToken(token)
        return token
    }

    fun launch(): ActivityController<Activity> {
        val context = context()
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(launcher.component!!.className) as Class<Activity>, launcher).setup()
        idle(3000)
        return controller
    }

    /**
     * Lets other threads work for about ms milliseconds while the main looper runs what they post,
     * and the device's clock moves on as much (what the main looper delays comes due).
     */
    fun idle(ms: Long) {
        repeat((ms / 100).toInt().coerceAtLeast(1)) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }
}
