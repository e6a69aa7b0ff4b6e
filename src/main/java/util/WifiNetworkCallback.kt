package util

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.wifi.WifiInfo
import androidx.annotation.RequiresApi
import kotlin.jvm.internal.Ref

/**
 * Puts the SSID of the Wi-Fi network the phone is on into [ssid], where
 * MainActivity.handleConnectionInfo waits for it (API 31 and up, where WifiManager no longer
 * tells it). The SSID comes quoted, as WifiInfo gives it.
 */
@RequiresApi(31)
class WifiNetworkCallback(
    private val ssid: Ref.ObjectRef<String?>
) : ConnectivityManager.NetworkCallback(ConnectivityManager.NetworkCallback.FLAG_INCLUDE_LOCATION_INFO) {
    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        (networkCapabilities.transportInfo as? WifiInfo)?.let { ssid.element = it.ssid }
    }
}
