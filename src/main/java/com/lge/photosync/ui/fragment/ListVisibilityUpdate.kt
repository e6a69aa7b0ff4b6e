/*
 * Shows the footer and hides the count text when the adapter's device list is empty.
 */
package com.lge.photosync.ui.fragment

import android.view.View

internal fun listVisibilityUpdate(fragment: QuabeFenFragment) {
    // A null adapter or list, or a non-empty one, leaves visibility unchanged.
    if (fragment.deviceAdapter?.quabeFenDevices?.isEmpty() == true) {
        fragment.binding?.footerLayout?.visibility = View.VISIBLE
        fragment.binding?.countText?.visibility = View.GONE
    }
}
