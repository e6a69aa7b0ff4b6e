/*
 * Shows a list of keyword strings in a RecyclerView, each row having a delete icon and a clickable
 * body. Rows are inflated from item_keyword and wrapped in a NoticeItemBinding built by hand from
 * looked-up child views. Binding a row sets its text and attaches listeners that carry the keyword
 * string back to the two callbacks given to the constructor.
 */
package app.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.eula.databinding.NoticeItemBinding
import com.lge.photosync.R

class KeywordAdapter(
    keywordDataSet: ArrayList<String>,
    val onClickDeleteIcon: (String) -> Unit,
    val onItemClick: (String) -> Unit,
) : RecyclerView.Adapter<KeywordAdapter.KeywordViewHolder>() {

    /**
     * Holds the given list itself; assigning a new list here makes no notify call on the adapter.
     */
    var keywords: List<String> = keywordDataSet

    class KeywordViewHolder(val binding: NoticeItemBinding) : RecyclerView.ViewHolder(binding.rootLayout)

    override fun getItemCount(): Int = keywords.size

    override fun onBindViewHolder(holder: KeywordViewHolder, position: Int) {
        val keyword = keywords[position]
        holder.binding.titleText.text = keyword
        // Listeners capture the keyword text rather than the position, so a click reports the
        // string bound at that time.
        holder.binding.iconView.setOnClickListener(KeywordDeleteClickListener(this@KeywordAdapter, keyword))
        holder.binding.contentLayout.setOnClickListener(KeywordItemClickListener(this@KeywordAdapter, keyword))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeywordViewHolder {
        val root = LayoutInflater.from(parent.context).inflate(R.layout.item_keyword, parent, false)
        // Id of the first required child view that is missing
        var missingId = R.id.delete_keyword
        val deleteIcon = root.findViewById<ImageView>(R.id.delete_keyword)
        // Each check that passes moves missingId on to the next view, so the exception names the
        // first lookup that failed; for example, a found delete icon with no recent_keyword_icon
        // reports recent_keyword_icon.
        if (deleteIcon != null) {
            missingId = R.id.recent_keyword_icon
            // This view is only checked for presence and is not kept in the binding.
            if (root.findViewById<ImageView>(R.id.recent_keyword_icon) != null) {
                // The root serves as both root and content layout, so the content click listener
                // sits on the whole row.
                val layout = root as ConstraintLayout
                val keywordText = root.findViewById<TextView>(R.id.recent_keyword_text)
                if (keywordText != null) {
                    val binding = NoticeItemBinding(
                        layout,      // root layout
                        deleteIcon,  // delete button
                        layout,      // content layout
                        keywordText  // keyword text
                    )
                    return KeywordViewHolder(binding)
                }
                missingId = R.id.recent_keyword_text
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the id into its resource
        // name for the message.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }
}
