/*
 * Holds a value that stores null as NullSentinel.NULL_TOKEN; the setter keeps version odd while an
 * update is being applied and even once it settles.
 */
package sb

import androidx.fragment.app.y_2

import tb.NullSentinel

class ConflatedState<T>(initial: Any?) : y_2(),
    MutableValue<T> {

    @Volatile
    private var _state: Any? = initial
    @JvmField
    var version: Int = 0

    override var value: T
        get() {
            val state = _state
            return if (state !== NullSentinel.NULL_TOKEN) state as T else null as T
        }
        set(newValue) {
            val newState = newValue ?: NullSentinel.NULL_TOKEN
            var curSequence = 0

            synchronized(this) {
                // A value that is equal by equals leaves both state and version unchanged.
                if (_state == newState) return
                _state = newState

                curSequence = version
                // Example: version 0 becomes 1 here and the loop makes it 2; a second set arriving
                // at 1 moves it to 3 and returns, then the first caller's loop sees 3 and ends at
                // 4.
                if (curSequence and 1 != 0) {
                    version = curSequence + 2
                    return // an update is already running and will see the new state
                }
                curSequence += 1
                version = curSequence
            }
            // Wait until no other update changed the version, then make it even again
            while (true) {
                synchronized(this) {
                    val v = version
                    if (v == curSequence) {
                        version = v + 1
                        return
                    }
                    curSequence = v
                }
            }
        }
}
