/*
 * FocusHandler's kind 0 as it was, kept out of the build (pom's out list, README): it is the focus
 * listener of Material's clear-text end icon (the package-private ClearTextEndIconDelegate of
 * TextInputLayout), which can't compile against the real library; nothing in the app constructs it.
 */
package app.listeners

import android.view.View
import app.listeners.g_2

/**
 * Type 0 expects a g_2 target; every other value expects an IncomingFragment.
 */
class FocusHandlerLibraryKinds(private val type: Int, private val target: Any) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (type) {
            0 -> {
                val clickListener = target as g_2
                clickListener.apply {
                    t(u())
                }
            }
        }
    }
}
