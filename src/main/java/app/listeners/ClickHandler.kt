package app.listeners

import android.view.View
import quabefen.CommonDialogFragment
import quabefen.OnboardingDialog
import quabefen.WorkerDialog
import com.lge.photosync.database.ImageSyncManager
import com.lge.photosync.ui.fragment.HistoryFragment
import com.lge.photosync.ui.fragment.IncomingFragment

/**
 * Each type value fixes the runtime class of target; a mismatched pair throws ClassCastException
 * on the first click, not at construction.
 */
class ClickHandler(private val type: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            1 -> {
                val dialog = target as OnboardingDialog
                dialog.run {
                    binding!!.viewPager.currentItem = 1
                }
            }
            2 -> {
                val dialog = target as WorkerDialog
                dialog.run {
                    dialog.dismiss()

                    val imageSyncManager = ImageSyncManager.instance
                    // The pending list belongs to the shared ImageSyncManager instance, so
                    // clearing it affects every user of that instance.
                    imageSyncManager.pendingImages.clear()
                }
            }
            3 -> {
                val fragment = target as HistoryFragment
                fragment.run {
                    val dialog = CommonDialogFragment()
                    dialog.type = 13
                    // Adds the dialog through a plain transaction instead of show()
                    val transaction = fragment.parentFragmentManager.beginTransaction()
                    transaction.add(dialog, CommonDialogFragment.TAG)
                    transaction.commit()
                }
            }
            else -> {
                // Any type outside 1–3 lands here, so target must be an IncomingFragment.
                val fragment = target as IncomingFragment
                fragment.run {
                    // With no binding every view change is skipped, but hideKeyboard, the
                    // state reset and updateViews still run.
                    binding?.backButton?.visibility = View.GONE
                    binding?.resultLayout?.visibility = View.GONE
                    binding?.helpLayout?.visibility = View.VISIBLE
                    binding?.recentKeywordLayout?.visibility = View.GONE
                    binding?.keywordEditText?.clearFocus()
                    binding?.keywordEditText?.text?.clear()
                    hideKeyboard(v)
                    // Reset after hideKeyboard, so updateViews sees state 0.
                    state = 0
                    updateViews()
                }
            }
        }
    }
}
