/*
 * On cancel, sets the shared OnboardingDialog.shownOnce flag first and then dismisses the owning
 * onboarding dialog.
 */
package quabefen

import android.content.DialogInterface

class CancelFlagListener(private val owner: OnboardingDialog) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        val instance = owner
        OnboardingDialog.shownOnce = true
        instance.dismiss()
    }

}
