/*
 * Maps an ImageFile onto one insert into the files table, binding its eight fields to the
 * placeholders in the column order the SQL lists.
 */
package app.photosync.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.lge.photosync.database.ImageFileDatabase;

public final class FileInsertAdapter extends EntityInsertionAdapter<ImageFile> {
    public FileInsertAdapter(ImageFileDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // nullif stores a uid of 0 as NULL and any other uid as given, e.g. 0 becomes NULL and 12
        // stays 12; OR ABORT fails and undoes this statement on a constraint clash.
        return "INSERT OR ABORT INTO `files` (`name`,`uri`,`path`,`size`,`mediaStoreId`,`pcUuid`,`date`,`uid`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, ImageFile val) {
        if (val.name == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, val.name);
        }
        if (val.uri == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, val.uri);
        }
        if (val.path == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, val.path);
        }
        // size is primitive and always bound as a number; each nullable field binds NULL when it
        // is null.
        stmt.bindLong(4, val.size);
        if (val.mediaStoreId == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindLong(5, val.mediaStoreId);
        }
        if (val.pcUuid == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, val.pcUuid);
        }
        if (val.modifiedDate == null) {
            stmt.bindNull(7);
        } else {
            stmt.bindLong(7, val.modifiedDate);
        }
        stmt.bindLong(8, val.uid);
    }
}
