/*
 * Adapts one object to three callback sources: activity results, broadcasts and four-argument hub
 * messages. For activity results, kind picks the branch. With 6, a MainActivity target renames its
 * Bluetooth adapter and reports to SignalRManager. With 7, a folder-select fragment reads a
 * document tree picked in the system picker. Any other value treats the result as a zxing QR scan
 * on a QrScanFragment and queues a SyncWorker job tagged REGISTER when the payload has four or
 * five fields. Broadcasts go to a DisconnectedListener target, and hub messages go to
 * SignalRManager.handleHubMessage with target as the Context.
 */
package photosync.callbacks

import org.greenrobot.eventbus.EventBus
import logging.AppLog
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.DocumentsContract
import android.util.Log

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager

import broadcast.Broadcaster
import com.google.zxing.integration.android.IntentIntegrator
import com.lge.photosync.protocol.SignalRManager
import com.lge.photosync.service.SyncWorker
import com.lge.photosync.ui.DelayedNoticeCoroutine
import com.lge.photosync.ui.MainActivity
import scan.QrScanFragment
import com.lge.photosync.webrtc.MirrorManager
import com.microsoft.signalr.Action4

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.crypto.ActionPayload
import app.crypto.AppPrefs
import app.notification.DisconnectedListener
import quabefen.CommonDialogFragment as NoticeDialog
import quabefen.SelectFileDialog as FolderSelectFragment
import quabefen.WorkerDialog

/**
 * One instance serves several callback interfaces. Only onActivityResult branches on kind; the
 * other overrides ignore kind and cast target to the type they expect, so a mismatched target
 * throws ClassCastException.
 */
