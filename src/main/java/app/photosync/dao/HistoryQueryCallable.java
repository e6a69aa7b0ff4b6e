/*
 * Runs a history query and joins each history row with a list of data items keyed by its
 * timestamp, all inside one transaction so both reads see the same state. The first pass over the
 * cursor gathers the distinct timestamps as keys, the owner's loadDataRelation is handed that map,
 * and the second pass builds one HistoryWithData per row using the list stored under its
 * timestamp.
 */
package app.photosync.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class HistoryQueryCallable implements Callable {
    /**
     * Source of the database and of the relation loader used in call.
     */
    public final HistoryLiveQueryImpl owner;
    public final RoomSQLiteQuery statement;

    public HistoryQueryCallable(HistoryLiveQueryImpl ownerImpl, RoomSQLiteQuery statement) {
        this.owner = ownerImpl;
        this.statement = statement;
    }

    @Override
    public final Object call() {
        final LongSparseArray<ArrayList<MediaFileInfo>> tmpDataCollection;
        RoomDatabase database = owner.__db;
        database.beginTransaction();
        try {
            Cursor _cursor = DBUtil.query(database, this.statement, true, null);
            try {
                int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                int _cursorIndexOfPcUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "pcUuid");
                tmpDataCollection = new LongSparseArray<>();
                // First pass: put is called only when get gives null for a timestamp, so rows sharing
                // a timestamp share one list.
                while (_cursor.moveToNext()) {
                    long _tmpKey = _cursor.getLong(_cursorIndexOfTimestamp);
                    if ((ArrayList) tmpDataCollection.get(_tmpKey, null) == null) {
                        tmpDataCollection.put(_tmpKey, new ArrayList<>());
                    }
                }
                // Rewinds to before the first row so the second loop's first moveToNext lands on
                // row one again.
                _cursor.moveToPosition(-1);
                owner.loadDataRelation(tmpDataCollection);
                // Result size equals the cursor's row count, one entry per history row even when
                // timestamps repeat, e.g. timestamps 100, 100, 200 give three entries, the two for
                // 100 holding the same list.
                ArrayList<HistoryWithData> _result = new ArrayList<>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    long _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                    int _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                    int _tmpType = _cursor.getInt(_cursorIndexOfType);
                    String _tmpPcUuid = _cursor.isNull(_cursorIndexOfPcUuid) ? null : _cursor.getString(_cursorIndexOfPcUuid);
                    HistoryEntry _tmpHistory = new HistoryEntry(_tmpTimestamp, _tmpPcUuid, _tmpStatus, _tmpType);
                    // A timestamp missing from the map falls back to a fresh empty list, so every
                    // entry gets a non-null list.
                    ArrayList _tmpDataList = (ArrayList) tmpDataCollection.get(_cursor.getLong(_cursorIndexOfTimestamp), null);
                    if (_tmpDataList == null) {
                        _tmpDataList = new ArrayList<>();
                    }
                    _result.add(new HistoryWithData(_tmpHistory, _tmpDataList));
                }
                // Reached only after every row is mapped; endTransaction() runs even if mapping throws.
                database.setTransactionSuccessful();
                // The result is the ArrayList of HistoryWithData, returned as a plain Object to
                // match the raw Callable.
                return _result;
            } finally {
                _cursor.close();
            }
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The statement is kept across calls, so release() runs only once this object is finalized.
     */
    @Override
    public final void finalize() {
        this.statement.release();
    }
}
