/*
 * Dismisses the fragment on every click; for actionId 1 or 2 it then asks
 * BluetoothPermissionChecker to enable Bluetooth, using the fragment's activity. 0 and any other
 * id only dismiss. The activity is fetched after dismiss, so the fragment must still be attached
 * then, or requireActivity throws.
 */
package quabefen

import android.view.View
import androidx.fragment.app.FragmentActivity
import bluetooth.BluetoothPermissionChecker

class NavigationClickListener(
    private val fragment: CommonDialogFragment,
    private val actionId: Int,
) : View.OnClickListener {

    override fun onClick(argument: View) {
        when (actionId) {
            0 -> {
                fragment.dismiss()
            }

            1 -> {
                fragment.dismiss()
                val activity: FragmentActivity = fragment.requireActivity()
                BluetoothPermissionChecker.onRequestBluetoothEnableAsync(activity)
            }

            2 -> {
                fragment.dismiss()
                val activity: FragmentActivity = fragment.requireActivity()
                BluetoothPermissionChecker.onRequestBluetoothEnableAsync(activity)
            }

            else -> {
                fragment.dismiss()
            }
        }
    }
}
