/*
 * When invoked, deletes the entry's history record through the ImageSyncManager singleton
 * instance.
 */
package app.chat

import app.photosync.dao.HistoryWithData
import com.lge.photosync.database.ImageSyncManager

class SaveResultLambda(private val item: HistoryWithData) {
    operator fun invoke(){
        ImageSyncManager.getInstance().deleteHistory(item.history)
    }
}
