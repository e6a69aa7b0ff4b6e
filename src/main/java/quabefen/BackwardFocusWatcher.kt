/*
 * Moves focus between the PIN entry boxes of a QuabeFenConfirmDialog as text changes in one box.
 * Only onTextChanged acts on the edit. A single typed character either submits the PIN, once the
 * owner reports it complete, or moves focus to the binding's forwardBox. Any other change moves
 * focus to backwardBox. Nothing happens while the owner's binding or the target box is null.
 */
package quabefen

import android.text.Editable
import android.text.TextWatcher

class BackwardFocusWatcher(val owner: QuabeFenConfirmDialog) : TextWatcher {

    override fun afterTextChanged(s2: Editable) {
        val tag = QuabeFenConfirmDialog.LOG_TAG
        val sb = StringBuilder()
        sb.append("afterTextChanged, ")
        sb.append(s2)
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
        // p3 is the count of new characters. Typing one digit gives 1, while a deletion gives 0
        // and pasting two digits gives 2, so both of those take the else branch.
        if (p3 == 1) {
            if (owner.isPinComplete()) {
                owner.validateAndSubmit()
            } else {
                val quabeFenConfirmDialog = owner.binding
                if (quabeFenConfirmDialog != null) {
                    val quabefenCodeBox = quabeFenConfirmDialog.forwardBox
                    if (quabefenCodeBox != null) {
                        quabefenCodeBox.requestFocus()
                    }
                }
            }
        } else {
            val quabeFenConfirmDialog2 = owner.binding
            if (quabeFenConfirmDialog2 != null) {
                val quabefenCodeBox2 = quabeFenConfirmDialog2.backwardBox
                if (quabefenCodeBox2 != null) {
                    quabefenCodeBox2.requestFocus()
                }
            }
        }
    }
}
