package stubs.start

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.impl.WorkManagerImpl
import androidx.test.runner.lifecycle.ApplicationLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.ApplicationStage
import com.lge.photosync.service.FirebaseMessagingService
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.keystore.AndroidKeyStoreProvider
import java.util.UUID

/**
 * The host's part of the app's start (see README), shared by the start command (AppStart) and the
 * tests that begin at the app's start: what a device does around the app that Robolectric doesn't.
 * Call prepare() before the app is created (the test class runs with @LazyApplication(ON)): it puts
 * in the keystore stand-in, and runs the manifest's startup provider before the app's onCreate
 * (WorkManager, the process lifecycle). token() hands the created app a messaging token through its
 * messaging service, as Firebase does on a device. launch() opens the launcher intent, as a tap on
 * the app's icon does, and lets the integrity check (which answers from its own thread) and the main
 * looper run.
 */
object AppHost {
    fun prepare() {
        AndroidKeyStoreProvider.install()
        // Each start is a new process on a device: the startup run, WorkManager and event bus of an earlier test's app go
        // (a bus whose main-thread delivery was cut off by the end of a test delivers no more).
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        for ((type, field) in listOf(AppInitializer::class.java to "sInstance", WorkManagerImpl::class.java to "sDefaultInstance", WorkManagerImpl::class.java to "sDelegatedInstance")) {
            type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        ApplicationLifecycleMonitorRegistry.getInstance().addLifecycleCallback { app, stage ->
            if (stage == ApplicationStage.PRE_ON_CREATE) {
                val startup = ComponentName(app, InitializationProvider::class.java)
                InitializationProvider().attachInfo(app, app.packageManager.getProviderInfo(startup, PackageManager.GET_META_DATA))
            }
        }
    }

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

    /** Lets other threads work for about ms milliseconds while the main looper runs what they post. */
    fun idle(ms: Long) {
        repeat((ms / 100).toInt().coerceAtLeast(1)) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
