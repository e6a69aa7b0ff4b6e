package app.foreground

import android.app.Notification

/** The notification that the notification service shows in the foreground, built before it starts. */
object ForegroundNotification {
    @JvmField
    var notification: Notification? = null
}
