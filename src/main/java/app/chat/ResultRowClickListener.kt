/*
 * Toggles a result's selection on row click and copies the new value to the row checkbox and to
 * the adapter item at the captured position.
 */
package app.chat

import android.view.View
import app.settings.listener.FileItem

class ResultRowClickListener(private val result: FileItem, private val holder: SearchResultAdapter2.SearchResultHolder, private val adapter: SearchResultAdapter2, private val position: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        result.selected = !result.selected
        holder.binding.checkBox.isChecked = result.selected
        adapter.items[position].selected = result.selected
    }
}
