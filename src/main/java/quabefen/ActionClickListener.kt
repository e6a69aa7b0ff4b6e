/*
 * Click handler that always dismisses its CommonDialogFragment; modes 0 and 1 do nothing more, and
 * any other mode also clears the pending images.
 */
package quabefen

import org.greenrobot.eventbus.EventBus
import app.crypto.ActionPayload
import android.view.View
import com.lge.photosync.database.ImageSyncManager

class ActionClickListener(
    private val owner: CommonDialogFragment,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                owner.dismiss()
            }

            1 -> {
                owner.dismiss()
            }

            else -> {
                owner.dismiss()
                ImageSyncManager.instance.pendingImages.clear()
                // The event is posted only after pendingImages has been cleared.
                EventBus.getDefault().post(ActionPayload("UPDATE_PREVIEW", null))
            }
        }
    }

}
