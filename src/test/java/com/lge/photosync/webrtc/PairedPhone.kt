package com.lge.photosync.webrtc

import android.app.Activity
import android.app.Service
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.crypto.AppPrefs
import app.crypto.PinStore
import com.lge.photosync.protocol.ProtocolManager
import com.lge.photosync.protocol.SignalRManager
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.pc.PcHost
import stubs.start.AppHost
import java.time.Duration

/**
 * Shared setup of the mirroring and camera tests (classes run with @LazyApplication(ON)): the
 * stand-in PC, the phone holding the settings that its registration with that PC leaves (address,
 * port, PC id, PIN) on the PC's Wi-Fi, the app launched as its icon does, behind its integrity
 * dialog, until its SignalR hub connected to the PC, and the device's part of running the services
 * that the app starts and stops and of ending the activity.
 */
class PairedPhone : AutoCloseable {
    val pc: PcHost
    val context: Context
    val activity: FragmentActivity
    private val launched: ActivityController<Activity>
    /** The services running, by class name. */
    val services = HashMap<String, ServiceController<out Service>>()

    init {
        AppHost.prepare()
        // A new process: the app's singletons start empty (the sandbox keeps them from earlier tests).
        ProtocolManager.instance = null
        SignalRManager.instance = null
        MirrorManager.instance = null
        pc = PcHost().start()
        context = AppHost.context()
        // The phone is on the PC's Wi-Fi.
        val network = context.getSystemService(ConnectivityManager::class.java)
        val wifi = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) }
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, wifi)
        val prefs = AppPrefs.getInstance()!!
        prefs.setIpAddress(context, PcHost.HOST)
        prefs.putIntPref(pc.port(), context, "key_grpc_port")
        prefs.putIntPref(2, context, "key_grpc_version")
        prefs.putStringPref(context, "key_mac_address", pc.mac)
        prefs.putBooleanPref(context, "key_connect", true)
        PinStore.getInstance()!!.setPin(pc.pin, context, pc.mac)
        // The activity's window takes the focus once shown, as on a device (Robolectric doesn't give it).
        launched = AppHost.launch().windowFocusChanged(true)
        activity = launched.get() as FragmentActivity
        // Joined, and done with the start of the connection (its last step tells the PC the phone's status).
        await("the hub connected") { pc.hub.received.any { it.target == "UniversalStatusUpdate" } }
    }

    /** Runs the main looper, its clock going with the real one, until the condition holds (at most 15 s). */
    fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertTrue(what, condition())
    }

    /** The device's part: creates and starts each service the app started, destroys each it stopped. */
    fun runServices() {
        val app = shadowOf(activity.application)
        while (true) {
            val stopped = app.nextStoppedService ?: break
            services.remove(stopped.component!!.className)?.destroy()
        }
        while (true) {
            val started = app.nextStartedService ?: break
            @Suppress("UNCHECKED_CAST")
            val kind = Class.forName(started.component!!.className) as Class<Service>
            services.getOrPut(started.component!!.className) { Robolectric.buildService(kind, started).create() }
                .withIntent(started).startCommand(0, 1)
        }
    }

    /** The device's part once the activity finished: it stops (stopped runs then), and is destroyed. */
    fun destroyActivity(stopped: () -> Unit = {}) {
        if (activity.isDestroyed) return
        launched.pause().stop()
        stopped()
        launched.destroy()
    }

    override fun close() {
        destroyActivity()
        SignalRManager.getInstance().disconnect(context, false)
        pc.close()
    }
}
