/*
 * Receives the Firebase token from a successful request and stores it under KEY_APP_KEY, ignoring
 * an empty token.
 */
package app.crypto

import android.content.Context
import android.util.Log

class FcmTokenHandler(private val prefs: AppPrefs, private val context: Context) : (String) -> Unit {
    override fun invoke(token: String) {
        if (token.isNotEmpty()) {
            Log.d("PhotoSync/g", "generated a new Token")
            prefs.putStringPref(context, AppPrefs.KEY_APP_KEY, token)
        }
    }
}
