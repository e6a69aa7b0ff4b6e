/*
 * Saves the send-original switch state to a boolean preference on every toggle. The setting check
 * listener also writes this key in its non-zero mode.
 */
package app.settings.listener

import android.widget.CompoundButton
import app.crypto.AppPrefs
import com.lge.photosync.ui.fragment.SettingFragment

class SendOriginalCheckListener(val fragment: SettingFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        AppPrefs.getInstance()!!.putBooleanPref(fragment.requireContext(), "KEY_SEND_ORIGINAL", isChecked)
    }
}
