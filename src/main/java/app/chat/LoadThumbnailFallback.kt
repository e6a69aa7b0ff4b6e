/*
 * Same steps as loadThumbnail: it loads the Uri's thumbnail, clips it to the view outline and sets
 * the icon, but with a different icon resource id.
 */
package app.chat

import android.net.Uri
import app.photosync.dao.ThumbnailLoader

suspend fun loadThumbnailFallback(thisObj: PreviewAdapter, previewModel: Uri, holder: PreviewAdapter.PreviewViewHolder) {
    holder.previewImage.setImageBitmap(ThumbnailLoader.loadThumbnail(thisObj.context, previewModel))
    holder.previewImage.clipToOutline = true
    holder.iconImage.setImageResource(2131231003)
}
