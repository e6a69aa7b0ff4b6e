/*
 * Click handler where the constructor's mode chooses both the action and the type that the owner
 * Fragment is cast to: 0 is a QuabeFenConfirmDialog PIN check, 1 turns off onboarding, 2 toggles
 * an EULA checkbox, 3 selects all in IncomingFragment, and any other value toggles the WebRTC
 * viewer controls. If the mode and the owner do not match, the click fails with
 * ClassCastException.
 */
package quabefen

import logging.AppLog
import android.os.Build
import android.view.View
import androidx.fragment.app.Fragment
import com.lge.photosync.ui.fragment.EulaFragment
import com.lge.photosync.ui.fragment.IncomingFragment
import com.lge.photosync.ui.fragment.WebRTCViewerFragment
import app.crypto.AppPrefs
import app.crypto.PinStore

class MultiActionClickListener(
    private val mode: Int,
    private val owner: Fragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                // Passes the count that PinStore holds for this UUID to verifyPin as a string; a
                // null or empty UUID only logs.
                val instance = owner as QuabeFenConfirmDialog
                if (instance.pcUuid != null) {
                    val uuid = instance.pcUuid!!
                    if (uuid.length > 0) {
                        val count = PinStore.getInstance()!!.getPinCount(
                            instance.requireContext(),
                            instance.pcUuid!!
                        )
                        instance.verifyPin(count.toString())
                        return
                    }
                }

                AppLog.debug(QuabeFenConfirmDialog.LOG_TAG, "PC UUID is null!!")
            }

            1 -> {
                val instance = owner as OnboardingDialog
                // Saves KEY_ON_BOARDING as false before the dialog closes.
                AppPrefs.getInstance()!!.setBooleanPref(instance.requireContext(), "KEY_ON_BOARDING", false)
                instance.dismiss()
            }

            2 -> {
                val instance = owner as EulaFragment
                // Flips the checkbox state, the same as a direct tap on it.
                instance.binding!!.agreeSecondCheckbox.setChecked(
                    !instance.binding!!.agreeSecondCheckbox.isChecked()
                )
            }

            3 -> {
                val instance = owner as IncomingFragment

                // viewMode 0 uses resultData and any other value uses resultPhotoData; each item
                // is marked selected in place, and the same list is set again on its LiveData so
                // that observers redraw.
                if (instance.viewMode == 0) {
                    val viewModel = instance.searchResultViewModel

                    for (element in viewModel.resultData) {
                        element.selected = true
                    }

                    viewModel.resultLiveData.setValue(viewModel.resultData)

                    // Every item is now selected, so the count is the full size; for example, 12
                    // items gives 12.
                    instance.selectedCount = instance.searchResultViewModel.resultData.size
                } else {
                    val viewModel = instance.searchResultViewModel

                    for (element in viewModel.resultPhotoData) {
                        element.selected = true
                    }

                    viewModel.resultPhotoLiveData
                        .setValue(viewModel.resultPhotoData)

                    instance.selectedCount =
                        instance.searchResultViewModel.resultPhotoData.size
                }

                instance.updateSelectedCount()
            }

            else -> {
                val instance = owner as WebRTCViewerFragment
                // Visibility 0 is VISIBLE and 8 is GONE, so each tap swaps between them.
                if (instance.binding!!.controlsLayout.visibility == 0) {
                    instance.binding!!.controlsLayout.visibility = 8
                } else {
                    instance.binding!!.controlsLayout.visibility = 0
                }

                // Below Android 11, each tap also reapplies the immersive fullscreen flags to the
                // decor view.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    instance.requireActivity().window.decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE
                }
            }
        }
    }
}
