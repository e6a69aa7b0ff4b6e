/*
 * Handles the notification service start result. On success it stores the port, sends the response
 * through SignalRManager and arms a 30-second coroutine in manager.notiServiceConnJob that stops
 * the service unless it is cancelled first. The connected listener cancels that job and clears the
 * field.
 */
package com.lge.photosync.protocol

import logging.AppLog
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.notification.NotificationServiceController
import app.notification.StartListener
import app.crypto.AppPrefs as AppInfo

internal class NotiStartListener(
    private val context: Context,
    private val port: Int,
    private val manager: SignalRManager
) : StartListener {

    override fun onStart(isRunning: Boolean) {
        if (isRunning) {
            logServiceStarted()
            // The port is written before the response is sent.
            AppInfo.instance!!.putIntPref(port, context, "KEY_NOTIFICATION_PORT")

            manager.sendNotiResponse(context, port)

            // in case of the client does not connect!!
            // wait for 30sec and request to stop service
            // see NotiConnectedListener
            manager.notiServiceConnJob = CoroutineScope(Dispatchers.IO).launch {
                // The scope is created here and tied to no lifecycle, so only cancelling
                // notiServiceConnJob stops it; a job already held in the field is overwritten, not
                // cancelled.
                delay(30000L) // 30 sec

                AppLog.debug(SignalRManager.TAG, "[NotificationService] client does not connect yet!!")
                // An uncancelled timeout stops the service through the same controller call as a
                // failed start.
                NotificationServiceController.instance.requestStop(context) { logServiceTerminated() }
            }
        } else {
            // A failed start saves no port and sends no response; the started service is stopped.
            logServiceFailed()
            NotificationServiceController.instance.requestStop(context) { logServiceTerminated() }
        }
    }

    private fun logServiceStarted() {
        AppLog.debug(
            SignalRManager.TAG, "[NotificationService] service STARTED")
    }

    private fun logServiceTerminated() {
        AppLog.debug(
            SignalRManager.TAG, "[NotificationService] service TERMINATED!!")
    }

    private fun logServiceFailed() {
        AppLog.debug(
            SignalRManager.TAG, "[NotificationService] service FAILED")
    }
}
