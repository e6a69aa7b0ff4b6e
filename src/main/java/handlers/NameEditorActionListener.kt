package handlers

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.lge.photosync.ui.fragment.EditFragment

/** The keyboard's Done key saves the name as the OK button does, while OK is enabled. */
class NameEditorActionListener(private val fragment: EditFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_DONE) return false
        val okButton = fragment.binding?.okButton
        if (okButton != null && okButton.isEnabled) okButton.performClick()
        return true
    }
}
