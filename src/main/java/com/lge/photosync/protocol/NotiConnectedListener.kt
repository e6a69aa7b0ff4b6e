package com.lge.photosync.protocol

import logging.AppLog
import app.notification.ConnectedListener

internal class NotiConnectedListener(
    // for job
    private val manager: SignalRManager
) : ConnectedListener {

    override fun onConnected() {
        AppLog.debug(
            SignalRManager.TAG, "[NotificationService] PC is connected!")

        // connected!! cancel the countdown that stops the service
        manager.notiServiceConnJob?.cancel(null)
        // Nulling the field after cancel means a later connect finds nothing left to cancel.
        manager.notiServiceConnJob = null
    }
}
