/*
 * Same steps as loadPreview: a thumbnail from the item's URI, clipped to the view outline, then
 * the selected icon, which is the only difference. A null adapter context throws.
 */
package app.chat

import android.net.Uri
import app.photosync.dao.ImageFile
import app.photosync.dao.ThumbnailLoader

internal suspend fun loadThumbnail(
    adapter: SelectedFilesAdapter,
    item: ImageFile,
    holder: SelectedFilesAdapter.SelectedFileHolder
) {
    val thumbnail =
        ThumbnailLoader.loadThumbnail(adapter.context!!, Uri.parse(item.uri))
    holder.binding.selectedImage.setImageBitmap(thumbnail)
    holder.binding.selectedImage.clipToOutline = true
    holder.binding.selectedIcon.setImageResource(2131231004)
}
