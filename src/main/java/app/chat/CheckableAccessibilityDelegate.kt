/*
 * Reports a search-result row to accessibility services as a checkable item whose state is its
 * checkbox's.
 */
package app.chat

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

class CheckableAccessibilityDelegate(private val holder: SearchResultAdapter.SearchResultViewHolder) : View.AccessibilityDelegate() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        info.isCheckable = true
        // Read at each node query, so it stays current.
        info.isChecked = holder.binding.checkbox.isChecked
        super.onInitializeAccessibilityNodeInfo(host, info)
    }
}
