/*
 * Key handler for the pin5 box: backspace while pin5 is empty moves focus to pin4, and any other
 * key while pin5 holds text moves it to pin6.
 */
package quabefen

import android.view.KeyEvent
import android.view.View

class FourthFieldKeyListener(private val host: QuabeFenConfirmDialog) : View.OnKeyListener {

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // The action is not checked, so both key down and key up reach this test.
            val length = host.binding?.pin5?.getText()?.length
            val length1 = length!! == 0
            if (length1) {
                host.binding?.pin4?.requestFocus()
            }
        } else {
            val length = host.binding?.pin5?.getText()?.length
            val length1 = length!! > 0
            if (length1) {
                host.binding?.pin6?.requestFocus()
            }
        }
        // The key is never consumed, so pin5 edits normally.
        return false
    }
}
