package tasks

import com.lge.photosync.ui.fragment.IncomingFragment
import kotlinx.coroutines.CoroutineScope
import quabefen.WorkerDialog
import kotlin.coroutines.Continuation

/**
 * Run on the main thread before the photos of a keyword search are fetched (SyncWorker ACTION 37):
 * shows the loading dialog (WorkerDialog 37), which the thumbnail events close again.
 */
class MainScopeTask(private val fragment: IncomingFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val dialog = WorkerDialog()
        dialog.type = 37
        fragment.activity?.supportFragmentManager?.beginTransaction()?.add(dialog, WorkerDialog.TAG)?.commit()
    }
}
