package handlers

import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import com.lge.photosync.R
import com.lge.photosync.ui.fragment.EulaFragment

/**
 * Kind 0, the agree-all row: a tap on the row is a tap on its checkbox. Kind 1, the privacy notice
 * text: opens the privacy policy.
 */
class EulaRowClickListener(private val fragment: EulaFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 0) {
            fragment.binding!!.selectAllCheckbox.performClick()
        } else {
            NavHostFragment.findNavController(fragment).navigate(
                R.id.action_global_document, bundleOf("doc_type" to R.string.privacy_policy), null
            )
        }
    }
}
