package app.settings.listener

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.lge.photosync.ui.fragment.IncomingFragment

/** The keyboard's search key closes the keyboard and searches the PC for the typed keyword. */
class EditorActionListener(private val fragment: IncomingFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) return false
        fragment.hideKeyboard(v)
        fragment.searchKeyword()
        return true
    }
}
