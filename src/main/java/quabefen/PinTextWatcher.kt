package quabefen

import android.text.Editable
import android.text.TextWatcher

class PinTextWatcher(val dialog: QuabeFenConfirmDialog) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        dialog.run {
            // A count of 1 means a single character was typed. Completing the PIN submits it,
            // otherwise focus moves to pinInput4. Deletions and multi-character input refocus
            // pinInput1.
            if (count == 1) {
                if (isPinComplete()) {
                    validateAndSubmit()
                } else {
                    binding?.pinInput4?.requestFocus()
                }
            } else {
                binding?.pinInput1?.requestFocus()
            }
        }
    }

    override fun afterTextChanged(s: Editable) {
    }
}
