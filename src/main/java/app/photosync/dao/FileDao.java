package app.photosync.dao;

import android.database.Cursor;

import com.lge.photosync.database.ImageFileDatabase;

import java.util.ArrayList;

/**
 * Reads and inserts rows of the `files` table for ImageFile objects.
 */
public final class FileDao implements ImageFileDao {
    public final g1.q_2 __db;
    public final FileInsertAdapter __insertionAdapterOfImageFile;

    public FileDao(ImageFileDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfImageFile = new FileInsertAdapter(database);
        // These adapters are built with the same database but no reference to them is kept.
        new FileDeleteAdapter(database);
        new FileUpdateAdapter(database);
        new FileDeleteQuery(database);
    }

    @Override
    public final ArrayList<ImageFile> findByPcUuid(String pcuuid) {
        g1.s_2 _statement = g1.s_2.r(1, "SELECT * FROM files WHERE pcUuid = ?");
        // A null argument binds SQL NULL, and `pcUuid = NULL` matches no row, so null always gives
        // an empty list.
        if (pcuuid == null) {
            _statement.G(1);
        } else {
            _statement.i(1, pcuuid);
        }
        __db.b();
        Cursor _cursor = i1.b_2.b(__db, _statement, false);
        try {
            final int _cursorIndexOfName = i1.a_2.b(_cursor, "name");
            final int _cursorIndexOfUri = i1.a_2.b(_cursor, "uri");
            final int _cursorIndexOfPath = i1.a_2.b(_cursor, "path");
            final int _cursorIndexOfSize = i1.a_2.b(_cursor, "size");
            final int _cursorIndexOfMediaStoreId = i1.a_2.b(_cursor, "mediaStoreId");
            final int _cursorIndexOfPcUuid = i1.a_2.b(_cursor, "pcUuid");
            final int _cursorIndexOfDate = i1.a_2.b(_cursor, "date");
            final int _cursorIndexOfUid = i1.a_2.b(_cursor, "uid");
            // The cursor's row count is used only as the initial capacity.
            final ArrayList<ImageFile> _result = new ArrayList<ImageFile>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ImageFile _item;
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
                // size and uid are read with no null check, unlike the nullable columns.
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
                // uid is not a constructor argument, so it is assigned on the built object.
                _item = new ImageFile(_tmpName,_tmpUri,_tmpPath,_tmpSize,_tmpMediaStoreId,_tmpPcUuid,_tmpModifiedDate);
                _item.uid = _cursor.getInt(_cursorIndexOfUid);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.z();
        }
    }

    @Override
    public final ImageFile findByUriAndPcUuid(String uri, String pcUuid) {
        g1.s_2 _statement = g1.s_2.r(2, "SELECT * FROM files WHERE path = ? AND pcUuid = ?");
        // Null for either argument binds NULL, which `=` never matches, so the result is then
        // null.
        if (uri == null) {
            _statement.G(1);
        } else {
            _statement.i(1, uri);
        }
        if (pcUuid == null) {
            _statement.G(2);
        } else {
            _statement.i(2, pcUuid);
        }
        __db.b();
        Cursor _cursor = i1.b_2.b(__db, _statement, false);
        try {
            final int _cursorIndexOfName = i1.a_2.b(_cursor, "name");
            final int _cursorIndexOfUri = i1.a_2.b(_cursor, "uri");
            final int _cursorIndexOfPath = i1.a_2.b(_cursor, "path");
            final int _cursorIndexOfSize = i1.a_2.b(_cursor, "size");
            final int _cursorIndexOfMediaStoreId = i1.a_2.b(_cursor, "mediaStoreId");
            final int _cursorIndexOfPcUuid = i1.a_2.b(_cursor, "pcUuid");
            final int _cursorIndexOfDate = i1.a_2.b(_cursor, "date");
            final int _cursorIndexOfUid = i1.a_2.b(_cursor, "uid");
            final ImageFile _result;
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
            _statement.z();
        }
    }

    @Override
    public final void insert(ImageFile... objects) {
        __db.b();
        __db.c();
        try {
            __insertionAdapterOfImageFile.g(objects);
            __db.n();
        } finally {
            __db.j();
        }
    }
}
