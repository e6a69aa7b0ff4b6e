/*
 * Logs the PC app version reported on success and stores it under KEY_PC_APP_VERSION; an error is
 * only logged and keeps any version stored earlier.
 */
package com.lge.photosync.protocol

import logging.AppLog
import android.content.Context
import app.crypto.AppPrefs as AppInfo

internal class VersionCallbackImpl(
    context: Context
) : ProtocolHandler.ResultCallback {

    private val context: Context

    init {
        this.context = context
    }

    override fun onSuccess(pcVersion: String) {
        AppLog.debug(SignalRManager.TAG, "PC App Ver.$pcVersion")
        AppInfo.instance!!.putStringPref(context, "KEY_PC_APP_VERSION", pcVersion)
    }

    override fun onError() {
        AppLog.debug(SignalRManager.TAG,
            "getVersion error")
    }
}
