/*
 * Joins a given Wi-Fi network for a transfer, leaves it again, and reports the device's IPv4
 * address. connectToWifi runs in an IO coroutine. On Android 10 and later it requests the network
 * through a WifiNetworkSpecifier, binds the process to it and keeps the callback in
 * networkCallback. On older releases it reuses or adds a saved WifiConfiguration and enables it.
 * Results come back through ResultCallback as 0 for success or as the failure codes listed above
 * connectToWifi. disconnectFromWifi, which reconnectWifi and disconnect simply call, releases the
 * binding and the stored callback, or disconnects through WifiManager on older releases.
 */
package app.crypto

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build
import android.util.Log

import com.lge.photosync.TalnoLiaApplication
import com.lge.photosync.ui.fragment.QuabeFenFragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import logging.AppLog

import java.net.NetworkInterface
import java.util.Collections

object WifiUtils {
	val TAG = WifiUtils::class.java.simpleName

	/**
	 * This equals the -1 that addNetwork returns on failure and the starting value of netId.
	 */
	const val INVALID_INDEX = -1
	const val VALID_FLAG = 1

	/**
	 * Being a single-method interface, it accepts a lambda. It is invoked off the main thread, so
	 * UI work must be posted.
	 */
	fun interface ResultCallback {
		fun onResult(result: Int)
	}

