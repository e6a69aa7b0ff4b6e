/*
 * Stores an integer pin per uuid in an encrypted shared-preferences file and reads it back. A
 * single instance is created lazily through InstanceHolder and shared through the companion. Each
 * operation opens the preferences through openPreferences, which builds an AES-256-GCM master key
 * and returns null if key or file setup fails. When that happens, reads report 0 and writes are
 * skipped. A stored value of 0 reads the same as a missing entry, so hasPin reports false for it.
 */
package app.crypto

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import java.io.IOException
import java.security.GeneralSecurityException

class PinStore {
    // 싱글톤 holder
    object InstanceHolder {
        @JvmStatic
        fun getInstance(): PinStore? {
            // Creation is lazy: the first call builds the instance and later calls return the same
            // one.
            if (PinStore.instance == null) {
                PinStore.Companion.instance = PinStore()
            }
            return PinStore.Companion.instance
        }
    }

    companion object {
        @JvmField
        var instance: PinStore? = null
        @JvmField
        var lastUuid: String? = null

        @JvmStatic
        fun getInstance(): PinStore? = InstanceHolder.getInstance()
    }

        fun getPinCount(context: Context, uuid: String): Int {
            val sp = openPreferences(context)
            // Returns 0 when the uuid has no entry or when the preferences could not be opened.
            return sp?.getInt(uuid, 0) ?: 0
        }

        fun openPreferences(context: Context): SharedPreferences? {
            var sp: SharedPreferences? = null
            try {
                val masterKeyBulider = MasterKey.Builder(context)
                masterKeyBulider.setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                val masterKey = masterKeyBulider.build()
                // Keys are encrypted deterministically (SIV) so the same uuid always maps to the
                // same stored key, while values use GCM.
                sp = EncryptedSharedPreferences.create(
                    context,
                    "conn_preference",
                    masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )
            } catch (e: GeneralSecurityException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return sp
        }

        fun hasPin(context: Context, uuid: String): Boolean {
            if (uuid.let {
                    getPinCount(
                        context,
                        it
                    )
                } != 0) {
                Log.d("PhotoSync/a", "pin is exist")
                return true
            }
            Log.d("PhotoSync/a", "pin is not exist")
            return false
        }

        fun setPin(pin: Int, context: Context, uuid: String) {
            // lastUuid is recorded before the preferences are opened, so it changes even if the
            // write is then skipped.
            lastUuid = uuid
            val sp = openPreferences(context)
            sp?.run {
                edit().apply {
                    putInt(uuid, pin)
                    // apply() writes asynchronously, so the value may not be on disk yet when this
                    // method returns.
                    apply()
                }
            }
        }
}
