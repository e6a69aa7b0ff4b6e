/*
 * Refreshes the auto-sync row from the stored last sync time, and can be posted to run later. A
 * stored time of 0 hides the time label. Any other value shows the label with the time formatted
 * as a date.
 */
package app.settings.listener

import android.view.View
import app.crypto.AppPrefs
import app.crypto.FileUtils
import com.lge.photosync.R
import com.lge.photosync.ui.fragment.SettingFragment

class SettingUpdateRunnable(val fragment: SettingFragment, val mode: Int) : Runnable {
    /**
     * Requires the fragment's binding to be non-null and the fragment to be attached, because both
     * are force-unwrapped or required here.
     */
    override fun run() {
        // The last sync time is read separately for the visibility check and for the text. Mode 0
        // then builds the row description from the label text just set, joining title, summary and
        // time with no separator.
        when (mode) {
            // Mode 0 also rebuilds the autoSyncRow accessibility text; other modes refresh only
            // visibility and text.
            0 ->
            {
                (fragment).binding!!.afterBinding.autoSyncTime.visibility = if (AppPrefs.getInstance()!!.getLastSyncTime(fragment.requireContext()) != 0L) View.VISIBLE else View.GONE
                (fragment).binding!!.afterBinding.autoSyncTime.text = FileUtils.formatDate(AppPrefs.getInstance()!!.getLastSyncTime(fragment.requireContext()))
                // Accessibility text: title, summary and the last sync time
                (fragment).binding?.afterBinding?.autoSyncRow?.contentDescription = (fragment).getString(R.string.main_auto_sync_title) + (fragment).getString(R.string.main_auto_sync_summary) + (fragment).binding?.afterBinding?.autoSyncTime?.text
            }
            else ->
            {
                (fragment).binding!!.afterBinding.autoSyncTime.visibility = if (AppPrefs.getInstance()!!.getLastSyncTime(fragment.requireContext()) != 0L) View.VISIBLE else View.GONE

                (fragment).binding!!.afterBinding.autoSyncTime.text = FileUtils.formatDate(AppPrefs.getInstance()!!.getLastSyncTime(fragment.requireContext()))

            }
        }
    }
}
