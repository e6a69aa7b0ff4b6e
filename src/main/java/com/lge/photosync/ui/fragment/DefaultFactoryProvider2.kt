/*
 * Picks a ViewModel factory at call time: the lazy owner is resolved and cast to
 * ViewModelStoreOwner, its default factory is used if it implements
 * HasDefaultViewModelProviderFactory, and the fragment's default factory is the fallback.
 */
package com.lge.photosync.ui.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/** Provides ViewModel factories for fragment and lazy delegates. */
class DefaultFactoryProvider2(
    private val fragment: Fragment,
    private val lazy: Lazy<*>
) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = lazy.value as ViewModelStoreOwner
        val hasDefault = owner as? HasDefaultViewModelProviderFactory
        return hasDefault?.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
    }
}
