package work.db

import androidx.work.Logger

object DatabasePathHelper {
    private val TAG = Logger.tagWithPrefix("WrkDbPathHelper")
    /**
     * SQLite keeps these side files beside a database, naming each by appending a suffix to the
     * database path.
     */
    private val DB_SUFFIXES = arrayOf(
        "-journal",  // a SQLite database journal
        "-shm",  // a SQLite shared-memory file
        "-wal" // a SQLite write-ahead logging file
    )
}
