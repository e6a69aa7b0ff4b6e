/*
 * Saves the clipboard switch state. Each toggle writes the new checked value to a boolean
 * preference.
 */
package app.settings.listener

import android.widget.CompoundButton
import app.crypto.AppPrefs
import com.lge.photosync.ui.fragment.SettingFragment

class ClipboardCheckListener(val fragment: SettingFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // requireContext throws if the fragment is not attached when the switch changes.
        AppPrefs.getInstance()!!.putBooleanPref(fragment.requireContext(), "key_clipboard_enable", isChecked)
    }
}
