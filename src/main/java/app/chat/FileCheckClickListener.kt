/*
 * Toggles a search result's selection when its row is clicked, and copies the new value onto the
 * row checkbox and into the adapter's items at position.
 */
package app.chat

import android.view.View

class FileCheckClickListener(private val result: FileItem,
                             private val holder: SearchResultAdapter.SearchResultViewHolder,
                             private val thisObj: SearchResultAdapter,
                             private val position: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        result.selected = !result.selected
        // Setting isChecked notifies any checked-change listener on the checkbox when the value
        // changes.
        holder.binding.checkbox.isChecked = result.selected
        thisObj.items[position].selected = result.selected
    }
}
