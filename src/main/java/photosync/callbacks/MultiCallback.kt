package photosync.callbacks

import org.greenrobot.eventbus.EventBus
import logging.AppLog
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.DocumentsContract
import android.util.Log

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.work.Data

import com.google.firebase.messaging.FirebaseMessaging
import com.lge.photosync.protocol.SignalRManager
import com.lge.photosync.service.SyncWorker
import com.lge.photosync.ui.MainActivity
import com.lge.photosync.ui.MainActivity.DelayedNoticeCoroutine
import com.lge.photosync.webrtc.WebRtcClient
import com.microsoft.signalr.Action4

import qb.f0_2

import photosync.callbacks.q_2

import app.signalr.w_2

import messaging.g0_2
import messaging.k0_2

import work.db.b0_2

import app.crypto.ActionPayload
import app.crypto.AppPrefs
import app.notification.DisconnectedListener
import app.settings.listener.FolderSelectFragment
import app.settings.listener.NoticeDialog
import quabefen.WorkerDialog
import scan.QrScanFragment

/**
 * One instance serves several callback interfaces. Only onActivityResult and c branch on kind; the
 * other overrides ignore kind and cast target to the type they expect, so a mismatched target
 * throws ClassCastException.
 */
class MultiCallback(
    @JvmField val kind: Int,           // selects which callback this instance serves
    @JvmField val target: Any?         // object the callback acts on
) : w3.b_2.a_2,
    w_2.a_2,
    a5.f_2,
    a5.d,
    m9.c_2.c_3,
    Action4<Any?, Any?, Any?, Any?>,
    ActivityResultCallback<Any?> {

    override fun onActivityResult(o: Any?) {
        when (kind) {
            6 -> {
                with(target as MainActivity) {
                    val result = o as ActivityResult
                    AppLog.debug(TAG, "result.resultCode : ${result.resultCode}")
                    // Only positive result codes take this branch. RESULT_OK is -1, so it matches
                    // neither branch and nothing happens.
                    if (result.resultCode > 0) {
                        val deviceId = AppPrefs.getInstance()!!.getAndroidId(this)!!
                        // Takes the first four characters of the id, e.g. "9f3a7c..." gives
                        // "9f3a". An id shorter than four characters throws.
                        val deviceIdLast4Digits = deviceId.substring(0, 4)
                        val deviceName =
                            "${AppPrefs.getInstance()!!.getBluetoothName(this)}_$deviceIdLast4Digits"

                        bluetoothAdapter!!.setName(deviceName)
                        SignalRManager.getInstance()!!
                            .sendDiscoverableOnComplete(this, deviceName)

                        WorkerDialog().apply {
                            type = 39
                        }.let {
                            supportFragmentManager.beginTransaction().add(it, WorkerDialog.TAG)
                                .commit()
                        }

                        b7.a_2.D(
                            b3.e_2.e(f0_2.b),
                            DelayedNoticeCoroutine(this, null)
                        )
                    } else if (result.resultCode == 0) {
                        // Code 0 (RESULT_CANCELED) restores the plain Bluetooth name without the
                        // id suffix, reports status 102 and marks WebRTC ready.
                        bluetoothAdapter!!.setName(
                            AppPrefs.getInstance()!!.getBluetoothName(this)
                        )
                        SignalRManager.getInstance()!!.sendUniversalStatusUpdate(
                            this,
                            102
                        )
                        WebRtcClient.getInstance()!!.ready = true
                    }
                }
            }

            7 -> {
                with(target as FolderSelectFragment) {
                    val it = o as ActivityResult
                    if (it.resultCode == Activity.RESULT_OK) {
                        it.data?.let { intent ->
                            val treeUri: Uri = Uri.parse(intent.dataString)
                            // Persisting the grant keeps read access to the tree after restarts. A
                            // SecurityException is only printed, and folder collection still runs.
                            try {
                                requireContext().contentResolver.takePersistableUriPermission(
                                    treeUri,
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                                )
                            } catch (e: SecurityException) {
                                e.printStackTrace()
                            }
                            val context = requireContext()
                            val treeDocumentId = DocumentsContract.getTreeDocumentId(treeUri)
                            // If treeUri is already a document URI, its own document id is used;
                            // otherwise the tree's root id is used.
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

                            // Keeps the text after the last colon, e.g.
                            // "/tree/primary:DCIM/Camera" gives "DCIM/Camera". It is null when the
                            // URI has no path.
                            val lastSegmentUri = treeUri.path?.split(":")?.last()
                            collectTreeFiles(docUri, lastSegmentUri)
                            // The preview update is posted after the files are collected and
                            // before the selected folders are gathered.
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
                        val scanResult = if (result.resultCode == Activity.RESULT_OK) {
                            val contents = data!!.getStringExtra("SCAN_RESULT")
                            val formatName = data.getStringExtra("SCAN_RESULT_FORMAT")
                            val rawBytes = data.getByteArrayExtra("SCAN_RESULT_BYTES")
                            // Int.MIN_VALUE marks a missing orientation extra and is passed on as
                            // null.
                            val orientation = data.getIntExtra("SCAN_RESULT_ORIENTATION", Int.MIN_VALUE)
                            val errorCorrectionLevel = data.getStringExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL")
                            val barcodeImagePath = data.getStringExtra("SCAN_RESULT_IMAGE_PATH")
                            u8.b_2(
                                contents,
                                formatName,
                                rawBytes,
                                if (orientation != Int.MIN_VALUE) orientation else null,
                                errorCorrectionLevel,
                                barcodeImagePath,
                                data
                            )
                        } else {
                            u8.b_2(null, null, null, null, null, null, data)
                        }

                        // Original action of the scan intent
                        val originalAction = scanResult.g.action
                        Log.d("PhotoSync/" + "m", "Original action : $originalAction")

                        // Results from any other action are logged and ignored.
                        if (originalAction == "com.google.zxing.client.android.SCAN") {
                            // Get the result string
                            val result = scanResult.a
                            if (result != null) {
                                Log.d("PhotoSync/" + "m", "result : $result")
                                // Split the result string by comma, dropping trailing empty parts
                                val parsedData = result.split(",".toRegex())
                                    .dropLastWhile { it.isEmpty() }
                                    .toTypedArray()
                                Log.d("PhotoSync/" + "m", "parsedData.size : ${parsedData.size}")

                                // Only 4 or 5 fields are accepted, e.g. "a,b,c,d," splits to 4
                                // once the trailing empty part is dropped. Any other count shows
                                // notice type 10 and enqueues no work.
                                if (parsedData.size != 4 && parsedData.size != 5) {
                                    activity?.let {
                                        it.supportFragmentManager.beginTransaction().add(
                                            NoticeDialog().apply { type = 10 },
                                            NoticeDialog.TAG
                                        )
                                            .commit()
                                    }
                                } else {
                                    // If the fragment is detached, activity is null and the dialog
                                    // is skipped, but the work below is still enqueued.
                                    activity?.let {
                                        it.supportFragmentManager.beginTransaction().add(
                                            WorkerDialog().apply { type = 5 },
                                            WorkerDialog.TAG
                                        )
                                            .commit()
                                    }
                                    val data = hashMapOf<String, Any?>()
                                    data["ACTION"] = 2
                                    data["DATA"] = parsedData
                                    // On API 30 and above the builder also calls e(). Both paths
                                    // tag the request "REGISTER" and carry ACTION 2 with the
                                    // parsed fields.
                                    val worker = if (Build.VERSION.SDK_INT >= 30) {
                                        val builder = w1.p_2.a_2(SyncWorker::class.java)
                                            .e()
                                            .f(
                                                Data.Builder().putAll(data).build()
                                            )
                                        builder.a("REGISTER").b()
                                    } else {
                                        w1.p_2.a_2(SyncWorker::class.java)
                                            .f(
                                                Data.Builder().putAll(data).build()
                                            )
                                            .a("REGISTER")
                                            .b()

                                    }
                                    b0_2.Z(requireContext())
                                        .I(worker)
                                }
                            }
                        }

                    } else {
                        Log.d("PhotoSync/" + "m", "cancelled : ${result.resultCode}")
                    }

                }
            }
        }

    }

    /**
     * Reads from the cursor's current position to the end, with column 0 as the key and column 1
     * as the text. Each row is reported as MESSAGE_TOO_OLD. The cursor is not closed here.
     */
    override fun apply(o: Any?): Any? {
        with(target as w_2) {
            val cursor = o as Cursor
            while (cursor.moveToNext()) {
                val keyIndex = cursor.getInt(0)
                val result = cursor.getString(1)
                z(keyIndex, r3.c_2.a_2.MESSAGE_TOO_OLD, result)
            }
        }
        return null
    }

    /**
     * A null target is allowed and does nothing.
     */
    override fun b(intent: Intent?) {
        (target as DisconnectedListener?)?.onDisconnected()
    }

    override fun c(o: Any?) {
        // Kind 2 expects a FirebaseMessaging target. Every other kind expects a one-argument
        // function and passes o straight to it.
        when (kind) {
            2 -> {
                with(target as FirebaseMessaging) {
                    (o as g0_2).let { subscriber ->
                        val autoInit = g

                        // Check if auto init enabled
                        val autoInitEnabledSetting = synchronized(autoInit) {
                            // An explicit value in c takes precedence. Otherwise the app-level
                            // flag is read under that object's own lock.
                            autoInit.a()
                            autoInit.c ?: a.let { firebaseApp ->
                                firebaseApp.a()
                                with(firebaseApp.g.get()) {
                                    synchronized(this) {
                                        b
                                    }
                                }
                            }
                        }

                        // Work is only scheduled when auto-init is on, h.a() returns a value and
                        // the subscriber's flag g shows nothing scheduled yet. The flag is read
                        // under the subscriber lock.
                        if (autoInitEnabledSetting && subscriber.h.a() != null) {
                            val syncScheduled = synchronized(subscriber) {
                                subscriber.g
                            }
                            if (!syncScheduled) {
                                subscriber.f(0L)
                            }
                        }
                    }
                }
            }

            else -> {
                with(target as (Any?) -> Unit) {
                    invoke(o)
                }
            }
        }
    }

    /**
     * The completed task is not inspected; b is always completed with null.
     */
    override fun d(task: a5.i_2) {
        with(target as k0_2.a_2) {
            b.c(null)
        }
    }

    override fun execute(): Any? {
        with(target as q_2) {
            i.b()
        }
        return null;
    }

    override fun invoke(
        o: Any?,
        o1: Any?,
        o2: Any?,
        o3: Any?,
    ) {
        // All four values must already have these types or the casts throw. Each of them may be
        // null.
        SignalRManager.handleHubMessage(target as Context, o as Int?, o1 as String?, o2 as String?, o3 as String?)
    }
}
