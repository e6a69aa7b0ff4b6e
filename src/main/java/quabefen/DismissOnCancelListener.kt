package quabefen

import android.content.DialogInterface

class DismissOnCancelListener(private val host: CommonDialogFragment) : DialogInterface.OnCancelListener {

    /**
     * Cancelling ends up in the same dismiss() call that the dialog buttons use.
     */
    override fun onCancel(dialog: DialogInterface?) {
        host.dismiss()
    }
}
