/*
 * Holds one shared zero-length array of Continuation<Unit> for callers.
 */
package tb

import kotlin.Unit
import kotlin.coroutines.Continuation

object  EmptyContinuations{
    @JvmField
    val EMPTY_ARRAY = arrayOfNulls<Continuation<Unit>>(0)

}
