package app.fragment.strictmode

import androidx.fragment.app.Fragment

/**
 * Base for strict-mode violations; keeps the offending fragment for whoever handles the exception.
 */
abstract class FragmentException(
    fragment: Fragment,
    message: String?
) : RuntimeException(message) {
    val fragment: Fragment = fragment
}
