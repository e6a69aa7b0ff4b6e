/*
 * ActionClickHandler's kind 0 as it was, kept out of the build (pom's out list, README): it is Material's
 * dropdown-menu end icon (a package-private end-icon delegate of TextInputLayout), which can't compile
 * against the real library; nothing in the app constructs it.
 */
package app.listeners

import android.view.View
import app.listeners.p_2

/**
 * Types 0–5 each expect a specific target class; any other value expects a SettingFragment.
 */
class ActionClickHandlerLibraryKinds(private val type: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                (target as p_2).u()
            }
        }
    }
}
