/*
 * Binds an ImageFile into a Room update that rewrites every column of the matching files row. OR
 * ABORT stops the statement on a constraint conflict.
 */
package app.photosync.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.lge.photosync.database.ImageFileDatabase;

/**
 * Rewrites all columns of the `files` row matched by uid.
 */
public final class FileUpdateAdapter extends EntityDeletionOrUpdateAdapter<ImageFile> {
    public FileUpdateAdapter(ImageFileDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `files` SET `name` = ?,`uri` = ?,`path` = ?,`size` = ?,`mediaStoreId` = ?,`pcUuid` = ?,`date` = ?,`uid` = ? WHERE `uid` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, ImageFile val) {
        // name and uri are bound with bindString and no null check, so both must be non-null.
        // path, mediaStoreId, pcUuid and modifiedDate bind SQL NULL when they are null.
        stmt.bindString(1, val.name);
        stmt.bindString(2, val.uri);
        if (val.path == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, val.path);
        }
        stmt.bindLong(4, val.size);
        if (val.mediaStoreId == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindLong(5, val.mediaStoreId);
        }
        if (val.pcUuid == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, val.pcUuid);
        }
        if (val.modifiedDate == null) {
            stmt.bindNull(7);
        } else {
            stmt.bindLong(7, val.modifiedDate);
        }
        // uid fills both SET slot 8 and WHERE slot 9, so the row keeps its key; for example, uid
        // 42 updates only the row whose uid is 42.
        stmt.bindLong(8, val.uid);
        stmt.bindLong(9, val.uid);
    }
}
