/*
 * Counts down the dialog's 60-second PIN window from startTime, rewriting the countdown text about
 * once a second, and dismisses the dialog once restTime reaches zero.
 */
package quabefen

import android.util.Log
import com.lge.photosync.R
import kotlinx.coroutines.delay

// PIN 코드 카운트다운 타이머 UI 업데이트
suspend fun QuabeFenConfirmDialog.startPinCountdown() {
    Log.d("PhotoSync/${QuabeFenConfirmDialog.TAG}", "start timer5 : $withPin, restTime : $restTime, startTime : $startTime")

    // A nonzero startTime is kept, so a restarted countdown continues from the first start. If
    // restTime is already 0, no text is shown and the dialog is dismissed at once.
    if (startTime == 0L) {
        startTime = System.currentTimeMillis()
    }

    while (restTime > 0) {
        binding?.countdownText?.setText(
            String.format(
                getString(R.string.show_pin_description),
                60 - (System.currentTimeMillis() - startTime) / 1000
            )
        )
        // 1초 대기
        delay(1000)
        // For example, 61 seconds after startTime this gives 60 - 61 = -1, which ends the loop.
        restTime =
            (60 - (System.currentTimeMillis() - startTime) / 1000).toInt()
    }

    // 시간초과로 종료
    Log.d("PhotoSync/${QuabeFenConfirmDialog.TAG}", "Timeout")
    dismiss()
}
