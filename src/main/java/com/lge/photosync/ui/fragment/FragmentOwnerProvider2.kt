/*
 * Returns the wrapped fragment unchanged on every call, with no lookup or other work.
 */
package com.lge.photosync.ui.fragment

import androidx.fragment.app.Fragment

/** Provides fragment as ViewModelStoreOwner. */
class FragmentOwnerProvider2(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
