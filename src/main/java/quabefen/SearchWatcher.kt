/*
 * Watches one PIN field: a single typed character either submits through validateAndSubmit, when
 * isPinComplete returns true, or moves focus to pinInput2.
 */
package quabefen

import android.text.Editable
import android.text.TextWatcher

class SearchWatcher(val quabeFenConfirm: QuabeFenConfirmDialog) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Deletions, and pastes of more than one character, leave focus where it is.
        if (count == 1) {
            if (quabeFenConfirm.isPinComplete()) {
                quabeFenConfirm.validateAndSubmit()
            } else {
                quabeFenConfirm.binding?.pinInput2?.requestFocus()
            }
        }
    }

    override fun afterTextChanged(s: Editable) {
    }
}
