/*
 * Suspends while ThumbnailLoader builds a bitmap for the Uri, shows it clipped to the preview
 * view's outline, then sets a fixed icon resource on the holder's iconImage.
 */
package app.chat

import android.net.Uri
import app.photosync.dao.ThumbnailLoader

suspend fun loadThumbnail(thisObj: PreviewAdapter, previewModel: Uri, holder: PreviewAdapter.PreviewViewHolder) {
    holder.previewImage.setImageBitmap(ThumbnailLoader.loadThumbnail(thisObj.context, previewModel))
    holder.previewImage.clipToOutline = true
    holder.iconImage.setImageResource(2131231004)
}
