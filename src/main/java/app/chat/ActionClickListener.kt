/*
 * Handles a click according to an integer type, casting target to the class that type expects.
 * Type 0 forwards a click on a selected-files cell only when the PhotoSync session is ready. Type
 * 1 draws a six-digit pin and starts a send-file request. Type 2 runs a delete callback and closes
 * its popup, and type 3 dismisses a worker dialog. Type 4 clears the keyword text, and any other
 * value opens the settings dialog; a type paired with the wrong target throws ClassCastException
 * on click.
 */
package app.chat

import org.greenrobot.eventbus.EventBus
import app.crypto.ActionPayload
import android.view.View
import quabefen.QuabeFenConfirmDialog
import quabefen.DeleteConfirmPopup
import quabefen.SettingDialog
import quabefen.WorkerDialog
import com.lge.photosync.protocol.PhotoSyncSession
import com.lge.photosync.ui.fragment.IncomingFragment
import com.lge.photosync.ui.fragment.StartFragment
import java.security.SecureRandom
import kotlin.random.asKotlinRandom

class ActionClickListener(private val type: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                val adapter = target as SelectedFilesAdapter
                // getInstance() is asserted non-null, so a click before the session exists throws;
                // while the session is not ready the click is dropped.
                val phoneStatus = PhotoSyncSession.getInstance()!!
                if (phoneStatus.ready) {
                    adapter.onItemClick()
                }
            }
            1 -> {
                val dialog = target as QuabeFenConfirmDialog
                // nextInt(100000, 1000000) excludes the upper bound, so the pin runs from 100000
                // to 999999. The session receives it before the send-file event is posted on the
                // default bus.
                dialog.pin = SecureRandom().asKotlinRandom().nextInt(100000, 1000000)
                val phoneStatus = PhotoSyncSession.getInstance()!!
                phoneStatus.pin = dialog.pin
                val eventBus = EventBus.getDefault()
                eventBus.post(ActionPayload("BLE_WRITE_SEND_FILE_TO_PC", null))
                val predefinedPin = dialog.pin
                if (predefinedPin > 100000) {
                    dialog.binding?.sendPinCode?.text = predefinedPin.toString()
                }
                dialog.restTime = 60
            }
            2 -> {
                val popup = target as DeleteConfirmPopup
                // The delete callback runs before the popup is dismissed.
                popup.listener.onDelete()
                popup.popup.dismiss()
            }
            3 -> {
                val dialog = target as WorkerDialog
                dialog.dismiss()
            }
            4 -> {
                val fragment = target as IncomingFragment
                // If the binding, the edit text or its text is null, nothing is cleared.
                fragment.binding?.keywordEditText?.text?.clear()
            }
            else -> {
                val fragment = target as StartFragment
                val dialog = SettingDialog()
                // The child fragment manager ties the settings dialog to this fragment; commit()
                // throws IllegalStateException if the fragment's state was already saved.
                val fragmentManager = fragment.getChildFragmentManager()
                val transaction = fragmentManager.beginTransaction()
                transaction.add(dialog, SettingDialog.TAG)
                transaction.commit()
            }
        }
    }
}
