/*
 * Maps a HistoryEntry onto one insert into the history table; OR ABORT fails and undoes the
 * statement on a constraint clash.
 */
package app.photosync.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.lge.photosync.database.HistoryDatabase;

public final class HistoryInsertAdapter extends EntityInsertionAdapter<HistoryEntry> {
    public HistoryInsertAdapter(HistoryDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR ABORT INTO `history` (`timestamp`,`status`,`type`,`pcUuid`) VALUES (?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, HistoryEntry val) {
        stmt.bindLong(1, val.timestamp);
        stmt.bindLong(2, val.status);
        stmt.bindLong(3, val.type);
        // pcUuid is the only nullable field; status and type are always bound as numbers.
        if (val.pcUuid == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, val.pcUuid);
        }
    }
}
