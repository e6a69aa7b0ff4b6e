package app.photosync.dao;

import com.lge.photosync.database.ImageFileDatabase;

/**
 * Builds the insert for one ImageFile into the `files` table.
 */
public final class FileInsertAdapter extends g1.e_2 {
    public FileInsertAdapter(ImageFileDatabase database) {
        super(database, 1);
    }

    @Override
    public final String c() {
        // nullif turns a uid of 0 into NULL; any other uid is inserted as given, and a constraint
        // clash aborts the statement.
        return "INSERT OR ABORT INTO `files` (`name`,`uri`,`path`,`size`,`mediaStoreId`,`pcUuid`,`date`,`uid`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
    }

    @Override
    public final void e(l1.f_2 stmt, Object obj) {
        ImageFile val = (ImageFile) obj;
        if (val.name == null) {
            stmt.G(1);
        } else {
            stmt.i(1, val.name);
        }
        if (val.uri == null) {
            stmt.G(2);
        } else {
            stmt.i(2, val.uri);
        }
        if (val.path == null) {
            stmt.G(3);
        } else {
            stmt.i(3, val.path);
        }
        stmt.t(4, val.size);
        if (val.mediaStoreId == null) {
            stmt.G(5);
        } else {
            stmt.t(5, val.mediaStoreId);
        }
        if (val.pcUuid == null) {
            stmt.G(6);
        } else {
            stmt.i(6, val.pcUuid);
        }
        if (val.modifiedDate == null) {
            stmt.G(7);
        } else {
            stmt.t(7, val.modifiedDate);
        }
        // A uid of 0 becomes NULL here through the nullif in the SQL.
        stmt.t(8, val.uid);
    }
}