class MultiCallback(
    @JvmField val kind: Int,           // selects which callback this instance serves
    @JvmField val target: Any?         // object the callback acts on
) : Broadcaster.BroadcastListener,
    Action4<Any?, Any?, Any?, Any?>,
    ActivityResultCallback<Any?> {

    /**
     * Every branch casts o to ActivityResult, so any other argument type throws ClassCastException
     * before result codes are checked.
     */
    override fun onActivityResult(o: Any?) {
        when (kind) {
            6 -> {
                with(target as MainActivity) {
                    val result = o as ActivityResult
                    AppLog.debug(TAG, "result.resultCode : ${result.resultCode}")
                    // A positive code takes this branch and zero takes the next one. Negative
                    // codes fall through both and do nothing, and that includes
                    // Activity.RESULT_OK, which is -1.
                    if (result.resultCode > 0) {
                        val deviceId = AppPrefs.getInstance()!!.getAndroidId(this)!!
                        // The first four characters of the id are taken, so the id needs at least
                        // four characters or substring throws StringIndexOutOfBoundsException; for
                        // example, id "a1b2c3d4" and stored name "Phone" give "Phone_a1b2".
                        val deviceIdLast4Digits = deviceId.substring(0, 4)
                        val deviceName =
                            "${AppPrefs.getInstance()!!.getBluetoothName(this)}_$deviceIdLast4Digits"

                        // Both bluetoothAdapter and the AppPrefs instance are asserted non-null
                        // here, so a null in either throws NullPointerException before anything is
                        // sent.
                        bluetoothAdapter!!.setName(deviceName)
                        SignalRManager.getInstance()!!
                            .sendDiscoverableOnComplete(this, deviceName)

                        WorkerDialog().apply {
                            type = 39
                        }.let {
                            // commit only schedules the transaction, so the dialog is shown after
                            // this callback returns, not at this line.
                            supportFragmentManager.beginTransaction().add(it, WorkerDialog.TAG)
                                .commit()
                        }

                        // The scope is created here on the IO dispatcher and is not tied to the
                        // activity's lifecycle, so the delayed notice is not cancelled when the
                        // activity is destroyed.
                        CoroutineScope(Dispatchers.IO).launch {
                            DelayedNoticeCoroutine(this@with).execute()
                        }
                    } else if (result.resultCode == 0) {
                        // Restores the stored name without the suffix that the positive branch
                        // appends.
                        bluetoothAdapter!!.setName(
                            AppPrefs.getInstance()!!.getBluetoothName(this)
                        )
                        SignalRManager.getInstance()!!.sendUniversalStatusUpdate(
                            this,
                            102
                        )
                        // Only the zero-code path marks the mirror manager ready; the positive
                        // path leaves the flag as it was.
                        MirrorManager.getInstance()!!.isSignalRReady = true
                    }
                }
            }

            7 -> {
                with(target as FolderSelectFragment) {
                    val it = o as ActivityResult
                    // A non-OK code, or an OK result without an intent, leaves the fragment
                    // unchanged.
                    if (it.resultCode == Activity.RESULT_OK) {
                        it.data?.let { intent ->
                            val treeUri: Uri = Uri.parse(intent.dataString)
                            try {
                                // A persistable grant keeps read access after restarts; if it is
                                // refused, the exception is only printed and the tree is still
                                // read below.
                                requireContext().contentResolver.takePersistableUriPermission(
                                    treeUri,
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                                )
                            } catch (e: SecurityException) {
                                e.printStackTrace()
                            }
                            val context = requireContext()
                            val treeDocumentId = DocumentsContract.getTreeDocumentId(treeUri)
                            // A plain tree URI is not a document URI, so the tree's root document
                            // id is used; a URI that already names a document keeps its own id.
                            val docUri =
                                DocumentsContract.buildDocumentUriUsingTree(
                                    treeUri,
                                    if (DocumentsContract.isDocumentUri(
                                            context,
                                            treeUri
                                        )
                                    ) DocumentsContract.getDocumentId(
                                        treeUri
                                    ) else treeDocumentId
                                )

                            // This keeps the text after the last colon in the path, e.g.
                            // "/tree/primary:DCIM/Camera" gives "DCIM/Camera". A path with no
                            // colon is kept whole, and a null path passes null.
                            val lastSegmentUri = treeUri.path?.split(":")?.last()
                            collectTreeFiles(docUri, lastSegmentUri)
                            EventBus.getDefault().post(ActionPayload("UPDATE_PREVIEW", null))
                            collectSelectedFolders()
                        }
                    }
                }
            }

            else -> {
                with(target as QrScanFragment) {
                    val result = o as ActivityResult
                    if (result.resultCode == Activity.RESULT_OK) {
                        val data = result.data
                        // The scan's extras (SCAN_RESULT, SCAN_RESULT_FORMAT, ...) as zxing reads them.
                        val scanResult = IntentIntegrator.parseActivityResult(result.resultCode, data)

                        // Original action of the scan intent
                        val originalAction = scanResult.originalIntent.action
                        Log.d("PhotoSync/" + "m", "Original action : $originalAction")

                        // Only results whose original intent carries the zxing SCAN action are
                        // handled; any other action is logged and then ignored.
                        if (originalAction == "com.google.zxing.client.android.SCAN") {
                            // Get the result string
                            val result = scanResult.contents
                            if (result != null) {
                                Log.d("PhotoSync/" + "m", "result : $result")
                                // Split the result string by comma, dropping trailing empty parts
                                val parsedData = result.split(",".toRegex())
                                    .dropLastWhile { it.isEmpty() }
                                    .toTypedArray()
                                Log.d("PhotoSync/" + "m", "parsedData.size : ${parsedData.size}")

                                // Any other field count, e.g. "a,b,c" with three, shows a notice
                                // and queues nothing.
                                if (parsedData.size != 4 && parsedData.size != 5) {
                                    // If the fragment has no activity, the dialog is skipped.
                                    activity?.let {
                                        it.supportFragmentManager.beginTransaction().add(
                                            NoticeDialog().apply { type = 10 },
                                            NoticeDialog.TAG
                                        )
                                            .commit()
                                    }
                                } else {
                                    // Skipping the dialog here does not stop the job from being
                                    // queued; requireContext below throws IllegalStateException if
                                    // the fragment is detached.
                                    activity?.let {
                                        it.supportFragmentManager.beginTransaction().add(
                                            WorkerDialog().apply { type = 5 },
                                            WorkerDialog.TAG
                                        )
                                            .commit()
                                    }
                                    // Data.Builder.putAll accepts a String array, so the parsed
                                    // fields travel to the worker under DATA as a string array.
                                    val data = hashMapOf<String, Any?>()
                                    data["ACTION"] = 2
                                    data["DATA"] = parsedData
                                    // On API 30 and above the job is expedited and runs as
                                    // ordinary work once expedited quota runs out. Below 30 it is
                                    // always ordinary work. Both forms carry the REGISTER tag for
                                    // lookup by tag.
                                    val worker = if (Build.VERSION.SDK_INT >= 30) {
                                        val builder = OneTimeWorkRequest.Builder(SyncWorker::class.java)
                                            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                                            .setInputData(
                                                Data.Builder().putAll(data).build()
                                            )
                                        builder.addTag("REGISTER").build()
                                    } else {
                                        OneTimeWorkRequest.Builder(SyncWorker::class.java)
                                            .setInputData(
                                                Data.Builder().putAll(data).build()
                                            )
                                            .addTag("REGISTER")
                                            .build()

                                    }
                                    // No unique work name is used, so each accepted scan queues
                                    // another job.
                                    WorkManager.getInstance(requireContext())
                                        .enqueue(worker)
                                }
                            }
                        }

                    } else {
                        // Every non-OK code, including RESULT_CANCELED, is only logged.
                        Log.d("PhotoSync/" + "m", "cancelled : ${result.resultCode}")
                    }

                }
            }
        }

    }

    /**
     * A null target is skipped by the null-checked call, and a non-null target of another type
     * throws ClassCastException.
     */
    override fun onReceive(intent: Intent?) {
        (target as DisconnectedListener?)?.onDisconnected()
    }

    override fun invoke(
        o: Any?,
        o1: Any?,
        o2: Any?,
        o3: Any?,
    ) {
        // Each argument is cast to a nullable type, so null passes through while a value of
        // another type throws ClassCastException; target must be a Context.
        SignalRManager.handleHubMessage(target as Context, o as Int?, o1 as String?, o2 as String?, o3 as String?)
    }
}
