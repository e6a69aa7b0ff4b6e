/*
 * When the PC side disconnects, logs it and asks the shared NotificationServiceController to stop
 * the notification service.
 */
package com.lge.photosync.protocol

import logging.AppLog
import android.content.Context
import app.notification.DisconnectedListener
import app.notification.NotificationServiceController

internal class NotiDisconnectedListener(
    context: Context
) : DisconnectedListener {

    private val context: Context

    init {
        this.context = context
    }

    override fun onDisconnected() {
        logDisconnected()

        val factory: NotificationServiceController = NotificationServiceController.instance
        // The lambda is the stop completion callback, so the termination log appears only if the
        // controller invokes it.
        factory.requestStop(context) { logServiceTerminated() }
    }

    private fun logDisconnected() {
        AppLog.debug(
            SignalRManager.TAG, "[NotificationService] PC is disconnected!")
    }

    private fun logServiceTerminated() {
        AppLog.debug(
            SignalRManager.TAG, "[NotificationService] service TERMINATED!!")
    }
}
