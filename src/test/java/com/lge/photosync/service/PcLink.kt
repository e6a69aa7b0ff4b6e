package com.lge.photosync.service

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.crypto.AppPrefs
import app.crypto.PinStore
import com.lge.photosync.protocol.ProtocolManager
import com.lge.photosync.protocol.SignalRManager
import com.lge.photosync.protocol.clearSingletons
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.keystore.AndroidKeyStoreProvider
import stubs.pc.PcHost
import java.time.Duration

/**
 * Test setup shared by the notification-forwarding and push tests: starts the stand-in PC, stores
 * it in the app's settings as a registration would (its address, ports, MAC and PIN) and opens the
 * app's SignalR connection to its hub.
 */
object PcLink {
    fun open(context: Context): PcHost {
        AndroidKeyStoreProvider.install()
        clearSingletons() // an earlier test's, with its gRPC handler for another port
        val pc = PcHost().start()
        val prefs = AppPrefs.getInstance()!!
        prefs.putString(context, "key_android_id", "0a1b2c3d-4e5f-6789")
        prefs.setIpAddress(context, PcHost.HOST)
        prefs.putInt(pc.port(), context, "key_grpc_port")
        prefs.putInt(2, context, "key_grpc_version")
        prefs.setSignalrPort(context, pc.signalRPort)
        prefs.putString(context, "key_mac_address", pc.mac)
        PinStore.getInstance()!!.setPin(pc.pin, context, pc.mac)
        // the phone is on Wi-Fi (else the SignalR port request waits 5 s first, outliving a short test)
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        val wifi = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
        ProtocolManager.getInstance()!!.isAppRunning = true
        SignalRManager.getInstance().openConnection(context)
        check(pc.hub.await("DeviceName", 30000) != null) { "the app did not join the hub" }
        return pc
    }

    fun close(context: Context, pc: PcHost) {
        ProtocolManager.getInstance()!!.isAppRunning = false
        SignalRManager.getInstance().disconnect(context, false)
        pc.close()
        clearSingletons()
    }

    /** Waits up to ms for the condition while the main looper runs what other threads post to it. */
    fun until(ms: Long, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (!condition()) {
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        return true
    }
}
