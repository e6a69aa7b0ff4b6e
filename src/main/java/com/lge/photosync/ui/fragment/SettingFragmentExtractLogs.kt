package com.lge.photosync.ui.fragment

import android.util.Log
import android.widget.Toast
import app.crypto.DeviceDiagnostics

class SettingFragmentExtractLogs(private val fragment: SettingFragment) {

    /**
     * Dumps logcat in the calling coroutine, then tells the user on the UI thread that it is done.
     */
    suspend operator fun invoke() {
        Log.d("PhotoSync/SettingFragment", "Start extract logs")
        DeviceDiagnostics.dumpLogcat()
        fragment.requireActivity().runOnUiThread {
            Toast.makeText(fragment.requireContext(), "Extract logs completed!", Toast.LENGTH_SHORT).show()
        }
    }

}

class SettingFragmentExportLogs(private val fragment: SettingFragment) {

    /**
     * Same steps as the extract variant.
     */
    suspend operator fun invoke() {
        Log.d("PhotoSync/SettingFragment", "Start extract logs")
        DeviceDiagnostics.dumpLogcat()
        fragment.requireActivity().runOnUiThread {
            Toast.makeText(fragment.requireContext(), "Extract logs completed!", Toast.LENGTH_SHORT).show()
        }
    }

}
