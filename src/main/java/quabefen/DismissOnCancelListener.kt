package quabefen

import android.content.DialogInterface

class DismissOnCancelListener(private val host: CommonDialogFragment) : DialogInterface.OnCancelListener {

    /**
     * Cancelling ends up in the same d0() call that the dialog buttons use.
     */
    override fun onCancel(dialog: DialogInterface?) {
        host.d0()
    }
}
