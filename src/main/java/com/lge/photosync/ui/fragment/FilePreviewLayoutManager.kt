package com.lge.photosync.ui.fragment

import androidx.recyclerview.widget.GridLayoutManager

internal class FilePreviewLayoutManager(spanCount: Int)
    : GridLayoutManager(spanCount)
{
    /**
     * Always returns false, whatever the span count.
     */
    override fun e(): Boolean {
        return false
    }
}
