/*
 * Rewrites every column of the data row whose uid matches the given MediaFileInfo, taking all new
 * values from that object, with name written to mime.
 */
package app.photosync.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.lge.photosync.database.HistoryDatabase;

public final class DataUpdateAdapter extends EntityDeletionOrUpdateAdapter<MediaFileInfo> {
    public DataUpdateAdapter(HistoryDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // OR ABORT fails the statement on a constraint clash and undoes its changes; a uid with no
        // matching row updates nothing.
        return "UPDATE OR ABORT `data` SET `mime` = ?,`mediaStoreId` = ?,`uri` = ?,`text` = ?,`timestamp` = ?,`success` = ?,`uid` = ? WHERE `uid` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, MediaFileInfo val) {
        if (val.name == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, val.name);
        }
        if (val.mediaStoreId == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindLong(2, val.mediaStoreId);
        }
        if (val.uri == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, val.uri);
        }
        if (val.text == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, val.text);
        }
        stmt.bindLong(5, val.timestamp);
        stmt.bindLong(6, val.success ? 1L : 0L);
        // uid is bound twice: position 7 sets the column to its own value and position 8 picks the
        // row, so uid itself never changes.
        stmt.bindLong(7, val.uid);
        stmt.bindLong(8, val.uid);
    }
}
