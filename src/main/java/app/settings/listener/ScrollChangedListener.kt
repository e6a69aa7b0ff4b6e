package app.settings.listener

import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import logging.AppLog

/**
 * Scroll watcher of the history list. It only logs the last row in view.
 */
class ScrollChangedListener(private val recyclerView: RecyclerView) : ViewTreeObserver.OnScrollChangedListener {
    override fun onScrollChanged() {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        AppLog.debug("HistoryFragment", "last visible : " + layoutManager.findLastVisibleItemPosition())
    }
}
