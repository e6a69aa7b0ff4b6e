/*
 * Starts a transfer: it launches MainScopeTask on a new main-thread scope, reads the keyword text
 * from the fragment's binding and enqueues a one-time SyncWorker request tagged TRANSFER, whose
 * input data carries ACTION and DATA entries. The launch does not wait, so the request is queued
 * whenever that task happens to run.
 */
package com.lge.photosync.ui.fragment

import android.os.Build
import androidx.work.Data
import com.lge.photosync.service.SyncWorker
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import tasks.MainScopeTask
import kotlinx.coroutines.CoroutineScope
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager

class TransferWorkStarter(private val fragment: IncomingFragment) {
    suspend fun run() {
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch(block = MainScopeTask(fragment, null))
        val binding = fragment.binding
        // The keyword is null when the binding or its edit text is absent, and that null goes into
        // the DATA entry.
        val keyword = binding?.keywordEditText?.text?.toString()
        ArrayList<Any?>()
        val hashMap = hashMapOf<String, Any?>(
            "ACTION" to 37, "DATA" to keyword
        )
        // From API 30 the request is expedited and falls back to regular work when the expedited
        // quota is used up; older releases enqueue it as ordinary work.
        if (Build.VERSION.SDK_INT >= 30) {
            val workRequest =
                OneTimeWorkRequest.Builder(SyncWorker::class.java).setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            val data = Data(hashMap)
            Data.toByteArrayInternal(data)
            val build =
                workRequest.setInputData(data).addTag("TRANSFER").build()
            WorkManager.getInstance(fragment.requireContext())
                .enqueue(build)
        } else {
            val workRequest = OneTimeWorkRequest.Builder(SyncWorker::class.java)
            val data = Data(hashMap)
            Data.toByteArrayInternal(data)
            val build =
                workRequest.setInputData(data).addTag("TRANSFER").build()
            WorkManager.getInstance(fragment.requireContext())
                .enqueue(build)
        }
    }
}
