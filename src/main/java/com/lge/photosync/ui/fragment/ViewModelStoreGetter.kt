/*
 * Supplies the owner's ViewModelStore, resolving the lazy owner only when this is invoked rather
 * than at construction.
 */
package com.lge.photosync.ui.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreGetter<T>(private val owner: Lazy<T>) : () -> ViewModelStore
        where T : ViewModelStoreOwner {
    override fun invoke(): ViewModelStore = owner.value.viewModelStore
}
