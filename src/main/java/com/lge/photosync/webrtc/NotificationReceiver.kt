/*
 * Receives broadcasts from notification buttons. The exit_notification_service action asks
 * NotificationServiceController to stop, passing a SignalRMessageHandler. The exit_mirroring
 * action stops WebRTCMirrorService, whose onDestroy ends mirroring through
 * MirrorManager.disconnect. Any other action is only logged.
 */
package com.lge.photosync.webrtc

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import app.signalr.SignalRMessageHandler
import app.notification.NotificationServiceController

class NotificationReceiver : BroadcastReceiver() {

    companion object {
        /**
         * WebRTCMirrorService uses this as the request code of its exit PendingIntent.
         */
        const val ZERO_FLAG = 0
    }

    override fun onReceive(context: Context, intent: Intent) {
        Log.d("PhotoSync/" + "NotificationReceiver", "Stop Service " + intent.getAction())
        when (intent.getAction()) {
            "com.lge.photosync.exit_notification_service" -> {
                NotificationServiceController.Holder.instance.requestStop(
                    context,
                    SignalRMessageHandler(6)
                )
            }
            "com.lge.photosync.exit_mirroring" -> {
                val exitMirroringIntent = Intent(context, WebRTCMirrorService::class.java)
                // Stopping the service runs its onDestroy, which performs the actual mirroring
                // teardown.
                context.stopService(exitMirroringIntent)
            }
        }
    }
}
