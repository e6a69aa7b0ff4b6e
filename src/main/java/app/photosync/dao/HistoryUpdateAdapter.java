package app.photosync.dao;

import com.lge.photosync.database.HistoryDatabase;

/**
 * Rewrites history rows matched by timestamp.
 */
public final class HistoryUpdateAdapter extends g1.e_2 {
    public HistoryUpdateAdapter(HistoryDatabase database) {
        super(database, 0);
    }

    @Override
    public final String c() {
        return "UPDATE OR ABORT `history` SET `timestamp` = ?,`status` = ?,`type` = ?,`pcUuid` = ? WHERE `timestamp` = ?";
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
        // Parameter 5 repeats the timestamp as the WHERE key; every row with that timestamp gets
        // the same values.
        stmt.t(5, val.timestamp);
    }
}
