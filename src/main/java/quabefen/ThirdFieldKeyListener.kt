/*
 * Key handler for the pin4 box: backspace while pin4 is empty moves focus to pin3, and any other
 * key while pin4 holds text moves it to pin5.
 */
package quabefen

import android.view.KeyEvent
import android.view.View

class ThirdFieldKeyListener(private val host: QuabeFenConfirmDialog) : View.OnKeyListener {

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // The action is not checked, so both key down and key up reach this test.
            val length = host.binding?.pin4?.getText()?.length
            val length1 = length!! == 0
            if (length1) {
                host.binding?.pin3?.requestFocus()
            }
        } else {
            val length = host.binding?.pin4?.getText()?.length
            val length1 = length!! > 0
            if (length1) {
                host.binding?.pin5?.requestFocus()
            }
        }
        // The key is never consumed, so pin4 edits normally.
        return false
    }

}
