/*
 * Shows the given confirm dialog by adding it to the activity's support fragment manager under
 * QuabeFenConfirmDialog.LOG_TAG. Both values of type perform the same add and commit.
 */
package app.chat

import quabefen.QuabeFenConfirmDialog
import com.lge.photosync.ui.MainActivity

class ShareDialogRunnable(
    mainActivity: MainActivity,
    quabeFenConfirmDialog: QuabeFenConfirmDialog,
    private val type: Int
) : Runnable {

    private val dialog = quabeFenConfirmDialog
    private val activity = mainActivity

    override fun run() {
        when (type) {
            0 -> {
                // commit() schedules the transaction to run later on the main thread, and it
                // throws IllegalStateException if the activity has already saved its state.
                val fragmentManager = activity.getSupportFragmentManager()
                val transaction = fragmentManager.beginTransaction()
                transaction.add(dialog, QuabeFenConfirmDialog.LOG_TAG)
                transaction.commit()
            }
            else -> {
                val fragmentManager2 = activity.getSupportFragmentManager()
                val transaction2 = fragmentManager2.beginTransaction()
                transaction2.add(dialog, QuabeFenConfirmDialog.LOG_TAG)
                transaction2.commit()
            }
        }
    }
}
