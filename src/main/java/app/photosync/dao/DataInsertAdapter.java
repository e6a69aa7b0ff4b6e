package app.photosync.dao;

import com.lge.photosync.database.HistoryDatabase;

/**
 * Builds the insert for one MediaFileInfo into the `data` table.
 */
public final class DataInsertAdapter extends g1.e_2 {
    public DataInsertAdapter(HistoryDatabase database) {
        super(database, 1);
    }

    @Override
    public final String c() {
        // nullif turns a uid of 0 into NULL; any other uid is inserted as given, and a constraint
        // clash aborts the statement.
        return "INSERT OR ABORT INTO `data` (`mime`,`mediaStoreId`,`uri`,`text`,`timestamp`,`success`,`uid`) VALUES (?,?,?,?,?,?,nullif(?, 0))";
    }

    @Override
    public final void e(l1.f_2 stmt, Object obj) {
        MediaFileInfo val = (MediaFileInfo) obj;
        // The `name` field is what fills the `mime` column.
        if (val.name == null) {
            stmt.G(1);
        } else {
            stmt.i(1, val.name);
        }
        if (val.mediaStoreId == null) {
            stmt.G(2);
        } else {
            stmt.t(2, val.mediaStoreId);
        }
        if (val.uri == null) {
            stmt.G(3);
        } else {
            stmt.i(3, val.uri);
        }
        if (val.text == null) {
            stmt.G(4);
        } else {
            stmt.i(4, val.text);
        }
        stmt.t(5, val.timestamp);
        // success is stored as 1 or 0; readers treat any non-zero value as true.
        stmt.t(6, val.success ? 1L : 0L);
        stmt.t(7, val.uid);
    }
}
