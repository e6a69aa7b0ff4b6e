package app.photosync.dao;

import com.lge.photosync.database.HistoryDatabase;

/**
 * Deletes the `data` row whose uid matches the object's uid.
 */
public final class DataDeleteAdapter extends g1.e_2 {
    public DataDeleteAdapter(HistoryDatabase database) {
        super(database, 0);
    }

    @Override
    public final String c() {
        return "DELETE FROM `data` WHERE `uid` = ?";
    }

    @Override
    public final void e(l1.f_2 stmt, Object obj) {
        stmt.t(1, ((MediaFileInfo) obj).uid);
    }
}
