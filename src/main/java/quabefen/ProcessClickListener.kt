/*
 * Click handler where mode chooses the owner's type and the action: 0 marks onboarding as shown
 * and dismisses it, 1 toggles the WorkerDialog checkbox, and any other value starts a transfer
 * from IncomingFragment. The transfer gathers the paths of the selected items, adds them to
 * ImageSyncManager's shared pathList, adds a QuabeFenReceiveFragment that carries the PC name, and
 * enqueues a SyncWorker request tagged TRANSFER with ACTION 34.
 */
package quabefen

import android.os.Build
import android.util.Log
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import com.lge.photosync.database.ImageSyncManager
import com.lge.photosync.service.SyncWorker
import com.lge.photosync.ui.fragment.IncomingFragment
import app.crypto.AppPrefs

class ProcessClickListener(
    private val mode: Int,
    private val owner: Fragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                val instance = owner as OnboardingDialog
                OnboardingDialog.shownOnce = true
                instance.dismiss()
            }

            1 -> {
                val instance = owner as WorkerDialog
                val binding = instance.binding
                val checkbox = binding?.checkbox
                // Does nothing when the binding or its checkbox is missing.
                if (checkbox != null) {
                    val checked = binding?.checkbox?.isChecked()
                    checkbox.setChecked(!checked!!)
                }
            }

            else -> {
                val instance = owner as IncomingFragment
                val selectedFiles = ArrayList<String>()

                var i = 0

                // viewMode 0 builds each path as filePath + fileName; other modes take filePath
                // alone as the full path.
                if (instance.viewMode == 0) {
                    for (element in instance.searchResultViewModel.resultData) {
                        if (element.selected) {
                            val fileFullPathName = element.filePath + element.fileName

                            Log.d("PhotoSync/IncomingFragment", fileFullPathName)

                            selectedFiles.add(element.filePath + element.fileName)
                            // i counts only the selected items; for example, 3 selected out of 10
                            // gives 3 paths and logs 3.
                            i++
                        }
                    }
                } else {
                    for (element in instance.searchResultViewModel.resultPhotoData) {
                        if (element.selected) {
                            Log.d("PhotoSync/IncomingFragment", element.filePath)
                            selectedFiles.add(element.filePath)
                            i++
                        }
                    }
                }

                // The paths are added to whatever pathList already holds rather than replacing it.
                ImageSyncManager.instance.pathList.addAll(selectedFiles)

                val next = QuabeFenReceiveFragment()

                next.arguments = bundleOf(
                    "pcName" to AppPrefs.getInstance()!!.getPcName(instance.requireContext())
                )

                // If activity is null, neither the receive fragment nor the work request starts,
                // yet the paths above have already been added.
                instance.activity?.let { activity ->
                    val fragmentManager = activity.supportFragmentManager

                    fragmentManager.beginTransaction().apply {
                        // Added as a tag-only fragment with no container, under the tag r.
                        add(next, "r")
                        commit()
                    }

                    val map = HashMap<String, Any>()

                    // ACTION 34 is the only input data the worker receives.
                    map.put("ACTION", 34)

                    // Both branches enqueue the same TRANSFER-tagged request; on Android 11 and
                    // later it is expedited.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // RUN_AS_NON_EXPEDITED_WORK_REQUEST makes the request run as ordinary work
                        // instead of failing when the expedited quota is used up.
                        val builder = OneTimeWorkRequest.Builder(SyncWorker::class.java).setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)

                        val dataBuilder = Data.Builder()
                        dataBuilder.putAll(map)
                        val data = dataBuilder.build()

                        val request = builder.setInputData(data).addTag("TRANSFER").build()

                        WorkManager.getInstance(instance.requireContext()).enqueue(request)
                    } else {

                        val builder = OneTimeWorkRequest.Builder(SyncWorker::class.java)

                        val dataBuilder = Data.Builder()
                        dataBuilder.putAll(map)
                        val data = dataBuilder.build()

                        val request = builder.setInputData(data).addTag("TRANSFER").build()

                        WorkManager.getInstance(instance.requireContext()).enqueue(request)
                    }
                }

                // Logged even when there was no activity and nothing was started.
                Log.d("PhotoSync/IncomingFragment", "Number of selected files : $i")
            }


        }
    }
}
