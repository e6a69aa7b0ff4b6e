/*
 * Saves settings switches according to the mode. Mode 0 stores the receive switch and broadcasts a
 * change event. Any other mode stores the send-original switch.
 */
package app.settings.listener

import app.crypto.ActionPayload
import android.widget.CompoundButton
import app.crypto.AppPrefs
import com.lge.photosync.ui.fragment.SettingFragment
import org.greenrobot.eventbus.EventBus

class SettingCheckListener(val fragment: SettingFragment, val mode: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (mode) {
            0 ->
            {
                AppPrefs.getInstance()!!.putBooleanPref(fragment.requireContext(), "key_receive_enable", isChecked)
                // Notifies listeners that the receive switch changed
                EventBus.getDefault().post(ActionPayload("QUABEFEN_SWITCH_CHANGED", null))
            }
            else ->
            {
                // This is the same key the send-original listener writes, so both switches share
                // one stored value.
                AppPrefs.getInstance()!!.putBooleanPref(fragment.requireContext(), "KEY_SEND_ORIGINAL", isChecked)
            }
        }
    }
}
