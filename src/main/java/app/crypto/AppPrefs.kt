/*
 * Keeps the app's settings and PC connection data in an encrypted preference file, and fetches the
 * Firebase messaging token into it. Every getter and setter reopens the file through
 * getEncryptedPrefs, which returns null on a key-store or I/O error. When that happens, readers
 * fall back to their defaults and writers do nothing. Writes use apply(), so they are queued and
 * not finished when the call returns. The short members near the end only forward to other members
 * under a second name, and one shared instance is made on first access through Instance or
 * getInstance.
 */
package app.crypto

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.lge.photosync.protocol.ProtocolManager
import app.notification.NotificationServiceController
import com.google.firebase.FirebaseApp
import java.io.IOException
import java.lang.reflect.Type
import java.security.GeneralSecurityException

/**
 * Holds no fields of its own; all state lives in the encrypted preference file.
 */
class AppPrefs
{

    // Creates the shared AppPrefs the first time instance is read and stores it in the companion's
    // instance field; later reads return that same object.
    object Instance {
        val instance: AppPrefs
            // The following makes it a singleton
            get() {
                if (AppPrefs.instance == null) {
                    AppPrefs.instance = AppPrefs()
                }
                return AppPrefs.instance!!
            }
    }


    // Initializes the default Firebase app first, because FirebaseMessaging.getInstance needs it.
    // The token is then fetched asynchronously, and FcmTokenHandler stores it only if the request
    // succeeds; on failure the stored app key stays as it was.
    fun requestFcmKey(context: Context) {
        Log.d("PhotoSync/g", "requestFcmKey fcm token!!")
        FirebaseApp.initializeApp(context)

        val instanceIdResult = FirebaseMessaging.getInstance().token
        instanceIdResult.addOnSuccessListener(FcmTokenHandler(this, context))
    }

    // Removes every stored link to the PC, marks SignalR as stopped, fetches the Firebase token
    // again into KEY_APP_KEY and stops the notification service. It removes more keys than
    // clearConnectionSettings, including the app key, the connect flag, the ports, the profile and
    // the clipboard and chat flags.
    fun removeFcmToken(context: Context) {
        // ap 등 연결정보 삭제
        removePref(context, KEY_AP_NAME)
        removePref(context, KEY_IP_ADDRESS)
        // The last sync key is built from the stored MAC address, so it must be removed before
        // KEY_MAC_ADDRESS below. If the order were swapped, the address would read as empty and
        // the entry for the old PC would stay behind.
        removePref(context, KEY_LAST_SYNC_TIME + getMacAddress(context))
        removePref(context, KEY_MAC_ADDRESS)
        removePref(context, KEY_PC_NAME)
        removePref(context, KEY_PC_PROFILE)

        // KEY_APP_KEY comes back only when the token request at the end of this method succeeds.
        removePref(context, KEY_APP_KEY)
        removePref(context, KEY_CONNECT)
        removePref(context, KEY_TOKEN_VALUE)
        removePref(context, KEY_HOST_PUBLIC_KEY)
        removePref(context, KEY_SIGNALR_PORT)
        removePref(context, KEY_GRPC_PORT)
        removePref(context, KEY_GRPC_VERSION)
        removePref(context, KEY_CLIPBOARD_ENABLE)
        removePref(context, KEY_SUPPORT_GRAMCHAT)

        // The !! throws if ProtocolManager has no instance yet, so that instance must exist before
        // this method is called.
        ProtocolManager.instance!!.isSignalRRunning = false

        Log.d("g", "remove fcm token!!")

        FirebaseApp.initializeApp(context)


        val instanceIdResult = FirebaseMessaging.getInstance().token
        instanceIdResult.addOnSuccessListener(FcmTokenRetryHandler(this, context))

        // Runs while the token request is still pending, so stopping the service does not wait for
        // the new key.
        NotificationServiceController.Holder.instance.requestStop(context, null)
    }