	/* 0 : SUCCESS
		1 : ERROR_FAILED_TO_CONNECT
		2 : ERROR_FAILED_TO_ENABLE_NETWORK
		3 : ERROR_FAILED_TO_ADD_NETWORK
		*/
	@Suppress("DEPRECATION")
	@JvmStatic
	fun connectToWifi(context: Context, ssid: String, bssid: String?, callback: ResultCallback) {
		// A new scope is created per call and its job is not kept, so the method returns at once
		// and results arrive only through callback.
		CoroutineScope(Dispatchers.IO).launch {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				// Both static flags are set to true on this path only, and nothing here resets
				// them.
				QuabeFenFragment.skipClear = true
				TalnoLiaApplication.skipPauseCleanup = true
				withContext(Dispatchers.IO) {
					// Request the network through a specifier and keep the callback for disconnectFromWifi
					val connectivityManager =
						context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
					// The value passed as bssid becomes the WPA2 passphrase. With null, no
					// passphrase is set and the specifier describes an open network.
					val specifierBuilder = WifiNetworkSpecifier.Builder().setSsid(ssid)
					if (bssid != null) {
						specifierBuilder.setWpa2Passphrase(bssid)
					}
					val request = NetworkRequest.Builder()
						.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
						.setNetworkSpecifier(specifierBuilder.build())
						.build()
					// onAvailable binds every process socket to the requested network, then
					// reports 0. onUnavailable reports 1 when the system cannot supply the
					// network.
					val wifiCallback = object : ConnectivityManager.NetworkCallback() {
						override fun onAvailable(network: Network) {
							connectivityManager.bindProcessToNetwork(network)
							callback.onResult(0)
						}

						override fun onUnavailable() {
							callback.onResult(1)
						}
					}
					// A callback left from an earlier call is unregistered first, which also
					// withdraws that request, so a new call replaces the previous one.
					networkCallback?.let {
						connectivityManager.unregisterNetworkCallback(it)
					}
					networkCallback = wifiCallback
					connectivityManager.requestNetwork(request, wifiCallback)
				}
			} else {
				val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
				// With Wi-Fi off this logs and reports a failed connection.
				if (!wifiManager.isWifiEnabled) {
					Log.d("PhotoSync/$TAG", "turn on the Wifi!!");
					callback.onResult(1) // ERROR_FAILED_TO_CONNECT
				} else {
					// -1 means no matching saved configuration has been found yet.
					var netId: Int = -1
					Log.d("PhotoSync/$TAG", "removeNetworkBySsid")
					// Access the configured networks saved on the device
					val configuredNetworks = wifiManager.configuredNetworks
					// Check if any network matches the desired SSID
					if (configuredNetworks != null) {
						for (config in configuredNetworks) {
							Log.d("PhotoSync/$TAG", "config name : ${config.SSID}, networkId : ${config.networkId}");

							// Saved SSIDs are stored in double quotes, so the raw ssid is wrapped
							// before comparing. A match reuses the saved entry as it is, and conf
							// below is then never added.
							if (config.SSID == "\"$ssid\"") {
								netId = config.networkId
								break
							}
						}
					}

					val conf: WifiConfiguration
					// With no passphrase, the network is treated as open with no key management.
					// Otherwise the bssid value is quoted and used as a WPA/WPA2 pre-shared key.
					if (bssid == null) {
						conf = WifiConfiguration()
						conf.SSID = String.format("\"%s\"", ssid)
						conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE) //connect to OPEN network
					} else {
						conf = WifiConfiguration()
						conf.SSID = String.format("\"%s\"", ssid)
						conf.preSharedKey = String.format("\"%s\"", bssid)
						conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
						conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
						conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
						conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
					}

					// addNetwork returns -1 on failure, and the check below turns that into result
					// 3.
					if (netId < 0) {
						// Add the network configuration if it doesn't exist
						netId = wifiManager.addNetwork(conf)
					}
					AppLog.log(TAG, "networkId : " + netId);
					// Connect to the the desired network
					if (netId != INVALID_INDEX) {
						// Passing true to enableNetwork disables the other saved networks so the
						// device attaches to this one. reconnect then starts association.
						if (wifiManager.enableNetwork(netId, true)) {
							if (wifiManager.reconnect()) {
								AppLog.log(TAG, "Connected to Wi-Fi");
								// reconnect returns before association completes, so this IO
								// thread waits a fixed 10 seconds before reporting success.
								Thread.sleep(10000)
								callback.onResult(0)
							} else {
								AppLog.log(TAG, "Failed to connect to Wi-Fi");
								callback.onResult(1) // ERROR_FAILED_TO_CONNECT
							}
						} else {
							AppLog.log(TAG, "Failed to enable network");
							callback.onResult(2) // ERROR_FAILED_TO_ENABLE_NETWORK
						}
					} else {
						AppLog.log(TAG, "Failed to add network.");
						callback.onResult(3) // ERROR_FAILED_TO_ADD_NETWORK
					}
				}
			}
		}
	}

	/**
	 * Holds the callback registered on the Q+ path until disconnectFromWifi or the next
	 * connectToWifi unregisters it.
	 */
	var networkCallback: ConnectivityManager.NetworkCallback? = null

	@Suppress("DEPRECATION")
	@JvmStatic
	fun disconnectFromWifi(context: Context) {
		Log.d("PhotoSync/$TAG", "disconnectFromWifi")
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
			// Passing null removes the binding made in onAvailable, so sockets go back to the
			// default network.
			connectivityManager.bindProcessToNetwork(null)

			// 기존 NetworkCallback이 등록되어 있다면 해제합니다.
			networkCallback?.let {
				// Unregistering withdraws the network request. Clearing the field makes a second
				// call do nothing and leaves connectToWifi nothing stale to unregister.
				connectivityManager.unregisterNetworkCallback(it)
				networkCallback = null
			}
		} else {
			// Before Q this only drops the current association, and any configuration added by
			// connectToWifi stays saved.
			val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
			wifiManager.disconnect()
		}
	}

	/**
	 * Gives up the network that connectToWifi joined for a transfer, so the phone returns to the
	 * access point it used before.
	 */
	@JvmStatic
	fun reconnectWifi(context: Context) = disconnectFromWifi(context)

	/**
	 * Like reconnectWifi, this only calls disconnectFromWifi.
	 */
	@JvmStatic
	fun disconnect(context: Context) = disconnectFromWifi(context)

	@SuppressLint("MissingPermission")
	@JvmStatic
	fun getLocalIpAddress(): String {
		// The empty string stands for both an exception and finding no address.
		val ERROR = ""
		try {
			// getNetworkInterfaces can return null, which makes Collections.list throw, and the
			// catch then returns the empty result.
			val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
			for (networkInterface in interfaces) {
				val addrs = Collections.list(networkInterface.inetAddresses)
				for (address in addrs) {
					if (!address.isLoopbackAddress) {
						val sAddr = address.hostAddress
						sAddr?.let {
							val isIPv4 = sAddr.indexOf(':', 0) < 0
							if (isIPv4) {
								return sAddr
							}
						}
					}
				}
			}
		} catch (e: Exception) {
			return ERROR
		}
		return ERROR
	}
}
