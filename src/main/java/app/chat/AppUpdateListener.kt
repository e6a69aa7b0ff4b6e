package app.chat

import android.util.Log
import quabefen.CommonDialogFragment
import com.lge.photosync.ui.MainActivity
import update.UpdateInfo

class AppUpdateListener(private val activity: MainActivity) : (UpdateInfo) -> Unit {

    override fun invoke(info: UpdateInfo) {

        // Only availability 2 shows a dialog; any other value just returns.
        if (info.availability == 2) {
            Log.d("PhotoSync/" + activity.tag, "update- " + info.message)
            CommonDialogFragment().apply {
                type = 21
                // commit() throws if the activity has already saved its state.
                this@AppUpdateListener.activity.supportFragmentManager
                    .beginTransaction()
                    .add(this, CommonDialogFragment.TAG)
                    .commit()
            }
        }
    }
}
