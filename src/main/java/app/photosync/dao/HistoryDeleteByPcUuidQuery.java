package app.photosync.dao;

import com.lge.photosync.database.HistoryDatabase;

/**
 * Deletes history rows by pcUuid; rows whose pcUuid is NULL never match `=`.
 */
public final class HistoryDeleteByPcUuidQuery extends g1.w_2 {
    public HistoryDeleteByPcUuidQuery(HistoryDatabase database) {
        super(database);
    }

    @Override
    public final String c() {
        return "DELETE FROM history WHERE pcUuid = ?";
    }
}
