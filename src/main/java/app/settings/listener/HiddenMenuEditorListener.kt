/*
 * Unlocks the hidden settings menu from a password field. On the Done action, the typed text is
 * compared with a fixed code. A match sets the application's connected flag, clears the input and
 * switches the fragment's layout visibility. The mode decides which binding's field is cleared and
 * which flag is passed.
 */
package app.settings.listener

import android.util.Log
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.lge.photosync.TalnoLiaApplication
import com.lge.photosync.ui.fragment.SettingFragment

class HiddenMenuEditorListener(val fragment: SettingFragment, val mode: Int) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Mode 0 clears the after-layout field and passes false; other modes clear the
        // before-layout field and pass true.
        when (mode) {
            0 ->
            {
                // Other editor actions, such as Next or Search, skip the check entirely.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Log.d("PhotoSync/SettingFragment", "show hidden menu")

                    if (v!!.text.toString() == "870515") {
                        TalnoLiaApplication.isConnected = true

                        (fragment).binding?.afterBinding?.hiddenmenuInputPasswordTitle?.text?.clear()

                        fragment.setLayoutVisibility(false)
                    } else {
                        Log.d("PhotoSync/SettingFragment", "NOT MATCHED!!")
                    }
                }
            }
            else ->
            {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Log.d("PhotoSync/SettingFragment", "show hidden menu")

                    if (v!!.text.toString() == "870515") {
                        TalnoLiaApplication.isConnected = true

                        (fragment).binding?.beforeBinding?.hiddenmenuInputPasswordField?.text?.clear()

                        fragment.setLayoutVisibility(true)
                    } else {
                        Log.d("PhotoSync/SettingFragment", "NOT MATCHED!!")
                    }
                }
            }
        }

        // The action is reported as handled in every case, including a wrong code or a non-Done
        // action, so default editor handling is skipped.
        return true
    }
}
