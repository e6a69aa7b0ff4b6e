/*
 * Shows FileItem rows, each with an image, file name and checkbox, in a RecyclerView.
 * onCreateViewHolder inflates a row and binds its views, and onBindViewHolder fills them from
 * items. onViewAttachedToWindow attaches click, check and accessibility handlers that carry the
 * row's position, and onViewDetachedFromWindow removes the click and check listeners. items is a
 * public var, so callers replacing it must notify the adapter for counts and positions to stay in
 * step.
 */
package app.chat

import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.eula.databinding.AgreeItemBinding
import app.settings.listener.FileItem
import androidx.viewbinding.ViewBindings
import com.lge.photosync.R

class SearchResultAdapter2(
    var items: List<FileItem>,
    val onItemClick: (String) -> Unit,
    val onItemCheck: (Int, Boolean) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the binding so bind and attach code reach the row's views; the root layout is the
     * holder's itemView.
     */
    class SearchResultHolder(val binding: AgreeItemBinding) : RecyclerView.ViewHolder(binding.rootLayout)

    override fun getItemCount(): Int {
        return this.items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val searchResultHolder = holder as SearchResultHolder
        val item = this.items[position]
        // Items with no data show their iconResId drawable instead of a decoded picture.
        if (item.data == null) {
            searchResultHolder.binding.imageView.setImageResource(item.iconResId)
        } else {
            // The data holds the image's bytes, already decoded from the event's Base64. Bytes that
            // don't decode to a bitmap yield null, which leaves the image empty.
            val bytes = item.data
            searchResultHolder.binding.imageView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
        }
        // Clipping to the outline makes the picture take the shape of the view's outline instead
        // of drawing past it.
        searchResultHolder.binding.imageView.clipToOutline = true
        searchResultHolder.binding.textView.text = item.fileName
        searchResultHolder.binding.imageView.contentDescription = item.fileName
        // Setting isChecked fires the checked-change listener from onViewAttachedToWindow when a
        // row is rebound while still attached.
        searchResultHolder.binding.checkBox.isChecked = item.selected
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_search_result_photo, parent, false)
        // Binds the row's child views; the id of the first missing one is reported
        var missingId = R.id.checkbox
        val checkBox = ViewBindings.findChildViewById<View>(view, R.id.checkbox) as CheckBox?
        if (checkBox != null) {
            missingId = R.id.file_name
            val fileName = ViewBindings.findChildViewById<View>(view, R.id.file_name) as TextView?
            if (fileName != null) {
                missingId = R.id.search_result_imageview
                val imageView = ViewBindings.findChildViewById<View>(view, R.id.search_result_imageview) as ImageView?
                if (imageView != null) {
                    // The inflated root is cast to ConstraintLayout, so the layout's root must be
                    // one.
                    val rootLayout = view as ConstraintLayout
                    val binding = AgreeItemBinding(rootLayout, checkBox, fileName, imageView)
                    return SearchResultHolder(binding)
                }
            }
        }
        // Reached only if a lookup failed. For example, if the checkbox is found but the text view
        // is not, missingId names file_name.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        val searchResultHolder = holder as SearchResultHolder
        // The position is read at attach time and captured in both listeners, so they act on the
        // position the row had when it was attached.
        val adapterPosition = searchResultHolder.bindingAdapterPosition
        val item = this.items[adapterPosition]
        searchResultHolder.binding.imageView.setOnClickListener(ResultRowClickListener(item, searchResultHolder, this, adapterPosition))
        searchResultHolder.binding.checkBox.setOnCheckedChangeListener(ResultCheckedChangeListener(this, adapterPosition))
        // The delegate reads the checkbox each time node info is built, so the reported state
        // stays current without rebinding.
        searchResultHolder.binding.imageView.setAccessibilityDelegate(CheckableAccessibilityDelegate2(searchResultHolder))
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        val searchResultHolder = holder as SearchResultHolder
        // Removing the attach-time listeners keeps detached, recycled rows from calling back with
        // their old position.
        searchResultHolder.binding.checkBox.setOnCheckedChangeListener(null)
        searchResultHolder.binding.imageView.setOnClickListener(null)
    }
}
