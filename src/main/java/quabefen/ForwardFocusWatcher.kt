/*
 * Steps focus across the PIN boxes of a QuabeFenConfirmDialog in both directions as the user types
 * or deletes. In onTextChanged, a single inserted character submits the PIN through
 * validateAndSubmit when isPinComplete holds, and otherwise moves focus to the binding's nextBox.
 * Any other edit moves focus to previousBox. A null binding or target box turns the focus move
 * into a no-op.
 */
package quabefen

import android.text.Editable
import android.text.TextWatcher

class ForwardFocusWatcher(val owner: QuabeFenConfirmDialog) : TextWatcher {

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
        // p3 is the number of characters inserted. One typed digit gives 1, while clearing the box
        // gives 0 and a paste of two gives 2, and both of those send focus back.
        if (p3 == 1) {
            if (owner.isPinComplete()) {
                owner.validateAndSubmit()
            } else {
                val quabeFenConfirmDialog = owner.binding
                if (quabeFenConfirmDialog != null) {
                    val padLineBottomProgressBar = quabeFenConfirmDialog.nextBox
                    if (padLineBottomProgressBar != null) {
                        padLineBottomProgressBar.requestFocus()
                    }
                }
            }
        } else {
            val quabeFenConfirmDialog2 = owner.binding
            if (quabeFenConfirmDialog2 != null) {
                val padLineBottomProgressBar2 = quabeFenConfirmDialog2.previousBox

                if (padLineBottomProgressBar2 != null) {
                    padLineBottomProgressBar2.requestFocus()
                }
            }
        }
    }
}
