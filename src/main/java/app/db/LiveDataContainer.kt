package app.db

import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import java.util.Collections
import java.util.IdentityHashMap

/**
 * Keeps a strong reference to each TrackingLiveData of a database while it is observed, since the
 * invalidation tracker holds their observers only weakly.
 */
class LiveDataContainer(@JvmField val database: RoomDatabase) {
    @JvmField
    val liveDataSet: MutableSet<LiveData<*>> = Collections.newSetFromMap(IdentityHashMap())
}
