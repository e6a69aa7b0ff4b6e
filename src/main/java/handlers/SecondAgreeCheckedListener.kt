package handlers

import android.widget.CompoundButton
import com.lge.photosync.ui.fragment.EulaFragment

/** The privacy checkbox: each change re-decides the agree button and the agree-all box. */
class SecondAgreeCheckedListener(private val fragment: EulaFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) = fragment.updateAgreeState()
}
