package app.photosync.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Maps history rows to HistoryWithData, pairing each entry with its `data` list keyed by
 * timestamp.
 */
public final class HistoryQueryCallable implements Callable {
    public final HistoryLiveQueryImpl owner;
    public final g1.s_2 statement;

    public HistoryQueryCallable(HistoryLiveQueryImpl ownerImpl, g1.s_2 statement) {
        this.owner = ownerImpl;
        this.statement = statement;
    }

    @Override
    public final Object call() {
        final m.e_2<ArrayList<MediaFileInfo>> tmpDataCollection;
        g1.q_2 database = owner.database;
        database.c();
        try {
            Cursor _cursor = i1.b_2.b(database, this.statement, true);
            try {
                int _cursorIndexOfTimestamp = i1.a_2.b(_cursor, "timestamp");
                int _cursorIndexOfStatus = i1.a_2.b(_cursor, "status");
                int _cursorIndexOfType = i1.a_2.b(_cursor, "type");
                int _cursorIndexOfPcUuid = i1.a_2.b(_cursor, "pcUuid");
                tmpDataCollection = new m.e_2<>();
                // First pass: e is called only when d gives null for a timestamp, so rows sharing
                // a timestamp share one list.
                while (_cursor.moveToNext()) {
                    long _tmpKey = _cursor.getLong(_cursorIndexOfTimestamp);
                    if ((ArrayList) tmpDataCollection.d(_tmpKey, null) == null) {
                        tmpDataCollection.e(_tmpKey, new ArrayList<>());
                    }
                }
                // Rewinds to before the first row so the second loop's moveToNext starts at row
                // one.
                _cursor.moveToPosition(-1);
                // The collection is handed over after all keys exist and before any result is
                // built.
                owner.loadDataRelation(tmpDataCollection);
                ArrayList<HistoryWithData> _result = new ArrayList<>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    long _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                    int _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                    int _tmpType = _cursor.getInt(_cursorIndexOfType);
                    String _tmpPcUuid = _cursor.isNull(_cursorIndexOfPcUuid) ? null : _cursor.getString(_cursorIndexOfPcUuid);
                    HistoryEntry _tmpHistory = new HistoryEntry(_tmpTimestamp, _tmpPcUuid, _tmpStatus, _tmpType);
                    ArrayList _tmpDataList = (ArrayList) tmpDataCollection.d(_cursor.getLong(_cursorIndexOfTimestamp), null);
                    // A missing list falls back to an empty one, so every HistoryWithData gets a
                    // non-null list.
                    if (_tmpDataList == null) {
                        _tmpDataList = new ArrayList<>();
                    }
                    _result.add(new HistoryWithData(_tmpHistory, _tmpDataList));
                }
                // Reached only after every row is mapped; j() runs even if mapping throws.
                database.n();
                return _result;
            } finally {
                _cursor.close();
            }
        } finally {
            database.j();
        }
    }

    /**
     * The statement is kept across calls, so z() runs only once this object is finalized.
     */
    @Override
    public final void finalize() {
        this.statement.z();
    }
}
