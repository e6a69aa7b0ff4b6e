/*
 * Shows each ImageFile in dataSet as a preview row: video and image content gets a thumbnail, and
 * any other MIME type found through the context's content resolver gets a type icon plus the file
 * name. When selectionMode is true, every bound row shows a checkbox and frame whose state comes
 * from the companion selectedItems set. Row clicks go to PreviewClickListener and checkbox changes
 * go to PreviewCheckChangeListener. selectedItems lives in the companion object, so every adapter
 * instance shares it and it outlives any one adapter. A change to selectionMode shows only after
 * refreshSelection rebinds the rows.
 */
package app.chat

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.photosync.dao.ImageFile
import com.lge.photosync.R
import com.lge.photosync.ui.fragment.PreviewFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLog

/**
 * listener may be null, and then no selection count is reported.
 */
class PreviewAdapter(
    val dataSet: ArrayList<ImageFile>,
    var selectionMode: Boolean,
    val context: Context,
    val listener: PreviewFragment.SelectionCountListener?
) : RecyclerView.Adapter<PreviewAdapter.PreviewViewHolder>() {

    class PreviewViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val layout: ConstraintLayout = view.findViewById(R.id.layout)
        val previewImage: ImageView = view.findViewById(R.id.preview_image)
        val iconImage: ImageView = view.findViewById(R.id.icon)
        val fileName: TextView = view.findViewById(R.id.file_name)
        val checkBox: CheckBox = view.findViewById(R.id.checkbox)
        val selectedFrame: ImageView = view.findViewById(R.id.selected_frame)
    }

    companion object {
        /**
         * Insertion-ordered and keyed by ImageFile equality, so a file equal to one already
         * selected is not added twice; nothing in this class clears it.
         */
        val selectedItems = LinkedHashSet<ImageFile>()
    }

    override fun getItemCount(): Int = dataSet.size

    // Every position gets its own view type
    override fun getItemViewType(position: Int): Int = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreviewViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_preview, parent, false)
        return PreviewViewHolder(view)
    }

    override fun onBindViewHolder(holder: PreviewViewHolder, position: Int) {
        val pos = holder.adapterPosition
        AppLog.log("a0", "onBindViewHolder, position : $pos")

        // These fields are reset first because the branches below set only some of them; video and
        // image rows keep the empty file name.
        holder.previewImage.apply {
            clipToOutline = true
            visibility = View.VISIBLE
        }
        holder.fileName.text = ""

        val previewItem = dataSet[pos]

        // 먼저 uri를 얻음
        val uri = Uri.parse(previewItem.uri)

        // 그 다음 contentResolver로부터 MIME 타입을 얻음
        val mimeType = uri?.let { context.contentResolver.getType(it) }
        AppLog.log("a0", "dataSet[position].mediaStoreId ${previewItem.mediaStoreId} uri $uri type $mimeType, position : $pos")

        // A null type, such as for a URI the resolver does not recognise, shows the empty-send
        // drawable and leaves the icon's visibility untouched.
        if (mimeType != null) {
            holder.iconImage.visibility = View.VISIBLE
            AppLog.log("a0", "type $mimeType, position : $pos")

            // Any failure gives a null thumbnail, which clears the preview instead of showing an
            // error; the overlay icon tells a video from an image.
            if (mimeType.startsWith("video/")) {
                CoroutineScope(Dispatchers.Main).launch { loadThumbnail(this@PreviewAdapter, uri, holder) }
            } else if (mimeType.startsWith("image/")) {
                CoroutineScope(Dispatchers.Main).launch { loadThumbnailFallback(this@PreviewAdapter, uri, holder) }
            } else {
                // Keeps the text after the last slash, so "DCIM/docs/report.pdf" shows as
                // "report.pdf" and a name with no slash shows whole.
                holder.fileName.text = previewItem.name.split("/").last()
                // Only these exact MIME strings match; any other type falls to the generic icon.
                when (mimeType) {
                    "application/pdf" ->
                        holder.iconImage.setImageResource(R.drawable.img_adobe_pdf_24)
                    "application/vnd.ms-excel",
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" ->
                        holder.iconImage.setImageResource(R.drawable.img_adobe_xls_24)
                    "application/msword",
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document" ->
                        holder.iconImage.setImageResource(R.drawable.img_adobe_doc_24)
                    "application/vnd.ms-powerpoint",
                    "application/vnd.openxmlformats-officedocument.presentationml.presentation" ->
                        holder.iconImage.setImageResource(R.drawable.img_adobe_ppt_24)
                    "application/x-hwp" ->
                        holder.iconImage.setImageResource(R.drawable.hwpviewer_icon_22)
                    else ->
                        holder.iconImage.setImageResource(R.drawable.ic_popup_etc_icon)
                }
                holder.previewImage.setImageBitmap(null)
            }
        } else {
            holder.previewImage.setImageResource(R.drawable.ic_send_empty)
        }

        // 체크박스 관련 처리
        if (selectionMode) {
            holder.checkBox.apply {
                visibility = View.VISIBLE
                // The listener is attached before isChecked is assigned below, so a change of
                // checked state during binding also reaches PreviewCheckChangeListener.
                setOnCheckedChangeListener(PreviewCheckChangeListener(holder, this@PreviewAdapter))
            }
            holder.selectedFrame.visibility = View.VISIBLE

            // Membership uses ImageFile equality against the shared set, so a selection made
            // before a rebind, or through another adapter instance, shows as checked.
            if (selectedItems.contains(dataSet[pos])) {
                holder.checkBox.isChecked = true
                holder.selectedFrame.visibility = View.VISIBLE
            } else {
                holder.checkBox.isChecked = false
                holder.selectedFrame.visibility = View.GONE
            }

            holder.layout.setOnClickListener(PreviewClickListener(holder, this@PreviewAdapter))
            // Reports the set's total on every bind in selection mode, so the count is sent once
            // per bound row, not only when it changes.
            listener?.onSelectionCountChanged(selectedItems.size)

        } else {
            holder.checkBox.visibility = View.GONE
            holder.selectedFrame.visibility = View.GONE
            holder.layout.setOnClickListener(null)
        }
    }

    /**
     * Binds every row again, so each shows or hides its checkbox for the current selectionMode.
     */
    fun refreshSelection() {
        notifyDataSetChanged()
    }
}
