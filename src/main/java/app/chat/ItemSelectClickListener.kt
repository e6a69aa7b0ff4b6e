/*
 * Click handler that passes the row position to the chat history adapter's
 * itemClickListener.onItemClick, the same call ItemClickListener makes.
 */
package app.chat

import android.view.View

class ItemSelectClickListener(private val thisObj: ChatHistoryAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        thisObj.itemClickListener.onItemClick(position)
    }
}
