/*
 * Passes the keyword captured at bind time to the adapter's onClickDeleteIcon callback when the
 * icon view is clicked.
 */
package app.chat

import android.view.View

class KeywordDeleteClickListener(private val thisObj: KeywordAdapter, private val keyword: String) : View.OnClickListener {
    override fun onClick(view: View?) {
        thisObj.onClickDeleteIcon(keyword)
    }
}
