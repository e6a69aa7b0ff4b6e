/*
 * Holds the log tag for the constraints tracker, with the library's standard prefix.
 */
package work.constraints

import androidx.work.Logger

object WorkConstraintsTrackerLog {
    @JvmField
    val TAG: String = Logger.tagWithPrefix("WorkConstraintsTracker")
}
