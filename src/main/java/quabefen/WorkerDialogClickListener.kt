/*
 * Handles the WorkerDialog buttons according to action. Action 0 dismisses the dialog, records the
 * current time as the last sync time, posts UPDATE_SYNC_DATE, shows a fresh type 100 WorkerDialog
 * and enqueues a one-time SyncWorker request with ACTION set to 100. Any other action resets the
 * search command uuid on SignalRManager, posts KEYWORD_SEARCH_CANCELED and dismisses the dialog.
 */
package quabefen

import org.greenrobot.eventbus.EventBus
import android.os.Build
import android.view.View
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import app.crypto.ActionPayload
import app.crypto.AppPrefs
import com.lge.photosync.protocol.SignalRManager
import com.lge.photosync.service.SyncWorker
import java.util.HashMap

class WorkerDialogClickListener(val fragment: WorkerDialog, val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                fragment.dismiss()

                // The sync time is stored before the event is posted, so subscribers to
                // UPDATE_SYNC_DATE can read the new value.
                AppPrefs.getInstance()!!.apply {
                    setLastSyncTime(fragment.requireContext(), System.currentTimeMillis())
                    EventBus.getDefault().post(ActionPayload("UPDATE_SYNC_DATE", null))
                }

                val dialog = WorkerDialog().apply {
                    type = 100
                }
                // The type 100 dialog is shown only while the dialog is still attached to its activity.
                fragment.activity?.supportFragmentManager?.let {
                    it.beginTransaction().apply {
                        // Container id 0 adds the new dialog without placing it in any view.
                        add(0, dialog, WorkerDialog.TAG)
                        commit()
                    }
                }

                val data = HashMap<String, Any>()
                data["ACTION"] = 100
                // Both branches enqueue the same "TRANSFER"-tagged SyncWorker request. Only API 30
                // and up expedites it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val workRequest = OneTimeWorkRequest.Builder(SyncWorker::class.java)
                        .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                        .setInputData(
                            Data(data).also { Data.toByteArrayInternal(it) }
                        )
                        .addTag("TRANSFER")
                        .build()

                    WorkManager.getInstance(fragment.requireContext()).enqueue(workRequest)
                } else {
                    val workRequest = OneTimeWorkRequest.Builder(SyncWorker::class.java)
                        .setInputData(
                            Data(data).also { Data.toByteArrayInternal(it) }
                        )
                        .addTag("TRANSFER")
                        .build()

                    WorkManager.getInstance(fragment.requireContext()).enqueue(workRequest)
                }
            }
            else -> {
                // The uuid is reset before the cancel event is posted, so subscribers see the
                // cleared value.
                SignalRManager.instance!!.setSearchCmdUuid("")
                EventBus.getDefault().post(ActionPayload("KEYWORD_SEARCH_CANCELED", null))
                fragment.dismiss()
            }
        }
    }
}
