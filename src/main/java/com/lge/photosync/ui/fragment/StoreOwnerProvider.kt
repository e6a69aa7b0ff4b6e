/*
 * Delegates to the FragmentOwnerProvider, so the store owner is always its wrapped fragment.
 */
package com.lge.photosync.ui.fragment

import androidx.lifecycle.ViewModelStoreOwner

class StoreOwnerProvider(
    private val ownerProvider: FragmentOwnerProvider,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProvider()
}
