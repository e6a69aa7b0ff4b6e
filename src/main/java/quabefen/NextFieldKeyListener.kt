package quabefen

import android.view.KeyEvent
import android.view.View

class NextFieldKeyListener(private val host: QuabeFenConfirmDialog) : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // 입력이 있으면 다음 칸으로 이동 (backspace 제외)
        val length = host.binding?.pin1?.getText()?.length
        // A missing binding or first field throws here, because the length is forced non-null.
        val length1 = length!! > 0
        if (keyCode != KeyEvent.KEYCODE_DEL && length1) {
            host.binding?.pin2?.requestFocus()
        }
        return false
    }

}
