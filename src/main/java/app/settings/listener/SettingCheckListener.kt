package app.settings.listener

import android.widget.CompoundButton
import androidx.activity.l_2
import app.crypto.AppPrefs
import com.lge.photosync.ui.fragment.SettingFragment
import emoji.b_2

class SettingCheckListener(val fragment: SettingFragment, val mode: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (mode) {
            0 ->
            {
                // The preference is written before the broadcast so listeners read the new value.
                AppPrefs.getInstance()!!.putBooleanPref(fragment.requireContext(), "key_receive_enable", isChecked)
                // Notifies listeners that the receive switch changed
                l_2.j("QUABEFEN_SWITCH_CHANGED", null, b_2.b())
            }
            else ->
            {
                // Same key as SendOriginalCheckListener, so both switches control one preference.
                AppPrefs.getInstance()!!.putBooleanPref(fragment.requireContext(), "KEY_SEND_ORIGINAL", isChecked)
            }
        }
    }
}
