/*
 * Pairs an ImageFile with its thumbnail bitmap, a millisecond timestamp and an index flag that
 * marks videos.
 */
package app.photosync.dao

import android.graphics.Bitmap

class ThumbnailFile(val imageFile: ImageFile, val bitmap: Bitmap?, val dateTaken: Long, val index: Int) {
}
