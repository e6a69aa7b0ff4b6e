/*
 * Moves focus between PIN fields as text changes in the watched field, and submits through the
 * confirm dialog once isPinComplete returns true.
 */
package quabefen

import android.text.Editable
import android.text.TextWatcher

class InputWatcher(val quabeFenConfirm: QuabeFenConfirmDialog) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // count is 1 for one typed character; deletions (count 0) and pastes of several characters
        // send focus back to pinInput1.
        if (count == 1) {
            if (quabeFenConfirm.isPinComplete()) {
                quabeFenConfirm.validateAndSubmit()
            } else {
                quabeFenConfirm.binding?.pinInput3?.requestFocus()
            }
        } else {
            quabeFenConfirm.binding?.pinInput1?.requestFocus()
        }
    }

    override fun afterTextChanged(s: Editable) {
    }
}
