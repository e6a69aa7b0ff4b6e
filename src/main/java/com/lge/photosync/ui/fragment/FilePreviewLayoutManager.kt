/*
 * Lays items out in a grid of spanCount columns, while always reporting that vertical scrolling is
 * impossible.
 */
package com.lge.photosync.ui.fragment

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

internal class FilePreviewLayoutManager(context: Context, spanCount: Int)
    : GridLayoutManager(context, spanCount)
{
    override fun canScrollVertically(): Boolean {
        return false
    }
}
