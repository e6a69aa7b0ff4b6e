/*
 * Deletes one data row per MediaFileInfo, matched only by uid; the other fields of the object play
 * no part.
 */
package app.photosync.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.lge.photosync.database.HistoryDatabase;

public final class DataDeleteAdapter extends EntityDeletionOrUpdateAdapter<MediaFileInfo> {
    public DataDeleteAdapter(HistoryDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `data` WHERE `uid` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, MediaFileInfo obj) {
        // The uid fills the single placeholder, so an object whose uid matches no row deletes
        // nothing.
        stmt.bindLong(1, obj.uid);
    }
}
