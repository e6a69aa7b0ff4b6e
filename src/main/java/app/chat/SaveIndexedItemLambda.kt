/*
 * Deletes the history at index in the adapter's current list, reading the list only when invoked;
 * an index outside it throws.
 */
package app.chat

import com.lge.photosync.database.ImageSyncManager

class SaveIndexedItemLambda(private val adapter: ChatHistoryAdapter, private val index: Int) {
    operator fun invoke() {
        ImageSyncManager.instance!!.deleteHistory(adapter.currentList[index].history)
    }
}
