package app.fragment.strictmode

import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * The container may be null; the message then shows it as null.
 */
class FragmentContainerException(
    fragment: Fragment,
    container: ViewGroup?
) : FragmentException(
    fragment,
    "Attempting to use <fragment> tag to add fragment $fragment to container $container"
)
