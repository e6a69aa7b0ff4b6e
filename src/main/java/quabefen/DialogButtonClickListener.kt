/*
 * Dismisses the fragment on each click, then runs one action picked by actionId. 0 opens this
 * app's details page in system settings. 2 asks BluetoothPermissionChecker to enable Bluetooth for
 * the host activity. 3 posts a STOP_CONNECT ActionPayload on the default EventBus. 1 and any other
 * id only dismiss.
 */
package quabefen

import app.crypto.ActionPayload
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.FragmentActivity
import bluetooth.BluetoothPermissionChecker
import org.greenrobot.eventbus.EventBus

class DialogButtonClickListener(
    private val fragment: CommonDialogFragment,
    private val actionId: Int,
) : View.OnClickListener {

    override fun onClick(argument: View) {
        when (actionId) {
            0 -> {
                fragment.dismiss()

                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                // The package URI carries this app's own package name, so settings shows this
                // app's page; requireActivity throws IllegalStateException when no activity is
                // attached.
                val uri = Uri.fromParts("package", fragment.requireActivity().packageName, null)
                intent.setData(uri)
                fragment.startActivity(intent)
            }

            1 -> {
                fragment.dismiss()
            }

            2 -> {
                fragment.dismiss()

                val activity: FragmentActivity = fragment.requireActivity()
                BluetoothPermissionChecker.onRequestBluetoothEnableAsync(activity)
            }

            3 -> {
                fragment.dismiss()
                EventBus.getDefault().post(ActionPayload("STOP_CONNECT", null))
            }

            else -> {
                fragment.dismiss()
            }
        }
    }
}
