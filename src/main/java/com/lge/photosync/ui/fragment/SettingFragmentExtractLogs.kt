package com.lge.photosync.ui.fragment

import android.util.Log
import androidx.activity.g_2
import androidx.appcompat.widget.i1_2
import app.crypto.DeviceDiagnostics

class SettingFragmentExtractLogs(private val fragment: SettingFragment) {

    /**
     * Dumps logcat in the calling coroutine, then posts g_2 with code 10 to the UI thread.
     */
    suspend operator fun invoke() {
        Log.d("PhotoSync/SettingFragment", "Start extract logs")
        DeviceDiagnostics.dumpLogcat()
        fragment.requireActivity().runOnUiThread(
            g_2(
                10,
                fragment
            )
        )
    }

}

class SettingFragmentExportLogs(private val fragment: SettingFragment) {

    /**
     * Same steps as the extract variant, but posts i1_2 with code 11.
     */
    suspend operator fun invoke() {
        Log.d("PhotoSync/SettingFragment", "Start extract logs")
        DeviceDiagnostics.dumpLogcat()
        fragment.requireActivity().runOnUiThread(
            i1_2(
                11,
                fragment
            )
        )
    }

}
