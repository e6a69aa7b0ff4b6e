package quabefen

import android.content.DialogInterface
import androidx.activity.l_2
import com.lge.photosync.database.ImageSyncManager
import emoji.EventBus

class PreviewCancelListener(
    private val fragment: CommonDialogFragment,
) : DialogInterface.OnCancelListener {

    /**
     * Clears the removed-image list before the UPDATE_PREVIEW call, so no image stays marked as
     * removed.
     */
    override fun onCancel(dialog: DialogInterface?) {
        fragment.dismiss()
        ImageSyncManager.getInstance().removedImages.clear()
        l_2.j("UPDATE_PREVIEW", null, EventBus.getDefault())
    }
}
