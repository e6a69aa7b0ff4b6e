/*
 * Rewrites all columns of the history row matched by the entry's timestamp, taking new values from
 * the same HistoryEntry.
 */
package app.photosync.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.lge.photosync.database.HistoryDatabase;

public final class HistoryUpdateAdapter extends EntityDeletionOrUpdateAdapter<HistoryEntry> {
    public HistoryUpdateAdapter(HistoryDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `history` SET `timestamp` = ?,`status` = ?,`type` = ?,`pcUuid` = ? WHERE `timestamp` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, HistoryEntry val) {
        stmt.bindLong(1, val.timestamp);
        stmt.bindLong(2, val.status);
        stmt.bindLong(3, val.type);
        if (val.pcUuid == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, val.pcUuid);
        }
        // The timestamp is bound twice, once as the new value and once in WHERE, so the key column
        // keeps its value.
        stmt.bindLong(5, val.timestamp);
    }
}
