package com.lge.photosync.ui.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import viewmodels.FragmentViewModels

class DefaultFactoryProvider(
    private val fragment: Fragment,
    private val lazy: Lazy<*>
) :
    () -> ViewModelProvider.Factory {
    /**
     * Uses the owner's default factory first and falls back to the fragment's own when the owner
     * offers none.
     */
    override fun invoke(): ViewModelProvider.Factory {
        val owner = FragmentViewModels.ownerOf(lazy)
        val hasDefault = owner as? HasDefaultViewModelProviderFactory
        return hasDefault?.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
    }
}
