/*
 * Reads lazy.value only when invoked, so the owner is resolved no earlier than the first request;
 * a value that is not a ViewModelStoreOwner throws ClassCastException.
 */
package com.lge.photosync.ui.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/** Supplies creation extras for ViewModel creation. */
class CreationExtrasProvider2(
    private val lazy: Lazy<*>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val owner = lazy.value as ViewModelStoreOwner
        val hasExtras = owner as? HasDefaultViewModelProviderFactory
        return hasExtras?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
