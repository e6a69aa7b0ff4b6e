/*
 * Forwards a long click on a chat history row, with its position and false, to the adapter's
 * itemClickListener.
 */
package app.chat

import android.view.View

class DeselectLongClickListener(private val thisObj: ChatHistoryAdapter, private val position: Int) : View.OnLongClickListener{
    override fun onLongClick(v: View): Boolean {
        thisObj.itemClickListener.onItemLongClick(position, v, false)
        // Returning true consumes the long press, so no ordinary click follows it.
        return true
    }
}
