/*
 * Serves four different screens from one click listener class, choosing the behaviour by action
 * and casting owner to the fragment type that action expects. Action 0 returns the onboarding
 * pager to its first page and 1 empties the EditFragment name field. Action 2 flips the EULA
 * first-agreement checkbox. Any other value marks the application disconnected and hides a
 * SettingFragment layout.
 */
package quabefen

import android.view.View
import androidx.fragment.app.Fragment
import com.lge.photosync.TalnoLiaApplication
import com.lge.photosync.ui.fragment.EditFragment
import com.lge.photosync.ui.fragment.EulaFragment
import com.lge.photosync.ui.fragment.SettingFragment

class OnboardingClickListener(val action: Int, val owner: Fragment) : View.OnClickListener {

    override fun onClick(view: View) {

        // The owner must match the action, or its cast throws ClassCastException. Actions 0 and 2
        // also throw once the owner's binding is null, while action 1 then does nothing.
        when (action) {
            0 -> {
                val onboardingDialog = owner as OnboardingDialog?
                val tag = OnboardingDialog.LOG_TAG
                onboardingDialog!!.binding!!.viewPager.setCurrentItem(0)
            }

            1 -> {

                val editFragment: EditFragment = owner as EditFragment

                val i02 = EditFragment.instanceId
                editFragment.binding?.let {
                    it.nameEditText?.let {
                        it.setText("")
                    }
                }
            }

            2 -> {

                val ePipeWriter = owner as EulaFragment?
                val tag = EulaFragment.instanceId

                val view2 = ePipeWriter!!.binding!!.agreeFirstCheckbox

                view2.isChecked =
                    !ePipeWriter!!.binding!!.agreeFirstCheckbox.isChecked
            }

            else -> {
                val settingFragment = owner as SettingFragment
                val tag = SettingFragment.DEFAULT_VALUE
                TalnoLiaApplication.isConnected = false
                settingFragment.setLayoutVisibility(false)
            }
        }
    }
}
