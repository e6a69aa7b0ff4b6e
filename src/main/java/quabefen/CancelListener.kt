/*
 * On cancel, dismisses the WorkerDialog and clears the pending images held by ImageSyncManager.
 */
package quabefen

import android.content.DialogInterface
import com.lge.photosync.database.ImageSyncManager

class CancelListener(val fragment: WorkerDialog) : DialogInterface.OnCancelListener {
    override fun onCancel(di: DialogInterface?) {
        fragment.dismiss()
        ImageSyncManager.instance.pendingImages.clear()
    }
}
