/*
 * Token that ConflatedState stores in place of null; its getter turns it back into null.
 */
package tb

import kotlinx.coroutines.internal.r_2

object NullSentinel {
    @JvmField
    val NULL_TOKEN= r_2 ("NULL")
}
