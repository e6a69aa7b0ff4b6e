/*
 * Counts down a 60-second PIN window from startTime, showing the remaining seconds in the
 * description each second, then dismisses the dialog.
 */
package quabefen

import android.util.Log
import com.lge.photosync.R
import kotlinx.coroutines.delay

suspend fun QuabeFenConfirmDialog.startPinTimer() {
    Log.d("PhotoSync/" + QuabeFenConfirmDialog.LOG_TAG, "start timer4 : $withPin, restTime : $restTime, startTime : ${startTime}")

    while (restTime > 0) {
        binding?.description?.text = String.format(getString(R.string.input_pin_description), restTime)
        delay(1000)
        // Recomputed from the clock, not decremented; integer division floors, so 2500 ms elapsed
        // gives 58.
        restTime = (60 - ((System.currentTimeMillis() - startTime) / 1000)).toInt()
    }

    Log.d("PhotoSync/" + QuabeFenConfirmDialog.LOG_TAG, "Timeout")
    dismiss()
}