    companion object {
        /**
         * Backing field for the shared object, filled by Instance on first access; JvmField
         * exposes it to Java as a plain static field.
         */
        @JvmField
        var instance : AppPrefs? = null

        /**
         * Always returns an object, creating it if needed, even though the declared type is
         * nullable.
         */
        @JvmStatic
        fun getInstance(): AppPrefs? = Instance.instance

        private const val KEY_ANDROID_ID = "key_android_id"
        /**
         * Public because the token handlers write the Firebase token under this key.
         */
        const val KEY_APP_KEY = "key_app_key"
        private const val KEY_AP_NAME = "key_ap_name"
        private const val KEY_BLUETOOTH_NAME = "key_bluetooth_name"
        private const val KEY_CONNECT = "key_connect"
        private const val KEY_DEVICE_NAME = "key_device_name"
        private const val KEY_FIRST_RUN = "key_first_run"
        private const val KEY_GRPC_PORT = "key_grpc_port"
        private const val KEY_GRPC_VERSION = "key_grpc_version"
        private const val KEY_IP_ADDRESS = "key_ip_address"
        private const val KEY_IP_UPDATE_TIME = "KEY_IP_UPDATE_TIME"
        /**
         * Used only as a prefix; the stored key appends the current MAC address, as shown in
         * setLastSyncTime.
         */
        private const val KEY_LAST_SYNC_TIME = "key_last_sync_time"
        private const val KEY_MAC_ADDRESS = "key_mac_address"
        private const val KEY_PC_NAME = "key_pc_name"
        private const val KEY_PC_PROFILE = "key_pc_profile"
        private const val KEY_RECEIVE_ENABLE = "key_receive_enable"
        private const val KEY_RECENT_KEYWORD = "KEY_RECENT_KEYWORD"
        private const val KEY_SHOW_REQ_NOTI_PERMISSION_POPUP = "KEY_SHOW_REQ_NOTI_PERMISSION_POPUP"
        private const val KEY_SEND_ORIGINAL = "KEY_SEND_ORIGINAL"
        private const val KEY_TOKEN_VALUE = "key_token_value"
        private const val KEY_HOST_PUBLIC_KEY = "key_host_public_key"
        private const val KEY_CLIPBOARD_ENABLE = "key_clipboard_enable"
        private const val KEY_SIGNALR_PORT = "key_signalr_port"
        private const val KEY_SUPPORT_GRAMCHAT = "KEY_SUPPORT_GRAMCHAT"
    }

        // Returns an empty string both when the key is missing and when the file can't be opened,
        // so callers can't tell these cases apart.
        fun getStringPref(context: Context, key: String) : String? {
            val prefs = getEncryptedPrefs(context)

            return if (prefs == null) "" else prefs.getString(key, "")
        }

        // call is the default, returned when the key is absent or the file can't be opened.
        fun getBooleanPref(context: Context, key: String, call: Boolean) : Boolean {
            val prefs = getEncryptedPrefs(context)

            return prefs?.getBoolean(key, call) ?: call
        }

        // Unlike the other readers, this one takes the default first; for example, getIntPref(1,
        // context, KEY_GRPC_VERSION) gives 1 until a version is stored.
        fun getIntPref(call: Int, context: Context, key: String): Int {
            val prefs = getEncryptedPrefs(context)

            return prefs?.getInt(key, call) ?: call
        }

