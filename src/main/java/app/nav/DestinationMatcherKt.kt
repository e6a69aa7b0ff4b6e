package app.nav

import b1.t
import b1.u_2

/**
 * Walks from this destination via t.c until null; true if any p matches.
 */
fun u_2.hasDestination(destinationId: Int): Boolean {
    for (dest in generateSequence(this, t.c)) {
        if (dest.p == destinationId) return true
    }
    return false
}
