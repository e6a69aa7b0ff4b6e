/*
 * Supplies parameterized SQL that removes the data row whose uid equals the single value bound at
 * position 1.
 */
package app.photosync.dao;

import app.db.SharedStatement;
import com.lge.photosync.database.HistoryDatabase;

public final class DataDeleteByUidQuery extends SharedStatement {
    public DataDeleteByUidQuery(HistoryDatabase database) {
        super(database);
    }

    @Override
    public final String getQuery() {
        return "DELETE FROM data WHERE uid = ?";
    }
}
