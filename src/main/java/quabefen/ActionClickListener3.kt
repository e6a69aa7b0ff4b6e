/*
 * Handles one click in one of three ways, chosen by mode. It either dismisses a dialog and posts a
 * START_MIRRORING ActionPayload on the default EventBus, resets IncomingFragment's search field
 * and help views, or counts taps on SettingFragment until hidden rows appear. State lives only in
 * the fragment passed in: its binding, and its dialogType tap counter. Mode 0 asserts its binding
 * is non-null, and modes 0 and 1 call requireContext, which throws if the fragment is not
 * attached.
 */
package quabefen

import org.greenrobot.eventbus.EventBus
import app.crypto.ActionPayload
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import com.lge.photosync.R
import com.lge.photosync.ui.fragment.IncomingFragment
import com.lge.photosync.ui.fragment.SettingFragment
import app.eula.databinding.SettingsBinding
import app.crypto.AppPrefs

/**
 * mode picks the branch and the fragment type it is cast to: 0 the keyboard guide (WorkerDialog 31), 1
 * IncomingFragment, anything else SettingFragment. A mismatch throws ClassCastException.
 */
public class ActionClickListener3(mode: Int, fragment: Fragment) : View.OnClickListener {
    val mode: Int = mode
    val fragment: Fragment = fragment

    override fun onClick(view: View) {
        when(mode) {
            0 -> {
                val keyboardGuideFragment = fragment as WorkerDialog

                keyboardGuideFragment.dismiss()

                // The event is posted whether or not the box is checked; the checkbox only decides
                // the preference write below.
                EventBus.getDefault().post(ActionPayload("START_MIRRORING", null))

                // Only a checked box stores KEY_KEYBOARD_GUIDE as false; an unchecked box leaves
                // the stored value as it was.
                if (keyboardGuideFragment.binding!!.checkbox.isChecked) {
                    AppPrefs.Instance.instance!!.putBooleanPref(keyboardGuideFragment.requireContext(), "KEY_KEYBOARD_GUIDE", false)
                }

            }
            1 -> {
                val search = fragment as IncomingFragment
                // Every binding access here is null-safe, so these view updates are skipped if the
                // binding is null.
                search.binding?.keywordEditText?.text?.clear()
                search.binding?.keywordEditText?.clearFocus()
                search.binding?.helpLayout?.visibility = View.VISIBLE
                search.binding?.helpText?.text = search.requireContext().getText(R.string.incoming_guide_text)
                search.binding?.helpImage?.setImageResource(R.drawable.play_store_guide)
                search.binding?.helpImageLayout?.visibility = View.VISIBLE
                search.binding?.retryButton?.visibility = View.GONE

                // requireContext throws if the fragment is detached, even when the binding steps
                // above were skipped.
                val imm : InputMethodManager = search.requireContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Uses the clicked view's window token, so the keyboard is hidden for the window
                // that holds that view.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0)
            }
            else -> {
                val main = fragment as SettingFragment
                // Reveals the hidden menu once enough taps have been counted
                if (main.dialogType >= 10)
                {
                    (main.binding?.beforeBinding as SettingsBinding?)?.hiddenmenuRow?.visibility = View.VISIBLE
                    (main.binding?.beforeBinding as SettingsBinding?)?.hiddenmenuInputPasswordMenu?.visibility = View.VISIBLE
                    // Nothing here hides the rows again, so later rounds of taps only count back
                    // up.
                    main.dialogType = 0
                } else {
                    main.dialogType++
                }
            }
        }
    }

}
