/*
 * Forwards a long click on a chat history row to itemClickListener with its position and true;
 * returning true consumes the press.
 */
package app.chat

import android.view.View

class SelectLongClickListener(private val thisObj: ChatHistoryAdapter, private val position: Int) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        thisObj.itemClickListener.onItemLongClick(position, v, true)
        return true
    }
}
