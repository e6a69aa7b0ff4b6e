package quabefen

import android.view.View
import com.lge.photosync.database.ImageSyncManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RetryClickListener(
    private val fragment: CommonDialogFragment,
    private val actionId: Int,
) : View.OnClickListener {

    override fun onClick(argument: View) {
        when (actionId) {
            0 -> {
                fragment.dismiss()
            }

            1 -> {
                fragment.dismiss()
            }

            else -> {
                val context = fragment.requireContext()
                fragment.dismiss()

                // The PC history is recorded (as a failed transfer, like the other callers) on the
                // IO dispatcher in a scope not tied to the dialog, so it continues after dismissal.
                CoroutineScope(Dispatchers.IO).launch {
                    ImageSyncManager.recordHistory(context, 2, 1)
                }
            }
        }
    }
}
