package com.lge.photosync.ui.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import viewmodel.ValidDeviceViewModel

/**
 * Makes the home screen's ValidDeviceViewModel, with a SavedStateHandle kept in the fragment's
 * saved state.
 */
class ViewModelFactory(fragment: Fragment) : AbstractSavedStateViewModelFactory(fragment, fragment.arguments) {
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        @Suppress("UNCHECKED_CAST")
        return ValidDeviceViewModel(handle) as T
    }
}
