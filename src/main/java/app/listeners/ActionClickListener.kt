/*
 * Runs one of several screen actions when a view is clicked, chosen by the integer kind. The
 * actions are cancelling a confirm dialog or an incoming receive, unregistering from the PC,
 * saving the device name, opening the terms document, scrolling a list to the top, or emailing
 * logs. The branches call process-wide singletons reached through getInstance and report outcomes
 * as ActionPayload events on the default EventBus. Many of those calls use !!, so they throw if
 * the singleton is not yet created.
 */
package app.listeners

import org.greenrobot.eventbus.EventBus
import android.view.View
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import quabefen.QuabeFenConfirmDialog
import quabefen.QuabeFenReceiveFragment
import quabefen.CommonDialogFragment
import quabefen.WorkerDialog
import app.crypto.ActionPayload
import app.crypto.AppPrefs
import app.crypto.DeviceDiagnostics
import com.lge.photosync.TalnoLiaApplication
import com.lge.photosync.R
import com.lge.photosync.database.ImageSyncManager
import com.lge.photosync.protocol.PhotoSyncSession
import com.lge.photosync.protocol.ProtocolManager
import com.lge.photosync.protocol.SignalRManager
import com.lge.photosync.ui.fragment.EditFragment
import com.lge.photosync.ui.fragment.EulaFragment
import com.lge.photosync.ui.fragment.IncomingFragment
import com.lge.photosync.ui.fragment.SettingFragment
import com.lge.photosync.webrtc.MirrorManager

/**
 * Click listener shared by several screens; [kind] selects the action and [target] is the
 * object the action works on.
 */
class ActionClickListener(
    val kind: Int,
    val target: Any
) : View.OnClickListener {

    /**
     * kind picks the branch and target must be the type that branch casts to, or the cast throws;
     * any kind other than 1 to 3 and 5 to 7 expects a SettingFragment.
     */
    override fun onClick(view: View?) {
        when (kind) {
            1 -> {
                val dialog = target as QuabeFenConfirmDialog
                // The cancel for the PC is posted before the UI-level cancel event, so subscribers
                // receive them in that order.
                EventBus.getDefault().post(
                    ActionPayload("BLE_WRITE_CANCEL_TO_PC", null)
                )
                android.util.Log.d("PhotoSync/" + QuabeFenConfirmDialog.TAG, "receive cancel, isRegister: false")
                // The payload map holds only strings: isReceive is converted with toString, and
                // isRegister is always "false" here.
                EventBus.getDefault().post(
                    ActionPayload("QUABEFEN_CONFIRM_CANCEL_CLICKED",
                        hashMapOf("isReceive" to dialog.isReceive.toString(), "isRegister" to "false"))
                )
                // The dialog is dismissed only after its isReceive value has been copied into the
                // payload.
                dialog.dismiss()
            }
            2 -> {
                val fragment = target as QuabeFenReceiveFragment
                android.util.Log.d("PhotoSync/r", "Cancel clicked!!")
                // The rejection is sent first; the lines after it reset the local transfer state.
                SignalRManager.getInstance()!!.sendReceiveReject(fragment.requireContext())
                val syncManager = ImageSyncManager.instance
                // Setting retryCount to zero and emptying pathList leaves no leftover retries or
                // paths for the next transfer.
                syncManager.retryCount = 0
                syncManager.pathList.clear()
                ProtocolManager.getInstance()!!.cancelUpload(fragment.requireContext())
                PhotoSyncSession.getInstance()!!.cancel()
            }
            3 -> {
                val dialog = target as WorkerDialog
                // This call uses ?. so a missing SignalRManager skips the unregister silently,
                // while later calls in this branch use !! and would throw.
                SignalRManager.getInstance()?.sendUnregisterDevice(dialog.requireContext())
                dialog.dismiss()
                // The PC name is read from AppPrefs here, before the FCM token is removed and the
                // connection is dropped below.
                val failDialog = CommonDialogFragment().apply {
                    type = 30
                    arguments = bundleOf(
                        "pcName" to AppPrefs.getInstance()!!.getPcName(dialog.requireContext())
                    )
                }
                // Adds the dialog to the activity's fragment manager and commits it
                dialog.activity?.supportFragmentManager?.let {
                    val transaction = it.beginTransaction()
                    transaction.add(failDialog, CommonDialogFragment.TAG)
                    transaction.commit()
                }
                // Status 109 is sent only while mirroring, and it uses the nullable context, so a
                // detached dialog skips it instead of throwing.
                if (MirrorManager.getInstance()!!.state == MirrorManager.MirrorState.MIRRORING)
                    dialog.context?.let {
                        SignalRManager.getInstance()!!.sendUniversalStatusUpdate(it, 109)
                    }
                PhotoSyncSession.getInstance()!!.connectingDevice = null
                AppPrefs.getInstance()!!.removeFcmToken(dialog.requireContext())
                SignalRManager.getInstance()?.disconnect(dialog.requireContext(), false)
                // The reset event is posted last, after the connecting device, FCM token and
                // connection have already been cleared.
                EventBus.getDefault().post(ActionPayload("RESET_REGISTRATION", null))
            }
            5 -> {
                val fragment = target as EditFragment
                // The name is trimmed before it is stored, so an input of "  Pixel " is saved as
                // "Pixel"; binding!! throws if the view is already destroyed.
                AppPrefs.getInstance()!!.putStringPref(
                    fragment.requireContext(),
                    "key_device_name",
                    fragment.binding!!.nameEditText.text.toString().trim()
                )
                SignalRManager.getInstance()!!.sendDeviceName(fragment.requireContext())
                // The nav controller comes from the parent fragment, so requireParentFragment
                // throws unless EditFragment is nested.
                NavHostFragment.findNavController(fragment.requireParentFragment())
                    .popBackStack()
            }
            6 -> {
                val fragment = target as EulaFragment
                // doc_type carries the string resource id as an Int, not the resolved text.
                NavHostFragment.findNavController(fragment).navigate(
                    R.id.action_global_document, bundleOf(
                        "doc_type" to R.string.terms_of_service
                    ), null
                )
            }
            7 -> {
                val fragment = target as IncomingFragment
                // With no binding or list, the safe calls make the click do nothing.
                fragment.binding?.resultFilesView?.scrollToPosition(0)
            }
            else -> {
                val fragment = target as SettingFragment
                // While advertising, the click does nothing and no logs are shared.
                if (!TalnoLiaApplication.isAdvertising) {
                    // FileProvider.getUriForFile runs inside this apply block and throws
                    // IllegalArgumentException if the path is outside the provider's configured
                    // roots, so no chooser is shown then.
                    val intent = android.content.Intent(android.content.Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(android.content.Intent.EXTRA_EMAIL, arrayOf("logs@support.example"))
                        putExtra(android.content.Intent.EXTRA_SUBJECT, "talnolia Android logs " + DeviceDiagnostics.formatTimestamp())
                        putExtra(android.content.Intent.EXTRA_TEXT, DeviceDiagnostics.buildDeviceInfo(fragment.requireContext()))
                        // talnolia.log in the public Downloads directory is attached without
                        // checking that it exists.
                        putExtra(android.content.Intent.EXTRA_STREAM,
                            java.io.File(
                                android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS),
                                "talnolia.log"
                            ).let { FileProvider.getUriForFile(fragment.requireContext(), "com.lge.photosync", it) }
                        )
                    }
                    // The chooser lets the user pick any app that handles ACTION_SEND with plain
                    // text.
                    fragment.startActivity(android.content.Intent.createChooser(intent, "Pick an Email provider"))
                }
            }
        }
    }
}
