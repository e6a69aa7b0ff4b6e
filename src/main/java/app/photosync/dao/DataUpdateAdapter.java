package app.photosync.dao;

import com.lge.photosync.database.HistoryDatabase;

/**
 * Rewrites all columns of the `data` row matched by uid.
 */
public final class DataUpdateAdapter extends g1.e_2 {
    public DataUpdateAdapter(HistoryDatabase database) {
        super(database, 0);
    }

    @Override
    public final String c() {
        return "UPDATE OR ABORT `data` SET `mime` = ?,`mediaStoreId` = ?,`uri` = ?,`text` = ?,`timestamp` = ?,`success` = ?,`uid` = ? WHERE `uid` = ?";
    }

    @Override
    public final void e(l1.f_2 stmt, Object obj) {
        MediaFileInfo val = (MediaFileInfo) obj;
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
        stmt.t(6, val.success ? 1L : 0L);
        // uid is bound both as the new value and as the WHERE key, so the row keeps its uid. If no
        // row has that uid, nothing is changed.
        stmt.t(7, val.uid);
        stmt.t(8, val.uid);
    }
}
