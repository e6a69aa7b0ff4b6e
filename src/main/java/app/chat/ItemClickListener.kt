/*
 * Forwards a plain click on a chat history row to the adapter's itemClickListener.onItemClick with
 * the row position.
 */
package app.chat

import android.view.View

class ItemClickListener(private val thisObj: ChatHistoryAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        thisObj.itemClickListener.onItemClick(position)
    }
}
