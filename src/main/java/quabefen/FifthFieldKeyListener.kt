/*
 * Key handler for the last PIN box, pin6: backspace can move focus back to pin5, and other keys
 * never move focus.
 */
package quabefen

import android.view.KeyEvent
import android.view.View

class FifthFieldKeyListener(private val host: QuabeFenConfirmDialog) : View.OnKeyListener {

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // last field: only backspace on an empty field moves back
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            val length = host.binding?.pin6?.getText()?.length
            val length1 = length!! == 0
            if (length1) {
                host.binding?.pin5?.requestFocus()
            }
        }
        // Not consuming the key lets pin6 still apply the deletion or input itself.
        return false
    }
}
