/*
 * Key handler for the pin3 box: backspace while pin3 is empty moves focus to pin2, and any other
 * key while pin3 holds text moves it to pin4.
 */
package quabefen

import android.view.KeyEvent
import android.view.View

class SecondFieldKeyListener(private val host: QuabeFenConfirmDialog) : View.OnKeyListener {

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // The action is not checked, so both key down and key up reach this test.
            val length = host.binding?.pin3?.getText()?.length
            val length1 = length!! == 0
            if (length1) {
                host.binding?.pin2?.requestFocus()
            }
        } else {
            val length = host.binding?.pin3?.getText()?.length
            val length1 = length!! > 0
            if (length1) {
                host.binding?.pin4?.requestFocus()
            }
        }
        // The key is never consumed, so pin3 edits normally.
        return false
    }
}
