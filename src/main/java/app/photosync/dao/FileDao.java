/*
 * Reads and writes rows of the files table as ImageFile objects. Both finders follow the same
 * path: take a pooled query, bind the arguments, run it, map each row's columns by name into an
 * ImageFile, then close the cursor and hand the query back to the pool in a finally block. Inserts
 * go through one insertion adapter inside a single transaction. The database and adapter are set
 * in the constructor and shared by all calls.
 */
package app.photosync.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.lge.photosync.database.ImageFileDatabase;

import java.util.ArrayList;

public final class FileDao implements ImageFileDao {
    /**
     * Database every query and transaction runs against; set once in the constructor.
     */
    public final RoomDatabase __db;
    /**
     * Builds and binds the insert statement for files; only insert uses it.
     */
    public final FileInsertAdapter __insertionAdapterOfImageFile;

    public FileDao(ImageFileDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfImageFile = new FileInsertAdapter(database);
        new FileDeleteAdapter(database);
        new FileUpdateAdapter(database);
        new FileDeleteQuery(database);
    }

    @Override
    public final ArrayList<ImageFile> findByPcUuid(String pcuuid) {
        // The second argument is the count of placeholders the pooled query must hold; it has to
        // match the one ? in the SQL.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM files WHERE pcUuid = ?", 1);
        // A null pcuuid binds NULL, and since = NULL is never true in SQL the result is then an
        // empty list.
        if (pcuuid == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, pcuuid);
        }
        // Room rejects this blocking call when it is made from within a suspending transaction.
        __db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop, and a missing column
            // throws instead of reading the wrong field.
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfMediaStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaStoreId");
            final int _cursorIndexOfPcUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "pcUuid");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            // The row count sizes the list up front; zero rows yield an empty list, never null.
            final ArrayList<ImageFile> _result = new ArrayList<ImageFile>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ImageFile _item;
                final String _tmpName;
                // Each nullable column is tested with isNull first so SQL NULL becomes a Java null
                // rather than a default value.
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final String _tmpUri;
                if (_cursor.isNull(_cursorIndexOfUri)) {
                    _tmpUri = null;
                } else {
                    _tmpUri = _cursor.getString(_cursorIndexOfUri);
                }
                final String _tmpPath;
                if (_cursor.isNull(_cursorIndexOfPath)) {
                    _tmpPath = null;
                } else {
                    _tmpPath = _cursor.getString(_cursorIndexOfPath);
                }
                // size is a primitive long, so unlike the other fields it has no null check.
                final long _tmpSize;
                _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                final Long _tmpMediaStoreId;
                if (_cursor.isNull(_cursorIndexOfMediaStoreId)) {
                    _tmpMediaStoreId = null;
                } else {
                    _tmpMediaStoreId = _cursor.getLong(_cursorIndexOfMediaStoreId);
                }
                final String _tmpPcUuid;
                if (_cursor.isNull(_cursorIndexOfPcUuid)) {
                    _tmpPcUuid = null;
                } else {
                    _tmpPcUuid = _cursor.getString(_cursorIndexOfPcUuid);
                }
                final Long _tmpModifiedDate;
                if (_cursor.isNull(_cursorIndexOfDate)) {
                    _tmpModifiedDate = null;
                } else {
                    _tmpModifiedDate = _cursor.getLong(_cursorIndexOfDate);
                }
                // uid is not a constructor argument, so it is set on the object right after it is
                // built.
                _item = new ImageFile(_tmpName,_tmpUri,_tmpPath,_tmpSize,_tmpMediaStoreId,_tmpPcUuid,_tmpModifiedDate);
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
    public final ImageFile findByUriAndPcUuid(String uri, String pcUuid) {
        // The first argument, named uri, is compared with the path column, not the uri column.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM files WHERE path = ? AND pcUuid = ?", 2);
        if (uri == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, uri);
        }
        if (pcUuid == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, pcUuid);
        }
        __db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfMediaStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaStoreId");
            final int _cursorIndexOfPcUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "pcUuid");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final ImageFile _result;
            // Only the first matching row is mapped; any further rows are ignored, and no row at
            // all gives null.
            if (_cursor.moveToFirst()) {
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final String _tmpUri;
                if (_cursor.isNull(_cursorIndexOfUri)) {
                    _tmpUri = null;
                } else {
                    _tmpUri = _cursor.getString(_cursorIndexOfUri);
                }
                final String _tmpPath;
                if (_cursor.isNull(_cursorIndexOfPath)) {
                    _tmpPath = null;
                } else {
                    _tmpPath = _cursor.getString(_cursorIndexOfPath);
                }
                final long _tmpSize;
                _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                final Long _tmpMediaStoreId;
                if (_cursor.isNull(_cursorIndexOfMediaStoreId)) {
                    _tmpMediaStoreId = null;
                } else {
                    _tmpMediaStoreId = _cursor.getLong(_cursorIndexOfMediaStoreId);
                }
                final String _tmpPcUuid;
                if (_cursor.isNull(_cursorIndexOfPcUuid)) {
                    _tmpPcUuid = null;
                } else {
                    _tmpPcUuid = _cursor.getString(_cursorIndexOfPcUuid);
                }
                final Long _tmpModifiedDate;
                if (_cursor.isNull(_cursorIndexOfDate)) {
                    _tmpModifiedDate = null;
                } else {
                    _tmpModifiedDate = _cursor.getLong(_cursorIndexOfDate);
                }
                _result = new ImageFile(_tmpName,_tmpUri,_tmpPath,_tmpSize,_tmpMediaStoreId,_tmpPcUuid,_tmpModifiedDate);
                _result.uid = _cursor.getInt(_cursorIndexOfUid);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final void insert(ImageFile... objects) {
        __db.assertNotSuspendingTransaction();
        // All given objects are inserted in one transaction: if any insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back the whole batch, e.g.
        // a clash on the third of five undoes the first two as well.
        __db.beginTransaction();
        try {
            __insertionAdapterOfImageFile.insert(objects);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
