package incoming

import android.view.View
import com.lge.photosync.ui.fragment.IncomingFragment

/**
 * mode 0 (retry, after a failed or timed-out search) sends the keyword again; mode 1 (cancel in
 * the result bar) clears the selection of the shown tab.
 */
class IncomingClickListener(private val fragment: IncomingFragment, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (mode == 0) {
            fragment.searchKeyword()
            return
        }
        val viewModel = fragment.resultViewModel
        if (fragment.tabPosition == 0) {
            viewModel.fileResults.forEach { it.selected = false }
            viewModel.refreshFileResults()
        } else {
            viewModel.photoResults.forEach { it.selected = false }
            viewModel.refreshPhotoResults()
        }
        fragment.checkCount = 0
        fragment.changeBtnState()
    }
}
