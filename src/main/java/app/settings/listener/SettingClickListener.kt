/*
 * Handles three settings buttons according to the mode. Mode 0 counts taps to reveal the hidden
 * menu. Mode 1 opens an email chooser carrying device info and the log file. Any other mode shows
 * the settings dialog. The fragment's dialogType field serves as the tap counter, so its value
 * persists between clicks.
 */
package app.settings.listener

import android.content.Intent
import android.os.Environment
import android.view.View
import androidx.core.content.FileProvider
import app.crypto.DeviceDiagnostics
import com.lge.photosync.TalnoLiaApplication
import com.lge.photosync.ui.fragment.SettingFragment
import java.io.File
import quabefen.SettingDialog

class SettingClickListener(val fragment: SettingFragment, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        var intent: Intent;
        var email: Array<String>;
        var file: File? = null
        when (mode) {
            // Example: starting from 0, ten taps raise the counter to 10. The eleventh tap shows
            // both rows and resets the counter to 0.
            0 ->
            {
                // Each tap is counted; the hidden menu is revealed once the count reaches ten
                if ((fragment).dialogType >= 10) {
                    (fragment).binding?.afterBinding?.hiddenmenuRow?.visibility = View.VISIBLE
                    (fragment).binding?.afterBinding?.hiddenmenuInputPasswordMenu?.visibility = View.VISIBLE
                    (fragment).dialogType = 0
                } else {
                    (fragment).dialogType++
                }
            }
            1 ->
            {
                // Nothing is sent while the application is advertising.
                if (!TalnoLiaApplication.isAdvertising) {
                    intent = Intent(Intent.ACTION_SEND)

                    intent.type = "text/plain"

                    email = arrayOf("logs@mail.example")

                    intent.putExtra(Intent.EXTRA_EMAIL, email)

                    var mSubject = "talnolia Android logs " + DeviceDiagnostics.formatTimestamp()

                    intent.putExtra(Intent.EXTRA_SUBJECT, mSubject)

                    var mBody =
                        DeviceDiagnostics.buildDeviceInfo(fragment.requireContext())

                    intent.putExtra(Intent.EXTRA_TEXT, mBody)

                    // The attachment is the log file in the public Downloads folder, exposed as a
                    // content URI. getUriForFile throws if this path is not covered by the
                    // provider's configured paths.
                    file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "talnolia.log")

                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(fragment.requireContext(), "com.lge.photosync", file))
                    (fragment).startActivity(Intent.createChooser(intent, "Pick an Email provider"))
                }
            }
            else ->
            {
                val dialog = SettingDialog()
                val transaction = (fragment).parentFragmentManager.beginTransaction()
                // The dialog is added as a tagged fragment to the parent's manager. Commit
                // schedules the transaction rather than running it immediately.
                transaction.add(dialog, SettingDialog.TAG)
                transaction.commit()
            }
        }
    }
}
