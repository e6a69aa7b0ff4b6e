/*
 * Makes a search-result image report itself to accessibility services as checkable, with a checked
 * state copied from the row's checkbox each time node info is built.
 */
package app.chat

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

class CheckableAccessibilityDelegate2(private val holder: SearchResultAdapter2.SearchResultHolder) :
    View.AccessibilityDelegate() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        info.isCheckable = true
        info.isChecked = holder.binding.checkBox.isChecked
        super.onInitializeAccessibilityNodeInfo(host, info)
    }
}
