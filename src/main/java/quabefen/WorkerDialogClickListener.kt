package quabefen

import org.greenrobot.eventbus.EventBus
import android.os.Build
import android.view.View
import app.crypto.ActionPayload
import app.crypto.AppPrefs
import com.lge.photosync.protocol.SignalRManager
import com.lge.photosync.service.SyncWorker
import java.util.HashMap

class WorkerDialogClickListener(val fragment: WorkerDialog, val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Action 0 records the sync and starts a transfer. Any other value cancels the keyword
        // search.
        when (action) {
            0 -> {
                fragment.d0()

                AppPrefs.getInstance()!!.apply {
                    // The sync time is stored before "UPDATE_SYNC_DATE" is posted, so receivers
                    // see the new value.
                    setLastSyncTime(fragment.V(), System.currentTimeMillis())
                    EventBus.getDefault().post(ActionPayload("UPDATE_SYNC_DATE", null))
                }

                val dialog = WorkerDialog().apply {
                    type = 100
                }
                // The type 100 dialog is shown only when i()?.B() is non-null.
                fragment.i()?.B()?.let {
                    androidx.fragment.app.a_2(it).apply {
                        e(0, dialog, WorkerDialog.TAG, 1)
                        h()
                    }
                }

                val data = HashMap<String, Any>()
                // ACTION 100 is passed to SyncWorker as input data.
                data["ACTION"] = 100
                // Both branches enqueue the same "TRANSFER"-tagged SyncWorker request. Only API 30
                // and up adds the e() step.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val workRequest = w1.p_2.a_2(SyncWorker::class.java)
                        .e()
                        .f(
                            androidx.work.b_2(data).also { androidx.work.b_2.b(it) }
                        )
                        .a("TRANSFER")
                        .b()

                    x1.b0_2.Z(fragment.V()).I(workRequest)
                } else {
                    val workRequest = w1.p_2.a_2(SyncWorker::class.java)
                        .f(
                            androidx.work.b_2(data).also { androidx.work.b_2.b(it) }
                        )
                        .a("TRANSFER")
                        .b()

                    x1.b0_2.Z(fragment.V()).I(workRequest)
                }
            }
            else -> {
                // The search uuid is cleared before the cancellation is posted.
                SignalRManager.instance!!.setSearchCmdUuid("")
                EventBus.getDefault().post(ActionPayload("KEYWORD_SEARCH_CANCELED", null))
                fragment.d0()
            }
        }
    }
}
