package app.chat

import android.view.View

/**
 * A tap on a row in selection mode toggles its checkbox, whose listener updates the selection.
 */
class PreviewClickListener(
    private val holder: PreviewAdapter.PreviewViewHolder,
    private val adapter: PreviewAdapter
) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.checkBox.isChecked = !holder.checkBox.isChecked
    }
}
