/*
 * Returns the same fragment it was constructed with on every call.
 */
package com.lge.photosync.ui.fragment

import androidx.fragment.app.Fragment

class FragmentOwnerProvider(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
