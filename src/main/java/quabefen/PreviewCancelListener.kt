/*
 * When the dialog is cancelled, dismisses the fragment, empties ImageSyncManager's removedImages
 * and then posts UPDATE_PREVIEW on the default EventBus for its subscribers.
 */
package quabefen

import app.crypto.ActionPayload
import android.content.DialogInterface
import com.lge.photosync.database.ImageSyncManager
import org.greenrobot.eventbus.EventBus

class PreviewCancelListener(
    private val fragment: CommonDialogFragment,
) : DialogInterface.OnCancelListener {

    override fun onCancel(dialog: DialogInterface?) {
        fragment.dismiss()
        ImageSyncManager.getInstance().removedImages.clear()
        EventBus.getDefault().post(ActionPayload("UPDATE_PREVIEW", null))
    }
}
