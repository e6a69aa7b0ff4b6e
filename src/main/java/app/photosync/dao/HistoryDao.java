/*
 * Reads and writes MediaFileInfo rows of the data table. queryFiles binds a timestamp, runs the
 * query and maps each row into an object, closing the cursor and handing the query back to the
 * pool in a finally block; saveAll inserts through one adapter inside a single transaction. The
 * database and adapter are fixed in the constructor and shared by both methods.
 */
package app.photosync.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.lge.photosync.database.HistoryDatabase;

import java.util.ArrayList;

public final class HistoryDao implements MediaFileDao {
    /**
     * Database both methods run against; set once in the constructor.
     */
    public final RoomDatabase __db;
    public final DataInsertAdapter __insertionAdapterOfMediaFileInfo;

    public HistoryDao(HistoryDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfMediaFileInfo = new DataInsertAdapter(database);
        new DataDeleteAdapter(database);
        new DataUpdateAdapter(database);
        new DataDeleteByUidQuery(database);
        new DataClearQuery(database);
    }

    @Override
    public final ArrayList<MediaFileInfo> queryFiles(long timestamp) {
        // Only rows whose timestamp equals the argument exactly are returned; none gives an empty
        // list.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM data where timestamp = ?", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, timestamp);
        __db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // The mime column's index is kept as the name index, and its value becomes the first
            // constructor argument.
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "mime");
            final int _cursorIndexOfMediaStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaStoreId");
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "success");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final ArrayList<MediaFileInfo> _result = new ArrayList<MediaFileInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final MediaFileInfo _item;
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final Long _tmpMediaStoreId;
                if (_cursor.isNull(_cursorIndexOfMediaStoreId)) {
                    _tmpMediaStoreId = null;
                } else {
                    _tmpMediaStoreId = _cursor.getLong(_cursorIndexOfMediaStoreId);
                }
                final String _tmpUri;
                if (_cursor.isNull(_cursorIndexOfUri)) {
                    _tmpUri = null;
                } else {
                    _tmpUri = _cursor.getString(_cursorIndexOfUri);
                }
                final String _tmpText;
                if (_cursor.isNull(_cursorIndexOfText)) {
                    _tmpText = null;
                } else {
                    _tmpText = _cursor.getString(_cursorIndexOfText);
                }
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                final boolean _tmpSuccess;
                final int _tmp;
                // success is stored as an integer and any non-zero value reads as true, e.g. 1 or
                // 2 both give true and 0 gives false.
                _tmp = _cursor.getInt(_cursorIndexOfSuccess);
                _tmpSuccess = _tmp != 0;
                _item = new MediaFileInfo(_tmpName,_tmpMediaStoreId,_tmpUri,_tmpText,_tmpTimestamp,_tmpSuccess);
                // uid is not taken by the constructor, so it is set afterwards from its own
                // column.
                _item.uid = _cursor.getInt(_cursorIndexOfUid);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final void saveAll(MediaFileInfo... items) {
        // All items are inserted in one transaction; if any insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the whole batch back. An
        // empty call commits nothing.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfMediaFileInfo.insert(items);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
