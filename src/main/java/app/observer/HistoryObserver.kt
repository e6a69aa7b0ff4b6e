package app.observer

import androidx.lifecycle.Observer
import app.photosync.dao.HistoryWithData
import com.lge.photosync.ui.fragment.HistoryFragment

/**
 * Shows the registered PC's history on the history screen: the list goes to the adapter, and the
 * delete-all menu item is enabled only while there is something to delete. The history query's
 * live data is untyped, and its values are lists of HistoryWithData.
 */
class HistoryObserver(private val fragment: HistoryFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        val histories = value as List<HistoryWithData>
        fragment.recyclerViewAdapter.updateList(histories)
        fragment.isDeleteEnabled = histories.isNotEmpty()
        fragment.activity?.invalidateOptionsMenu()
    }
}
