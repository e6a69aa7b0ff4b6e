/*
 * Works the same as FcmTokenHandler, writing a non-empty token to KEY_APP_KEY; removeFcmToken uses
 * this handler after clearing that key.
 */
package app.crypto

import android.content.Context
import android.util.Log

class FcmTokenRetryHandler(private val prefs: AppPrefs, private val context: Context) : (String) -> Unit {
    override fun invoke(token: String) {
        if (token.isNotEmpty()) {
            Log.d("PhotoSync/g", "generated a new Token")
            prefs.putStringPref(context, AppPrefs.KEY_APP_KEY, token)
        }
    }
}
