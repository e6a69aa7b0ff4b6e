/*
 * ActionClickListener's kinds 0 and 4 as they were, kept out of the build (pom's out list, README). Kind 0
 * is Material's password-toggle end icon (the package-private PasswordToggleEndIconDelegate of
 * TextInputLayout), which can't compile against the real library. Kind 4 flips the camera screen's
 * controlPanel and infoPanel, which no layout or binding of that screen has (fragment_camera holds the
 * surface, the switch and exit buttons); nothing constructs it, and the screen's own surface tap only logs.
 */
package app.listeners

import android.text.method.PasswordTransformationMethod
import android.view.View
import com.lge.photosync.ui.fragment.CameraFragment

/**
 * Click listener shared by several screens; [kind] selects the action and [target] is the
 * object the action works on.
 */
class ActionClickListenerLibraryKinds(
    val kind: Int,
    val target: Any
) : View.OnClickListener {

    /**
     * kind picks the branch and target must be the type that branch casts to, or the cast throws;
     * any kind other than 0 to 7 expects a SettingFragment.
     */
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val host = target as PasswordFieldHolder
                val passwordField = host.passwordField ?: return
                // Captured before swapping the transformation method, which can move the cursor;
                // selectionEnd is -1 with no selection.
                val cursor = passwordField.selectionEnd
                // A null method shows plain text, so this toggles between masked and visible.
                if (host.passwordField?.transformationMethod is PasswordTransformationMethod)
                    passwordField.transformationMethod = null
                else
                    passwordField.transformationMethod = PasswordTransformationMethod.getInstance()
                // Skipped for -1, since setSelection rejects negative positions.
                if (cursor >= 0) passwordField.setSelection(cursor)
                host.refresh()
            }
            4 -> {
                val fragment = target as CameraFragment
                // Each panel flips on its own, so panels starting in different states stay
                // opposite.
                fragment.binding!!.controlPanel.visibility =
                    if (fragment.binding!!.controlPanel.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                fragment.binding!!.infoPanel.visibility =
                    if (fragment.binding!!.infoPanel.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        }
    }
}
