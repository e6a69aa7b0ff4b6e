package app.photosync.dao;

import com.lge.photosync.database.ImageFileDatabase;

/**
 * Deletes the `files` row whose uid matches the object's uid.
 */
public final class FileDeleteAdapter extends g1.e_2 {
    public FileDeleteAdapter(ImageFileDatabase database) {
        super(database, 0);
    }

    @Override
    public final String c() {
        return "DELETE FROM `files` WHERE `uid` = ?";
    }

    @Override
    public final void e(l1.f_2 stmt, Object obj) {
        stmt.t(1, ((ImageFile) obj).uid);
    }
}