        // Opens the file on every call. It builds or loads the master key with the AES256_GCM
        // scheme, then opens photosync_preference with AES256-SIV for keys and AES256-GCM for
        // values. Errors are printed and turned into null, which every caller treats as no
        // storage.
        fun getEncryptedPrefs(context: Context): SharedPreferences? {
            try {
                val masterKey = MasterKey.Builder(context).apply {
                    setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                }.build()

                val encryptedPrefs = EncryptedSharedPreferences.create(
                    context,
                    "photosync_preference",
                    masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )

                return encryptedPrefs
            } catch (e: GeneralSecurityException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            return null
        }



        // The defaults differ: sending originals is off until set, while receiving and first run
        // are on until set.
        fun isSendOriginal(context: Context): Boolean {
            return getBooleanPref(context, KEY_SEND_ORIGINAL, false)
        }

        fun isReceiveEnabled(context: Context): Boolean {
            return getBooleanPref(context, KEY_RECEIVE_ENABLE, true)
        }


        fun isFirstRun(context: Context): Boolean {
            return getBooleanPref(context, KEY_FIRST_RUN, true)
        }

        fun getBluetoothName(context: Context): String? {
            return getStringPref(context, KEY_BLUETOOTH_NAME)
        }

        fun getAndroidId(context: Context): String? {
            return getStringPref(context, KEY_ANDROID_ID)
        }

        fun getMacAddress(context: Context): String? {
            return getStringPref(context, KEY_MAC_ADDRESS)
        }

        fun getDeviceName(context: Context): String? {
            return getStringPref(context, KEY_DEVICE_NAME)
        }

        fun getPcName(context: Context): String? {
            return getStringPref(context, KEY_PC_NAME)
        }

        fun getAppKey(context: Context): String? {
            return getStringPref(context, KEY_APP_KEY)
        }


        fun getTokenValue(context: Context): String? {
            return getStringPref(context, KEY_TOKEN_VALUE)
        }

        fun setBluetoothName(context: Context, deviceName: String) {
            putStringPref(context, KEY_BLUETOOTH_NAME, deviceName)
        }

        fun setIpAddress(context: Context, ipAddress: String) {
            putStringPref(context, KEY_IP_ADDRESS, ipAddress)
        }

        fun getIpAddress(context: Context): String? {
            return getStringPref(context, KEY_IP_ADDRESS)
        }


        // Removes only the address, identity, token and gRPC entries. Unlike removeFcmToken, it
        // keeps the app key, the connect flag, the SignalR port, the profile and the last sync
        // time.
        fun clearConnectionSettings(context: Context) {
            //-- application data --//
            removePref(context, KEY_AP_NAME)
            removePref(context, KEY_IP_ADDRESS)
            removePref(context, KEY_MAC_ADDRESS)
            removePref(context, KEY_PC_NAME)
            removePref(context, KEY_TOKEN_VALUE)
            removePref(context, KEY_HOST_PUBLIC_KEY)

            removePref(context, KEY_GRPC_PORT)
            removePref(context, KEY_GRPC_VERSION)
        }

        // Stores the time per PC, using the prefix plus the stored MAC address as the key; for
        // example, address X1 gives key_last_sync_timeX1. With no address stored, every PC writes
        // to the bare prefix.
        fun setLastSyncTime(context: Context, value: Long) {
            val key = KEY_LAST_SYNC_TIME + getMacAddress(context)
            getEncryptedPrefs(context)?.edit()?.apply {
                putLong(key, value)
                apply()
            }
        }

        // Reads from the same derived key; 0 means either no sync has been stored or the file
        // can't be opened.
        fun getLastSyncTime(context: Context): Long {
            val key = KEY_LAST_SYNC_TIME + getMacAddress(context)
            val prefs = getEncryptedPrefs(context)

            return prefs?.getLong(key, 0) ?: 0
        }

        fun setShowReqNotiPermissionPopup(context: Context, show: Boolean) {
            putBooleanPref(context, KEY_SHOW_REQ_NOTI_PERMISSION_POPUP, show)
        }

        fun setSignalrPort(context: Context, port: Int) {
            putIntPref(port, context, KEY_SIGNALR_PORT)
        }

        // The stored value is a JSON array of strings. An empty or unset value gives an empty
        // list, and malformed JSON gives null, so callers must handle both.
        fun getRecentKeywords(context: Context): ArrayList<String>? {
          val keywords = getStringPref(context, KEY_RECENT_KEYWORD)
            val keywordList: MutableList<String> = ArrayList()
            try {
                val gson = Gson()
                // The TypeToken subclass keeps the generic element type, which a plain class
                // literal would lose.
                val type: Type = object : TypeToken<ArrayList<String>>() {}.type
                if (keywords != null && keywords.isNotEmpty()) {
                    val list = gson.fromJson<Any>(
                        keywords,
                        type
                    ) as ArrayList<String>
                    keywordList.addAll(list)
                }
                return keywordList as ArrayList<String>?
            } catch (e: JsonParseException) {
                Log.d("PhotoSync/g", "Json parsing Error")
                return null
            }
        }


        // Returns 0 when the value is unset or the file can't be opened.
        fun getIpUpdateTime(context: Context): Long {
            val prefs = getEncryptedPrefs(context)
            return prefs?.getLong(KEY_IP_UPDATE_TIME, 0) ?: 0
        }

        fun isConnected(context: Context): Boolean {
            return getBooleanPref(context, KEY_CONNECT, false)
        }

        // Defaults to 1 until a version is stored.
        fun getGrpcVersion(context: Context): Int {
            return getIntPref(1, context, KEY_GRPC_VERSION)
        }



        // Like every writer here, this skips the write silently when the file can't be opened, and
        // apply() queues it to disk without waiting.
        fun putIntPref(value: Int, context : Context, key : String) {
            getEncryptedPrefs(context )?.edit()?.apply {
                putInt(key, value)
                apply()
            }
        }

        fun putStringPref(context: Context, key: String, value: String) {
            getEncryptedPrefs(context)?.edit()?.apply {
                putString(key, value)
                apply()
            }
        }

        fun putBooleanPref(context: Context, key: String, value: Boolean) {
            getEncryptedPrefs(context)?.edit()?.apply {
                putBoolean(key, value)
                apply()
            }
        }

        // Each removal opens the file and queues its own edit, so the clearing methods above make
        // one edit per key.
        private fun removePref(context: Context, key: String) {
            val prefs = getEncryptedPrefs(context)

            prefs?.edit()?.apply {
                remove(key)
                apply()
            }
        }

        fun getUuid(context: Context): String? = getAndroidId(context)

        fun getFirstRun(context: Context): Boolean = isFirstRun(context)

        // Returns the receive-enabled flag, which is true until set.
        fun isQuabeFenEnabled(context: Context): Boolean = isReceiveEnabled(context)

        fun getMyPcName(context: Context): String? = getPcName(context)

        // The registered PC is identified by the address stored under KEY_MAC_ADDRESS.
        fun getMyPcUuid(context: Context): String? = getMacAddress(context)

        fun isRegistered(context: Context): Boolean = isConnected(context)

        fun isPcRegistered(context: Context): Boolean = isConnected(context)

        // Registration step and PC state are the gRPC version the PC answered with: 2 and up
        // speaks SignalR.
        fun getRegisterStep(context: Context): Int = getGrpcVersion(context)

        fun getMyPcState(context: Context): Int = getGrpcVersion(context)

        fun getSyncToken(context: Context): String? = getTokenValue(context)

        // Runs the whole removeFcmToken sequence, including the Firebase request and the service
        // stop, not only a preference reset.
        fun resetRegistration(context: Context) = removeFcmToken(context)

        fun getPreferences(context: Context): SharedPreferences? = getEncryptedPrefs(context)

        // call is the default value, as in getBooleanPref.
        fun getBoolean(context: Context, key: String, call: Boolean): Boolean = getBooleanPref(context, key, call)

        fun setBooleanPref(context: Context, key: String, value: Boolean) = putBooleanPref(context, key, value)

        fun putString(context: Context, key: String, value: String) = putStringPref(context, key, value)

        fun stringPut(context: Context, key: String, value: String) = putStringPref(context, key, value)

        // Takes the value first, then the context and key, matching putIntPref.
        fun putInt(value: Int, context: Context, key: String) = putIntPref(value, context, key)

        fun intPut(value: Int, context: Context, key: String) = putIntPref(value, context, key)
}
