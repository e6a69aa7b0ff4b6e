package handlers

import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import com.lge.photosync.R
import com.lge.photosync.ui.fragment.EulaFragment

/**
 * Kind 0, the agree-all checkbox: both consent boxes take its state (their listeners then update
 * the agree button). Kind 1, the privacy row: opens the privacy consent document, as the service
 * row opens the terms.
 */
class EulaClickListener(private val fragment: EulaFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val binding = fragment.binding!!
        if (kind == 0) {
            val checked = binding.selectAllCheckbox.isChecked
            binding.agreeFirstCheckbox.isChecked = checked
            binding.agreeSecondCheckbox.isChecked = checked
        } else {
            NavHostFragment.findNavController(fragment).navigate(
                R.id.action_global_document, bundleOf("doc_type" to R.string.terms_of_service_lge_privacy_agree), null
            )
        }
    }
}
