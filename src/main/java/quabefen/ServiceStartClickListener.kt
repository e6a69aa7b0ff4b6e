/*
 * Dismisses the fragment on every click. For any actionId other than 0 or 1, it first stores false
 * through setShowReqNotiPermissionPopup with the fragment's context, so the preference is written
 * before the dialog closes.
 */
package quabefen

import android.view.View
import app.crypto.AppPrefs

class ServiceStartClickListener(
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
            }

            else -> {
                AppPrefs.getInstance()!!.setShowReqNotiPermissionPopup(fragment.requireContext(), false)
                fragment.dismiss()
            }
        }
    }
}
