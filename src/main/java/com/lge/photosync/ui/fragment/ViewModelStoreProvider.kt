/*
 * Resolves the lazy value on each call, casts it to ViewModelStoreOwner and returns that owner's
 * ViewModelStore.
 */
package com.lge.photosync.ui.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(
    private val lazy: Lazy<*>,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = (lazy.value as ViewModelStoreOwner).viewModelStore
}
