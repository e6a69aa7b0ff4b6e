/*
 * One click listener that uses the integer type given at construction to pick a dialog or
 * fragment, held as target, and act on it. The cast happens only when a click arrives, so a target
 * of the wrong class throws ClassCastException then, not at construction. Type 1 posts an
 * ActionPayload on the default EventBus. Types 2 and 3 dismiss a dialog after a pref write or a
 * sync cancel, 4 pops navigation, 5 finishes the activity task, and any other value resets the
 * settings screen's connection state.
 */
package app.listeners

import android.util.Log
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import quabefen.QuabeFenConfirmDialog
import quabefen.OnboardingDialog
import quabefen.WorkerDialog
import app.crypto.ActionPayload
import app.crypto.AppPrefs
import com.lge.photosync.TalnoLiaApplication
import com.lge.photosync.database.ImageSyncManager
import com.lge.photosync.protocol.ProtocolManager
import com.lge.photosync.protocol.SignalRManager
import com.lge.photosync.ui.fragment.EditFragment
import com.lge.photosync.ui.fragment.EulaFragment
import com.lge.photosync.ui.fragment.SettingFragment
import org.greenrobot.eventbus.EventBus

/**
 * Types 1–5 each expect a specific target class; any other value expects a SettingFragment.
 */
class ActionClickHandler(private val type: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            1 -> {
                val dialog = target as QuabeFenConfirmDialog
                dialog.run {
                    // connInfo!! throws if connInfo is null. An empty value posts the reject event
                    // with isRegister "true", and anything else posts the cancel event with
                    // "false". isReceive is sent as text, so true becomes "true".
                    if (connInfo!!.isEmpty()) {
                        Log.d("PhotoSync/${QuabeFenConfirmDialog.LOG_TAG}", "receive cancel, isRegister: true")
                        EventBus.getDefault().post(ActionPayload("QUABEFEN_CONFIRM_MYPC_REJECT", hashMapOf("isReceive" to isReceive.toString(), "isRegister" to "true")))
                    } else {
                        Log.d("PhotoSync/${QuabeFenConfirmDialog.LOG_TAG}", "receive cancel, isRegister: false")

                        EventBus.getDefault().post(ActionPayload("QUABEFEN_CONFIRM_CANCEL_CLICKED", hashMapOf("isReceive" to isReceive.toString(), "isRegister" to "false")))
                    }
                }
            }
            2 -> {
                val dialog = target as OnboardingDialog
                dialog.run {
                    // The preference is written before dismiss() runs.
                    AppPrefs.getInstance()!!.putBooleanPref(requireContext(), "KEY_ON_BOARDING", false)
                    dialog.dismiss()
                }
            }
            3 -> {
                val dialog = target as WorkerDialog
                dialog.run {
                    // The dialog is dismissed before any cancel work, then the pending queue is
                    // cleared.
                    dialog.dismiss()

                    val imageSyncManager = ImageSyncManager.instance
                    imageSyncManager.pendingImages.clear()
                    // The receive-cancel signal goes out only when batchIndex is 0. cancelUpload
                    // below runs for every batchIndex.
                    if (imageSyncManager.batchIndex == 0) {
                        SignalRManager.getInstance()!!.sendReceiveCancel(requireContext())
                    }
                    ProtocolManager.getInstance()!!.cancelUpload(requireContext())
                }
            }
            4 -> {
                val fragment = target as EditFragment
                fragment.run {
                    // The nav controller is looked up from the parent fragment, so popBackStack
                    // leaves the destination that hosts it.
                    val navController = NavHostFragment.findNavController(fragment.requireParentFragment())
                    navController.popBackStack()
                }
            }
            5 -> {
                val fragment = target as EulaFragment
                fragment.run {
                    // finishAffinity closes this activity and those below it in its task. With no
                    // attached activity the call is skipped.
                    activity?.finishAffinity()
                }
            }
            else -> {
                val fragment = target as SettingFragment
                fragment.run {
                    // The global connection flag is cleared before the layout is switched back.
                    TalnoLiaApplication.isConnected = false

                    setLayoutVisibility(true)
                }
            }
        }
    }
}
