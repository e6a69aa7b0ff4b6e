package app.photosync.dao;

import com.lge.photosync.database.HistoryDatabase;

/**
 * Builds the insert for one HistoryEntry; there is no uid column.
 */
public final class HistoryInsertAdapter extends g1.e_2 {
    public HistoryInsertAdapter(HistoryDatabase database) {
        super(database, 1);
    }

    @Override
    public final String c() {
        // All four values come from the entry; only pcUuid may be NULL.
        return "INSERT OR ABORT INTO `history` (`timestamp`,`status`,`type`,`pcUuid`) VALUES (?,?,?,?)";
    }

    @Override
    public final void e(l1.f_2 stmt, Object obj) {
        HistoryEntry val = (HistoryEntry) obj;
        stmt.t(1, val.timestamp);
        stmt.t(2, val.status);
        stmt.t(3, val.type);
        if (val.pcUuid == null) {
            stmt.G(4);
        } else {
            stmt.i(4, val.pcUuid);
        }
    }
}
