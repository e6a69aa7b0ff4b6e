package com.lge.photosync.ui.fragment

import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.i_2
import viewmodels.FragmentViewModels

internal class CreationExtrasGetter<T>(private val owner: Lazy<T>) : () -> y0.a_2
where T : ViewModelStoreOwner {
    override fun invoke(): y0.a_2 {
        val storeOwner = FragmentViewModels.resolveOwner(owner)
        // An owner that is not an i_2 falls back to y0.a_2.a_3.b.
        return (storeOwner as? i_2)?.c() ?: y0.a_2.a_3.b
    }
}
