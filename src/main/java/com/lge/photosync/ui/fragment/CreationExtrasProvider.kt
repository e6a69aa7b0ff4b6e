/*
 * Resolves the lazy owner on each call and returns its default ViewModel creation extras, or
 * CreationExtras.Empty when the owner has no default factory.
 */
package com.lge.photosync.ui.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val lazy: Lazy<*>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val owner = lazy.value as ViewModelStoreOwner
        val hasExtras = owner as? HasDefaultViewModelProviderFactory
        return hasExtras?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
