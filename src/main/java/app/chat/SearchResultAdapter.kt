/*
 * Shows file search results as rows with name, path, type icon and checkbox, backed by the items
 * list. Binding only writes text and checked state. Click, check and accessibility handlers are
 * installed when a row is attached to the window, and the two listeners are removed again on
 * detach.
 */
package app.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.crypto.FileTypeRegistry
import app.eula.databinding.ItemSearchResultFileBinding
import com.lge.photosync.R

class SearchResultAdapter(
    resultDataSet: ArrayList<FileItem>,
    val onItemClick: (String) -> Unit,
    val onItemCheck: (index: Int, checked: Boolean) -> Unit
) :
    RecyclerView.Adapter<SearchResultAdapter.SearchResultViewHolder>() {
    var items: List<FileItem> = resultDataSet

    class SearchResultViewHolder(val binding: ItemSearchResultFileBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: SearchResultViewHolder, position: Int) {
        val searchResultItem = items[position]
        with(holder.binding) {
            searchResultFilenameTextview.text = searchResultItem.fileName
            searchResultPathTextview.text = searchResultItem.filePath
            // Listeners are set only while attached, so this assignment on a detached holder
            // triggers no check callback.
            this.checkbox.isChecked = searchResultItem.selected
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchResultViewHolder =
        SearchResultViewHolder(
            ItemSearchResultFileBinding.bind(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_search_result_file, parent, false)
            )
        )

    override fun onViewAttachedToWindow(holder: SearchResultViewHolder) {
        // The attach-time position is baked into the handlers below and stays fixed until the view
        // is attached again.
        val itemAtPosition = items[holder.bindingAdapterPosition]
        with(holder) {
            binding.layout.setOnClickListener(FileCheckClickListener(itemAtPosition, holder, this@SearchResultAdapter, bindingAdapterPosition))
            val name = itemAtPosition.extension
            // Generic file icon unless a known file type lists this extension
            var typeIcon = R.drawable.ic_filetype_other_l
            // The first type whose extension list matches case-insensitively wins, so "JPG"
            // matches a type listing "jpg".
            for ((type, extensions) in FileTypeRegistry.extensionsByType) {
                if (extensions.any { name.equals(it, ignoreCase = true) }) {
                    // Every type in extensionsByType needs an entry in iconResIdsByType, or this throws.
                    typeIcon = FileTypeRegistry.iconResIdsByType[type]!!
                    break
                }
            }
            binding.icon.setImageResource(typeIcon)
            binding.checkbox.setOnCheckedChangeListener(FileCheckChangeListener(this@SearchResultAdapter, bindingAdapterPosition))
            // The delegate reads the checkbox on each accessibility query, so rows announce their
            // current selection.
            binding.layout.accessibilityDelegate = CheckableAccessibilityDelegate(holder)
        }
    }

    override fun onViewDetachedFromWindow(holder: SearchResultViewHolder) {
        with(holder){
            // Clearing both listeners stops a detached view from writing to the item captured at
            // attach time.
            binding.checkbox.setOnCheckedChangeListener(null)
            binding.layout.setOnClickListener(null)
        }
    }
}
