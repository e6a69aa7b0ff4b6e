/*
 * Invoked with a Play Core update result; when updateAvailability() returns 2, it logs the
 * available version code and adds a type 21 CommonDialogFragment.
 */
package app.chat

import android.util.Log
import quabefen.CommonDialogFragment
import com.lge.photosync.ui.MainActivity
import com.google.android.play.core.appupdate.AppUpdateInfo

class AppUpdateListener(private val activity: MainActivity) : (AppUpdateInfo) -> Unit {

    override fun invoke(info: AppUpdateInfo) {

        if (info.updateAvailability() == 2) {
            Log.d("PhotoSync/" + activity.TAG, "update- " + info.availableVersionCode())
            CommonDialogFragment().apply {
                type = 21
                // Inside apply, plain this is the dialog, so the activity is reached through the
                // listener's qualified this.
                this@AppUpdateListener.activity.supportFragmentManager
                    .beginTransaction()
                    .add(this, CommonDialogFragment.TAG)
                    .commit()
            }
        }
    }
}
