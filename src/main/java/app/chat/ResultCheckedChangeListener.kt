/*
 * Writes a checkbox toggle into the adapter item at the captured position, then forwards the same
 * index and state to onItemCheck.
 */
package app.chat

import android.widget.CompoundButton

class ResultCheckedChangeListener(private val adapter: SearchResultAdapter2, private val position: Int) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        adapter.items[position].selected = isChecked
        adapter.onItemCheck(position, isChecked)
    }
}
