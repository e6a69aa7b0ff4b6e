package app.photosync.dao;

import com.lge.photosync.database.HistoryDatabase;

/**
 * Removes every row of `data`, with no condition.
 */
public final class DataClearQuery extends g1.w_2 {
    public DataClearQuery(HistoryDatabase database) {
        super(database);
    }

    @Override
    public final String c() {
        return "DELETE FROM data";
    }
}
