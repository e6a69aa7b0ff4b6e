/*
 * Supplies the SQL for a shared statement that removes every row of the history table, binding
 * nothing.
 */
package app.photosync.dao;

import app.db.SharedStatement;
import com.lge.photosync.database.HistoryDatabase;

public final class HistoryClearQuery extends SharedStatement {
    public HistoryClearQuery(HistoryDatabase database) {
        super(database);
    }

    @Override
    public final String getQuery() {
        return "DELETE FROM history";
    }
}
