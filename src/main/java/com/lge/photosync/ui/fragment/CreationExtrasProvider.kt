package com.lge.photosync.ui.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import extras.ViewModelExtras
import viewmodels.FragmentViewModels

class CreationExtrasProvider(
    private val lazy: Lazy<*>,
) : () -> ViewModelExtras {
    override fun invoke(): ViewModelExtras {
        val owner = FragmentViewModels.ownerOf(lazy)
        val hasExtras = owner as? HasDefaultViewModelProviderFactory
        // An owner without a default factory yields empty extras, never null.
        return hasExtras?.c() ?: ViewModelExtras.Empty
    }
}
