/*
 * Supplies CreationExtras for a lazily resolved ViewModelStoreOwner, using the owner's default
 * extras when it provides them.
 */
package com.lge.photosync.ui.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasGetter<T>(private val owner: Lazy<T>) : () -> CreationExtras
where T : ViewModelStoreOwner {
    override fun invoke(): CreationExtras {
        // Reading value resolves the lazy owner on the first call, not when this object is
        // constructed.
        val storeOwner = owner.value
        // An owner without a default factory falls back to CreationExtras.Empty.
        return (storeOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
