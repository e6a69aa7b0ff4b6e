/*
 * Shows a grid of preview cells for selected files, filling cells from items and leaving the rest
 * as blank placeholders. getItemCount sets the number of cells from previewAll, displayMode and
 * maxVisible. onBindViewHolder looks up each file's MIME type through context and shows a video
 * thumbnail, an image preview, or a name with a type drawable. It also puts an overflow count on
 * the guideIndex cell when more files exist than fit. context must be set before binding, or
 * filled cells are left untouched.
 */
package app.chat

import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.eula.databinding.SelectItemBinding
import app.photosync.dao.ImageFile
import androidx.viewbinding.ViewBindings
import kotlinx.coroutines.CoroutineScope
import com.lge.photosync.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SelectedFilesAdapter(
    selectedItems: ArrayList<ImageFile>,
    val onItemClick: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Keeps a reference to the caller's list, so changes the caller makes to it show on the next
     * bind.
     */
    val items = selectedItems
    /**
     * When true, the grid always has maxVisible cells, whatever displayMode or the list size.
     */
    var previewAll = false
    /**
     * Largest number of cells shown; files beyond it are only counted in the overflow text.
     */
    var maxVisible = 6
    /**
     * Cell that carries the overflow text; with the defaults, 5 is the last of six cells.
     */
    var guideIndex = 5
    /**
     * Value 1 halves the grid while few files are selected; any other value always gives
     * maxVisible cells.
     */
    var displayMode = 1
    var context: Context? = null

    class SelectedFileHolder(val binding: SelectItemBinding) : RecyclerView.ViewHolder(binding.rootLayout)

    /**
     * With maxVisible 6 and displayMode 1, two or three files give 3 cells and four files give 6.
     * Integer division makes an odd maxVisible of 7 halve to 3.
     */
    override fun getItemCount(): Int {
        return if (previewAll) {
            maxVisible
        } else {
            if (displayMode == 1) {
                if (items.size > maxVisible / 2) {
                    maxVisible
                } else {
                    maxVisible / 2
                }
            } else {
                maxVisible
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as SelectedFileHolder
        val list = items
        Log.d("PhotoSync/q0", "selectedItems ${list.size}")
        val binding = viewHolder.binding

        // Each bind sets a new listener holding this adapter, and clicks pass through the
        // session-ready check in ActionClickListener type 0.
        viewHolder.binding.itemLayout.setOnClickListener(ActionClickListener(0, this))

        // Cells beyond the list or beyond maxVisible are shown blank.
        if (position < maxVisible && position < list.size) {
            val item = list[position]
            // getType can return null for a URI whose type the resolver cannot tell, which leads
            // to the empty placeholder drawable below.
            context?.let { ctx ->
                val mimeType = ctx.contentResolver.getType(Uri.parse(item.uri))
                Log.d("PhotoSync/q0", "type : $mimeType")
                // Both layouts are set each time because a recycled cell may show either.
                binding.blankLayout.isVisible = false
                binding.selectedLayout.isVisible = true

                if (mimeType != null) {
                    val iconView = binding.selectedIcon
                    iconView.isVisible = true

                    when {
                        mimeType.startsWith("video/") -> {
                            // Video and image previews start in new coroutines on the main
                            // dispatcher, so they run after this bind returns.
                            CoroutineScope(Dispatchers.Main).launch {
                                loadThumbnail(this@SelectedFilesAdapter, item, viewHolder)
                            }
                        }
                        mimeType.startsWith("image/") -> {
                            CoroutineScope(Dispatchers.Main).launch {
                                loadPreview(this@SelectedFilesAdapter, item, viewHolder)
                            }
                        }
                        else -> {
                            // Other types show the file name and pick a drawable by exact MIME
                            // type, with a default drawable for any type not listed.
                            val nameView = binding.selectedName
                            nameView.isVisible = true
                            nameView.text = item.name

                            when (mimeType) {
                                "application/pdf" -> iconView.setImageResource(2131230992)
                                "application/msword",
                                "application/vnd.openxmlformats-officedocument.wordprocessingml.document" ->
                                    iconView.setImageResource(2131231006)
                                "application/vnd.ms-powerpoint",
                                "application/vnd.openxmlformats-officedocument.presentationml.presentation" ->
                                    iconView.setImageResource(2131231000)
                                "application/vnd.ms-excel",
                                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" ->
                                    iconView.setImageResource(2131230972)
                                "application/x-hwp" ->
                                    iconView.setImageResource(2131230978)
                                else ->
                                    iconView.setImageResource(2131231002)
                            }

                            // Clears any picture left in a recycled cell by an earlier image or
                            // video.
                            binding.selectedImage.setImageBitmap(null)
                        }
                    }
                } else {
                    // With no MIME type, the image shows ic_send_empty instead of a preview.
                    binding.selectedImage.setImageResource(R.drawable.ic_send_empty)
                }

                // With 9 files, maxVisible 6 and guideIndex 5, the sixth cell shows the count 9 -
                // 6 = 3; with 6 files or fewer the text is hidden.
                if (position == guideIndex && list.size > maxVisible) {
                    val textView = binding.exceedPreviewText
                    textView.isVisible = true
                    textView.clipToOutline = true
                    val text = context?.getString(
                        R.string.exceed_preview_guide,
                        list.size - maxVisible
                    )
                    textView.text = text
                } else {
                    binding.exceedPreviewText.isVisible = false
                }
            }
        } else {
            // Blank cells also hide the file layout and the overflow text, so a recycled cell
            // shows nothing left over.
            binding.blankLayout.isVisible = true
            binding.selectedLayout.isVisible = false
            binding.exceedPreviewText.isVisible = false
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_select_file, parent, false)
        // Binds the item's child views; the id of the first missing one is reported
        var missingId = R.id.blank_layout
        val blankLayout = ViewBindings.findChildViewById<View>(view, R.id.blank_layout)
        if (blankLayout != null) {
            missingId = R.id.exceed_preview_text
            val exceedPreviewText = ViewBindings.findChildViewById<View>(view, R.id.exceed_preview_text) as TextView?
            if (exceedPreviewText != null) {
                missingId = R.id.selected_icon
                val selectedIcon = ViewBindings.findChildViewById<View>(view, R.id.selected_icon) as ImageView?
                if (selectedIcon != null) {
                    missingId = R.id.selected_image
                    val selectedImage = ViewBindings.findChildViewById<View>(view, R.id.selected_image) as ImageView?
                    if (selectedImage != null) {
                        // The root must be a ConstraintLayout and is passed to the binding twice.
                        val rootLayout = view as ConstraintLayout
                        missingId = R.id.selected_layout
                        val selectedLayout = ViewBindings.findChildViewById<View>(view, R.id.selected_layout) as ConstraintLayout?
                        if (selectedLayout != null) {
                            missingId = R.id.selected_name
                            val selectedName = ViewBindings.findChildViewById<View>(view, R.id.selected_name) as TextView?
                            if (selectedName != null) {
                                val binding = SelectItemBinding(
                                    rootLayout,
                                    blankLayout,
                                    exceedPreviewText,
                                    selectedIcon,
                                    selectedImage,
                                    rootLayout,
                                    selectedLayout,
                                    selectedName
                                )
                                return SelectedFileHolder(binding)
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup fails; missingId names the first view not found, so
        // selected_name is reported only after the five earlier lookups succeed.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
