/*
 * Wraps one fixed fragment as a no-argument function that returns it on every call.
 */
package com.lge.photosync.ui.fragment

import androidx.fragment.app.Fragment

internal class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
