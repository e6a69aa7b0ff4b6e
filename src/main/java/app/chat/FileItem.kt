/*
 * A file found by search; selected starts false and is changed by the click and check listeners.
 */
package app.chat

class FileItem(
    val fileName: String,
    val filePath: String,
    val extension: String
) {
    var selected: Boolean = false
}
