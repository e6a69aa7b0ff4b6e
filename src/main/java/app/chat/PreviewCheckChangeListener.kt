package app.chat

import android.view.View
import android.widget.CompoundButton

/**
 * Adds the row's file to the shared selection when its checkbox is checked and removes it when
 * unchecked, shows the row's frame to match, and reports the new selection size.
 */
class PreviewCheckChangeListener(
    private val holder: PreviewAdapter.PreviewViewHolder,
    private val adapter: PreviewAdapter
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        val item = adapter.dataSet[holder.adapterPosition]
        if (isChecked) {
            PreviewAdapter.selectedItems.add(item)
            holder.selectedFrame.visibility = View.VISIBLE
        } else {
            PreviewAdapter.selectedItems.remove(item)
            holder.selectedFrame.visibility = View.GONE
        }
        adapter.listener?.onSelectionCountChanged(PreviewAdapter.selectedItems.size)
    }
}
