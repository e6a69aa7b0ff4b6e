package com.lge.photosync.protocol

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.core.content.FileProvider
import app.crypto.AppPrefs
import app.crypto.PinStore
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.pc.PcHost
import java.util.UUID

/**
 * The app's protocol singletons outlive a test (and hold its context): each test begins and ends with none;
 * FileProvider's cached folders too (an earlier test's data folder).
 */
fun clearSingletons() {
    SignalRManager.instance = null
    ProtocolManager.instance = null
    PhotoSyncSession.instance = null
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
}

/**
 * A phone registered with the stand-in PC, on Wi-Fi: its stored PC address, ports, ids and PIN, and
 * fresh app singletons. Gives the phone's device id.
 */
fun registerPhone(context: Context, pc: PcHost): String {
    clearSingletons()
    val prefs = AppPrefs.getInstance()!!
    val deviceId = UUID.randomUUID().toString()
    prefs.setIpAddress(context, PcHost.HOST)
    prefs.putIntPref(pc.port(), context, "key_grpc_port")
    prefs.putIntPref(2, context, "key_grpc_version")
    prefs.putBooleanPref(context, "key_connect", true)
    prefs.putStringPref(context, "key_mac_address", pc.mac)
    prefs.putStringPref(context, "key_android_id", deviceId)
    prefs.putStringPref(context, "key_device_name", "Phone")
    PinStore.getInstance()!!.setPin(pc.pin, context, pc.mac)
    pc.pinCodes.add(deviceId) // the PC knows the phone
    val connectivity = context.getSystemService(ConnectivityManager::class.java)
    val wifi = ShadowNetworkCapabilities.newInstance()
    shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
    return deviceId
}
