package com.lge.photosync.ui.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import viewmodels.FragmentViewModels

/** Provides ViewModel factories for fragment and lazy delegates. */
class DefaultFactoryProvider2(
    private val fragment: Fragment,
    private val lazy: Lazy<*>
) :
    () -> ViewModelProvider.Factory {
    /**
     * Same lookup as DefaultFactoryProvider: the owner's factory first, otherwise the fragment's,
     * so the result is never null.
     */
    override fun invoke(): ViewModelProvider.Factory {
        val owner = FragmentViewModels.ownerOf(lazy)
        val hasDefault = owner as? HasDefaultViewModelProviderFactory
        return hasDefault?.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
    }
}
