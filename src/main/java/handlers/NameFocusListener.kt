package handlers

import android.view.View
import com.lge.photosync.ui.fragment.EditFragment

/** Marks the name field's frame active while the field has the focus. */
class NameFocusListener(private val fragment: EditFragment) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        fragment.binding?.nameEditBg?.isActivated = hasFocus
    }
}
