package app.observer

import androidx.lifecycle.Observer
import app.photosync.dao.HistoryWithData
import com.lge.photosync.ui.fragment.HistoryFragment

/**
 * Shows the registered PC's history on the history screen: the list goes to the adapter, and the
 * delete-all menu item is enabled only while there is something to delete.
 */
class HistoryObserver(private val fragment: HistoryFragment) : Observer<List<HistoryWithData>> {
    override fun onChanged(value: List<HistoryWithData>) {
        fragment.recyclerViewAdapter.updateList(value)
        fragment.isDeleteEnabled = value.isNotEmpty()
        fragment.activity?.invalidateOptionsMenu()
    }
}
