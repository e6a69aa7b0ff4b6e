/*
 * Supplies SQL that deletes every history row whose pcUuid equals the value bound at position 1.
 */
package app.photosync.dao;

import app.db.SharedStatement;
import com.lge.photosync.database.HistoryDatabase;

public final class HistoryDeleteByPcUuidQuery extends SharedStatement {
    public HistoryDeleteByPcUuidQuery(HistoryDatabase database) {
        super(database);
    }

    @Override
    public final String getQuery() {
        return "DELETE FROM history WHERE pcUuid = ?";
    }
}
