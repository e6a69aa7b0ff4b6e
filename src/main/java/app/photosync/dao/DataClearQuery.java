/*
 * Supplies the SQL for a shared statement that deletes every row of the data table, with no
 * parameters to bind.
 */
package app.photosync.dao;

import app.db.SharedStatement;
import com.lge.photosync.database.HistoryDatabase;

public final class DataClearQuery extends SharedStatement {
    public DataClearQuery(HistoryDatabase database) {
        super(database);
    }

    @Override
    public final String getQuery() {
        return "DELETE FROM data";
    }
}
