package observer

import android.view.View
import androidx.lifecycle.Observer
import app.chat.FileItem
import app.chat.SearchResultAdapter
import com.lge.photosync.ui.fragment.IncomingFragment

/**
 * kind 10 shows the file results of a keyword search in IncomingFragment's list (target); the
 * notification bridge keeps its listener service as the target of kind 6.
 */
class ResultTabObserver(@JvmField val kind: Int, @JvmField val target: Any?) : Observer<List<Any?>> {
    override fun onChanged(value: List<Any?>) {
        if (kind != 10) return
        val fragment = target as IncomingFragment
        // An empty list leaves the views as they are.
        if (value.isNotEmpty()) {
            val adapter = fragment.binding?.resultList?.adapter as SearchResultAdapter
            @Suppress("UNCHECKED_CAST")
            adapter.items = value as List<FileItem>
            adapter.notifyDataSetChanged()
            fragment.binding?.noResultText?.visibility = View.GONE
            fragment.binding?.resultList?.visibility = View.VISIBLE
        }
    }
}
