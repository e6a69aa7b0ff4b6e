/*
 * Adapts a FragmentProvider into a ViewModelStoreOwner supplier by returning the fragment it
 * provides.
 */
package com.lge.photosync.ui.fragment

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelOwnerProvider(private val provider: FragmentProvider) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = provider.invoke()
}
