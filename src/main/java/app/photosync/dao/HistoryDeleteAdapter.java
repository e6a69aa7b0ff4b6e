package app.photosync.dao;

import com.lge.photosync.database.HistoryDatabase;

/**
 * Deletes history rows by timestamp; every row sharing that timestamp is removed.
 */
public final class HistoryDeleteAdapter extends g1.e_2 {
    public HistoryDeleteAdapter(HistoryDatabase database) {
        super(database, 0);
    }

    @Override
    public final String c() {
        return "DELETE FROM `history` WHERE `timestamp` = ?";
    }

    @Override
    public final void e(l1.f_2 stmt, Object obj) {
        stmt.t(1, ((HistoryEntry) obj).timestamp);
    }
}
