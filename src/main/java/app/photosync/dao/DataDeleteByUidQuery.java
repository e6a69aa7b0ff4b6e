package app.photosync.dao;

import com.lge.photosync.database.HistoryDatabase;

/**
 * Deletes `data` rows by a single uid parameter.
 */
public final class DataDeleteByUidQuery extends g1.w_2 {
    public DataDeleteByUidQuery(HistoryDatabase database) {
        super(database);
    }

    @Override
    public final String c() {
        return "DELETE FROM data WHERE uid = ?";
    }
}
