/*
 * Keeps a search result's selected flag in step with its checkbox, then tells the adapter through
 * onItemCheck.
 */
package app.chat

import android.widget.CompoundButton

class FileCheckChangeListener(private val thisObj: SearchResultAdapter, private val position: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // The flag is written first, so onItemCheck already sees the new state.
        thisObj.items[position].selected = isChecked
        thisObj.onItemCheck(position, isChecked)
    }

}
