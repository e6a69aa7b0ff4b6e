/*
 * Passes the bound keyword to the adapter's onItemClick callback when the row body is clicked.
 */
package app.chat

import android.view.View

class KeywordItemClickListener(private val thisObj: KeywordAdapter, private val keyword: String) : View.OnClickListener{
    override fun onClick(v: View?) {
        thisObj.onItemClick(keyword)
    }
}
