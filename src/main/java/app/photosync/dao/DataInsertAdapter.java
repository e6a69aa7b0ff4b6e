/*
 * Maps a MediaFileInfo onto one insert into the data table, binding its seven fields in the column
 * order of the SQL; the name field fills the mime column.
 */
package app.photosync.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.lge.photosync.database.HistoryDatabase;

public final class DataInsertAdapter extends EntityInsertionAdapter<MediaFileInfo> {
    public DataInsertAdapter(HistoryDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // nullif turns a uid of 0 into NULL and passes other values through, e.g. 0 becomes NULL
        // and 7 stays 7; OR ABORT makes a constraint clash fail this statement and undo its
        // changes.
        return "INSERT OR ABORT INTO `data` (`mime`,`mediaStoreId`,`uri`,`text`,`timestamp`,`success`,`uid`) VALUES (?,?,?,?,?,?,nullif(?, 0))";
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
        stmt.bindLong(7, val.uid);
    }
}
