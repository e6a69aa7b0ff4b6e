/*
 * Decodes a thumbnail from the item's URI, shows it clipped to the image view's outline and sets
 * the selected icon. A null adapter context throws. It differs from loadThumbnail only in the icon
 * resource.
 */
package app.chat

import android.net.Uri
import app.photosync.dao.ImageFile
import app.photosync.dao.ThumbnailLoader

internal suspend fun loadPreview(
    adapter: SelectedFilesAdapter,
    item: ImageFile,
    holder: SelectedFilesAdapter.SelectedFileHolder
) {
    val thumbnail =
        ThumbnailLoader.loadThumbnail(adapter.context!!, Uri.parse(item.uri))
    holder.binding.selectedImage.setImageBitmap(thumbnail)
    holder.binding.selectedImage.clipToOutline = true
    holder.binding.selectedIcon.setImageResource(2131231003)
}
