package com.lge.photosync.ui.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import extras.ViewModelExtras
import viewmodels.FragmentViewModels

/** Supplies creation extras for ViewModel creation. */
class CreationExtrasProvider2(
    private val lazy: Lazy<*>,
) : () -> ViewModelExtras {
    override fun invoke(): ViewModelExtras {
        val owner = FragmentViewModels.ownerOf(lazy)
        val hasExtras = owner as? HasDefaultViewModelProviderFactory
        // If the owner has no default factory, Empty is returned, so callers need no null check.
        return hasExtras?.c() ?: ViewModelExtras.Empty
    }
}
