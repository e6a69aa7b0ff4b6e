/*
 * Forwards a click to onDebouncedClick only when more than one second of uptime has passed since
 * the last accepted click. Other clicks are logged and dropped.
 */
package app.crypto

import android.os.SystemClock
import android.util.Log
import android.view.View

abstract class DebouncedClickListener : View.OnClickListener {
    @JvmField
    var lastClickTime: Long = 0

    final override fun onClick(v: View) {
        val now = SystemClock.uptimeMillis()
        if (now - lastClickTime > 1000) {
            onDebouncedClick()
            lastClickTime = now
        } else {
            Log.d("PhotoSync/photosync", "duplicated click")
        }
    }

    abstract fun onDebouncedClick()
}
