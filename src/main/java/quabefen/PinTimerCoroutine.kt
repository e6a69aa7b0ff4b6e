/*
 * Counts down a PIN entry window on the dialog, writing the remaining seconds into timerText about
 * once a second and dismissing the dialog once time runs out.
 */
package quabefen

import logging.AppLog
import android.util.Log
import com.lge.photosync.R
import kotlinx.coroutines.delay

suspend fun pinTimerCoroutine(fragment: QuabeFenConfirmDialog) {
    AppLog.debug(QuabeFenConfirmDialog.LOG_TAG, "start timer3 : ${fragment.withPin}, restTime : ${fragment.restTime}, startTime : ${fragment.startTime}")
    // The loop ends once restTime reaches 0 or below, then dismiss() runs.
    while (fragment.restTime > 0) {
        fragment.binding?.timerText?.run {
            text = String.format(fragment.getString(R.string.input_pin_description), fragment.restTime)
        }
        delay(1000L)
        // Recomputed from startTime rather than decremented, so the count cannot drift: 12.5 s
        // elapsed gives 60 - 12 = 48.
        fragment.restTime = (60 - (System.currentTimeMillis() - fragment.startTime) / 1000).toInt()
    }

    Log.d("PhotoSync/" + QuabeFenConfirmDialog.LOG_TAG, "Timeout")
    fragment.dismiss()
}
