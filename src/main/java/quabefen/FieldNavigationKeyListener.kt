/*
 * Key handler for the pin2 box of QuabeFenConfirmDialog that moves focus back to pin1 or forward
 * to pin3.
 */
package quabefen

import android.view.KeyEvent
import android.view.View

class FieldNavigationKeyListener(private val host: QuabeFenConfirmDialog) : View.OnKeyListener {

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // backspace on an empty field moves back, input moves forward
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // The event action is never checked, so this runs on both key down and key up; the
            // binding and pin2 must exist, or the !! throws.
            val length = host.binding?.pin2?.getText()?.length
            val length1 = length!! == 0
            if (length1) {
                host.binding?.pin1?.requestFocus()
            }
        } else {
            val length = host.binding?.pin2?.getText()?.length
            val length1 = length!! > 0
            if (length1) {
                host.binding?.pin3?.requestFocus()
            }
        }
        // Returning false leaves the key unconsumed, so pin2 still types or deletes the character
        // itself.
        return false
    }
}
