/*
 * Supplies a fixed DELETE with no WHERE clause or arguments, so each run empties the files table.
 */
package app.photosync.dao;

import app.db.SharedStatement;
import com.lge.photosync.database.ImageFileDatabase;

/**
 * Removes every row of `files`.
 */
public final class FileDeleteQuery extends SharedStatement {
    public FileDeleteQuery(ImageFileDatabase database) {
        super(database);
    }

    @Override
    public final String getQuery() {
        return "DELETE FROM files";
    }
}
