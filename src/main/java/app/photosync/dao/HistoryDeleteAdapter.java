/*
 * Deletes history rows per HistoryEntry, matched only by timestamp.
 */
package app.photosync.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.lge.photosync.database.HistoryDatabase;

public final class HistoryDeleteAdapter extends EntityDeletionOrUpdateAdapter<HistoryEntry> {
    public HistoryDeleteAdapter(HistoryDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `history` WHERE `timestamp` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, HistoryEntry obj) {
        // Every history row whose timestamp equals this one is removed; the entry's other fields
        // are ignored.
        stmt.bindLong(1, obj.timestamp);
    }
}
