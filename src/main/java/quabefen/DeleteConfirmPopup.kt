/*
 * Builds a focusable PopupWindow from the dialog_delete layout, where a tap anywhere on the layout
 * calls the DeleteListener and then closes the popup. The class never shows the popup itself;
 * callers do that through the public popup field.
 */
package quabefen

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import com.lge.photosync.R

class DeleteConfirmPopup(context: Context, val listener: DeleteListener) {
    val popup: PopupWindow

    interface DeleteListener {
        fun onDelete()
    }

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.dialog_delete, null)

        // The view was inflated with no parent, so the two WRAP_CONTENT values here decide the
        // window size.
        popup = PopupWindow(
            view,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        ).apply {
            elevation = 10f
        }

        // clicking the popup notifies the listener and closes it
        view.setOnClickListener {
            listener.onDelete()
            popup.dismiss()
        }
    }
}
