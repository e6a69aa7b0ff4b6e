/*
 * Deletes the given entity's history through the ImageSyncManager singleton, which must already
 * exist when invoked.
 */
package app.chat

import app.photosync.dao.HistoryWithData
import com.lge.photosync.database.ImageSyncManager

class SaveEntityLambda(private val entity: HistoryWithData) {
    operator fun invoke() {
        ImageSyncManager.instance!!.deleteHistory(entity.history)
    }
}
