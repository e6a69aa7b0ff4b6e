/*
 * Holds a file's name, path and optional bytes, plus a selection flag and a fixed icon.
 */
package app.settings.listener

import com.lge.photosync.R

class FileItem(
    val fileName: String,
    val filePath: String,
    val data: ByteArray?
) {
    var selected: Boolean = false
    val iconResId: Int = R.drawable.conversation_file_bg
}
