package app.photosync.dao;

import com.lge.photosync.database.HistoryDatabase;

/**
 * Removes every row of `history`.
 */
public final class HistoryClearQuery extends g1.w_2 {
    public HistoryClearQuery(HistoryDatabase database) {
        super(database);
    }

    @Override
    public final String c() {
        return "DELETE FROM history";
    }
}
