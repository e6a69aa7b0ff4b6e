package app.nav

import androidx.navigation.NavDestination

/**
 * Walks from this destination via parent until null; true if any id matches.
 */
fun NavDestination.hasDestination(destinationId: Int): Boolean {
    for (dest in generateSequence(this) { it.parent }) {
        if (dest.id == destinationId) return true
    }
    return false
}
