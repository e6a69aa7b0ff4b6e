/*
 * Starts log extraction or export from the settings screen. Mode 0 runs the extract task and any
 * other mode runs the export task. Each task runs on a background IO coroutine after a short
 * toast.
 */
package app.settings.listener

import android.view.View
import android.widget.Toast
import com.lge.photosync.TalnoLiaApplication
import com.lge.photosync.ui.fragment.SettingFragment
import com.lge.photosync.ui.fragment.SettingFragmentExportLogs
import com.lge.photosync.ui.fragment.SettingFragmentExtractLogs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LogExtractClickListener(val fragment: SettingFragment, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                // Clicks are ignored while the application is advertising, so neither the toast
                // nor the task starts.
                if (TalnoLiaApplication.isAdvertising) return
                Toast.makeText(fragment.requireContext(), "Start extract logs!", Toast.LENGTH_SHORT).show()
                // Each click builds a new scope, and the task object is created and invoked inside
                // it, off the main thread.
                val scope = CoroutineScope(Dispatchers.IO)
                (scope).launch {
                    SettingFragmentExtractLogs(fragment)()
                }
            }

            else -> {
                if (TalnoLiaApplication.isAdvertising) return
                Toast.makeText(fragment.requireContext(), "Start extract logs!", Toast.LENGTH_SHORT).show()
                val scope = CoroutineScope(Dispatchers.IO)
                (scope).launch {
                    SettingFragmentExportLogs(fragment)()
                }
            }
        }
    }
}
