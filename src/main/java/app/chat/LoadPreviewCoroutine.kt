package app.chat

import android.net.Uri
import app.photosync.dao.ImageFile
import app.photosync.dao.ThumbnailLoader

internal suspend fun loadPreview(
    adapter: SelectedFileAdapter,
    item: ImageFile,
    holder: SelectedFileAdapter.SelectedFileHolder
) {
    val thumbnail =
        ThumbnailLoader.loadThumbnail(adapter.context!!, Uri.parse(item.uri))
    holder.binding.thumbnail.setImageBitmap(thumbnail)
    holder.binding.thumbnail.clipToOutline = true
    // The only difference from loadThumbnail is this placeholder resource.
    holder.binding.placeholder.setImageResource(2131231003)
}
