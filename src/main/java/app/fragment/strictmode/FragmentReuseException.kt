package app.fragment.strictmode

import androidx.fragment.app.Fragment

/**
 * The message names both the fragment and the ID it held before.
 */
class FragmentReuseException(fragment: Fragment, previousFragmentId: String) :
    FragmentException(
        fragment,
        "Attempting to reuse fragment $fragment with previous ID $previousFragmentId",
    )
