/*
 * Moves PIN entry along in a QuabeFenConfirmDialog as text changes in one box, with only
 * onTextChanged acting on the edit. When exactly one character arrives, it submits through
 * validateAndSubmit once isPinComplete holds, and otherwise leaves focus where it is. Every other
 * change moves focus to the binding's nextBox, if the binding and that box exist.
 */
package quabefen

import android.text.Editable
import android.text.TextWatcher

class ConditionalFocusWatcher(val owner: QuabeFenConfirmDialog) : TextWatcher {

    override fun afterTextChanged(s2: Editable) {
        val tag = QuabeFenConfirmDialog.LOG_TAG
        val sb = StringBuilder()
        sb.append("afterTextChanged, ")
        sb.append(s2)
        sb.toString()
    }

    override fun beforeTextChanged(s2: CharSequence, p1: Int, p2: Int, p3: Int) {
        val tag = QuabeFenConfirmDialog.LOG_TAG
        val sb = StringBuilder().also {
            it.append("beforeTextChanged, ")
            it.append(s2)
            it.append(", start:")
            it.append(p1)
            it.append(", count:")
            it.append(p2)
            it.append(", after:")
            it.append(p3)
        }
    }

    override fun onTextChanged(s2: CharSequence, p1: Int, p2: Int, p3: Int) {
        val tag = QuabeFenConfirmDialog.LOG_TAG
        val sb = StringBuilder()
        sb.append("onTextChanged, ")
        sb.append(s2)
        sb.append(", start:")
        sb.append(p1)
        sb.append(", before:")
        sb.append(p2)
        sb.append(", count:")
        sb.append(p3)
        val owner = this.owner
        // p3 counts inserted characters. One typed digit gives 1, while a deletion gives 0 and a
        // two-digit paste gives 2, so both of those take the nextBox branch.
        if (p3 == 1) {
            if (owner.isPinComplete()) {
                owner.validateAndSubmit()
            }
        } else {
            val quabeFenConfirmDialog = owner.binding
            if (quabeFenConfirmDialog != null) {
                val padLineBottomProgressBar = quabeFenConfirmDialog.nextBox

                if (padLineBottomProgressBar != null) {
                    padLineBottomProgressBar.requestFocus()
                }
            }
        }
    }
}
