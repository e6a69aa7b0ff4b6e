package quabefen

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RetryClickListener(
    private val fragment: CommonDialogFragment,
    private val actionId: Int,
) : View.OnClickListener {

    override fun onClick(argument: View) {
        when (actionId) {
            0 -> {
                fragment.dismiss()
            }

            1 -> {
                fragment.dismiss()
            }

            else -> {
                fragment.dismiss()

                // RecordPcHistory runs on the IO dispatcher in a scope not tied to the dialog, so
                // it continues after dismissal.
                CoroutineScope(Dispatchers.IO).launch {
                    quabefen.RecordPcHistory()
                }
            }
        }
    }
}
