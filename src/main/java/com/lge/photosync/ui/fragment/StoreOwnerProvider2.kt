package com.lge.photosync.ui.fragment

import androidx.lifecycle.ViewModelStoreOwner

/** Provides the owner for ViewModel store. */
class StoreOwnerProvider2(
    private val ownerProvider: FragmentOwnerProvider2,
) : () -> ViewModelStoreOwner {
    /**
     * Delegates to FragmentOwnerProvider2, so the owner is that wrapped fragment.
     */
    override fun invoke(): ViewModelStoreOwner = ownerProvider()
}
