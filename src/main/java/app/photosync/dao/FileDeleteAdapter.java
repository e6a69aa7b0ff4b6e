/*
 * Deletes one files row per ImageFile, matched only by uid.
 */
package app.photosync.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.lge.photosync.database.ImageFileDatabase;

public final class FileDeleteAdapter extends EntityDeletionOrUpdateAdapter<ImageFile> {
    public FileDeleteAdapter(ImageFileDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `files` WHERE `uid` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, ImageFile obj) {
        // Only uid is bound; an object whose uid matches no row deletes nothing.
        stmt.bindLong(1, obj.uid);
    }
}
