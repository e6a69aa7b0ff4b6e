/*
 * ClickHandler's kind 0 as it was, kept out of the build (pom's out list, README): it is Material's
 * clear-text end icon (the package-private ClearTextEndIconDelegate of TextInputLayout), which can't
 * compile against the real library; nothing in the app constructs it.
 */
package app.listeners

import android.view.View
import app.listeners.g_2

/**
 * Each type value fixes the runtime class of target; a mismatched pair throws ClassCastException
 * on the first click, not at construction.
 */
class ClickHandlerLibraryKinds(private val type: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val clickListener = target as g_2
                clickListener.e?.apply {
                    // Runs only when e is non-null, and clears the text before q() is called.
                    text?.clear()
                    clickListener.q()
                }
            }
        }
    }
}
