package com.lge.photosync.ui.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/** Provides the ViewModelStore for the fragment's ViewModels. */
class ViewModelStoreProvider2(
    private val lazy: Lazy<*>,
) : () -> ViewModelStore {
    /**
     * The owner is resolved again on every call, then its store returned.
     */
    override fun invoke(): ViewModelStore = (lazy.value as ViewModelStoreOwner).viewModelStore
}
