/*
 * Binds history entries, each a history record with a list of data items, into chat rows that show
 * either a send-side or a receive-side balloon, chosen by the record's status. The ListAdapter
 * holds the committed list and diffs it with HistoryDiffCallback. onBindViewHolder reads the
 * neighbours at position - 1 and position + 1 to decide whether to show a date header, a time line
 * and, on the receive side, the name and profile icon. Media rows give each of up to four preview
 * slots to a thumbnail job on the main dispatcher, and rows with no data are hidden. updateList
 * swaps the list and then rebinds every row so that those neighbour-based choices are recomputed.
 */
package app.chat

import android.content.Context
import android.icu.text.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.crypto.AppPrefs
import app.crypto.FileUtils
import logging.AppLog
import app.photosync.dao.HistoryWithData
import com.lge.photosync.R
import com.lge.photosync.protocol.PhotoSyncSession
import com.lge.photosync.ui.fragment.HistoryFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Date

// adapter for the message history list of the history fragment
class ChatHistoryAdapter(
    private val dataSet: ArrayList<HistoryWithData>,
    val itemClickListener: HistoryFragment.ItemClickListener,
    val context: Context
) : ListAdapter<HistoryWithData, ChatHistoryAdapter.MessageViewHolder>(HistoryDiffCallback()) {

    companion object {
        /**
         * Passed as the first argument of getIntPref when the profile choice under
         * "key_pc_profile" is read; a result outside 1..3 selects the desktop icon.
         */
        const val DEFAULT_TYPE = 0
    }

    /**
     * Number of preview slots per balloon, matching the four image and name views each side of
     * MessageViewHolder holds; files beyond it are summarized by the image text instead of getting
     * a slot.
     */
    private val previewLimit = 4

    class HistoryDiffCallback : DiffUtil.ItemCallback<HistoryWithData>() {
        override fun areItemsTheSame(oldItem: HistoryWithData, newItem: HistoryWithData): Boolean {
            // Two entries count as the same row only when they are equal as whole values.
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: HistoryWithData,
            newItem: HistoryWithData
        ): Boolean {
            // Contents are judged only by timestamp and data count, so both history fields must be
            // non-null or the !! throws during diffing.
            return oldItem.history!!.timestamp == newItem.history!!.timestamp && oldItem.data?.size == newItem.data?.size
        }
    }

    /**
     * One message_item row contains both a send and a receive layout, and binding shows at most
     * one of them. The image and name lists are index-aligned, so slot i of sendImages belongs
     * with slot i of sendNames, four slots each, while each icon list holds a single view.
     */
    class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val sendImages: ArrayList<ImageView> = ArrayList<ImageView>()
        val sendIcons: ArrayList<ImageView> = ArrayList<ImageView>()
        val sendNames: ArrayList<TextView> = ArrayList<TextView>()
        val receiveImages: ArrayList<ImageView> = ArrayList<ImageView>()
        val receiveIcons: ArrayList<ImageView> = ArrayList<ImageView>()
        val receiveNames: ArrayList<TextView> = ArrayList<TextView>()
        val sendLayout: ConstraintLayout = view.findViewById(R.id.send_layout)
        val sendBalloon: ConstraintLayout = view.findViewById(R.id.send_balloon)
        val sendImageLayout: ConstraintLayout = view.findViewById(R.id.send_img_layout)
        val sendImageText: TextView = view.findViewById(R.id.send_img_text)
        val sendTextLayout: LinearLayout = view.findViewById(R.id.send_text_layout)
        val sendText: TextView = view.findViewById(R.id.send_text)
        val sendTimeText: TextView = view.findViewById(R.id.send_time_text)
        val sendDate: TextView = view.findViewById(R.id.send_date)

        /**
         * Kotlin runs property initializers and init blocks in textual order, so the lists above
         * already exist here; views are added in order 1..4, so list index i is layout slot i + 1.
         */
        init {
            sendImages.clear()
            sendImages.add(view.findViewById(R.id.send_chatting_image1))
            sendImages.add(view.findViewById(R.id.send_chatting_image2))
            sendImages.add(view.findViewById(R.id.send_chatting_image3))
            sendImages.add(view.findViewById(R.id.send_chatting_image4))
            sendIcons.clear()
            sendIcons.add(view.findViewById(R.id.send_icon1))
            sendNames.clear()
            sendNames.add(view.findViewById(R.id.send_name1))
            sendNames.add(view.findViewById(R.id.send_name2))
            sendNames.add(view.findViewById(R.id.send_name3))
            sendNames.add(view.findViewById(R.id.send_name4))
        }

        /**
         * These receive-side views are initialized after the first init block and before the
         * second, following declaration order.
         */
        val receiveLayout: ConstraintLayout = view.findViewById(R.id.receive_layout)
        val receiveProfileIcon: ImageView = view.findViewById(R.id.chatting_profile_icon)
        val receivePcName: TextView = view.findViewById(R.id.chatting_pc_name)
        val receiveBalloon: ConstraintLayout = view.findViewById(R.id.receive_balloon)
        val receiveImageLayout: ConstraintLayout = view.findViewById(R.id.receive_img_layout)
        val receiveImageText: TextView = view.findViewById(R.id.receive_img_text)
        val receiveText: TextView = view.findViewById(R.id.receive_text)
        val receiveTextLayout: LinearLayout = view.findViewById(R.id.receive_text_layout)
        val receiveTimeText: TextView = view.findViewById(R.id.receive_time_text)
        val receiveDate: TextView = view.findViewById(R.id.receive_date)

        /**
         * Same ordering as the send side: receive list index i maps to layout slot i + 1.
         */
        init {
            receiveImages.clear()
            receiveImages.add(view.findViewById(R.id.receive_chatting_image1))
            receiveImages.add(view.findViewById(R.id.receive_chatting_image2))
            receiveImages.add(view.findViewById(R.id.receive_chatting_image3))
            receiveImages.add(view.findViewById(R.id.receive_chatting_image4))
            receiveIcons.clear()
            receiveIcons.add(view.findViewById(R.id.receive_icon1))
            receiveNames.clear()
            receiveNames.add(view.findViewById(R.id.receive_name1))
            receiveNames.add(view.findViewById(R.id.receive_name2))
            receiveNames.add(view.findViewById(R.id.receive_name3))
            receiveNames.add(view.findViewById(R.id.receive_name4))
        }
    }

    /**
     * Every row inflates the same layout whatever viewType is, because the send and receive
     * variants share one item and are toggled by visibility.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.message_item, parent, false)
        return MessageViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: MessageViewHolder,
        position: Int
    ) {
        AppLog.log("i", "onBindViewHolder, position : $position")
        // The position is captured when the row is bound, so these listeners act on the index the
        // row had at its last bind.
        val clickListener = ItemClickListener(this, position)
        val selectListener = ItemSelectClickListener(this, position)

        holder.sendBalloon.setOnClickListener(clickListener)
        holder.receiveBalloon.setOnClickListener(selectListener)

        holder.sendBalloon.setOnLongClickListener(SelectLongClickListener(this, position))
        holder.receiveBalloon.setOnLongClickListener(DeselectLongClickListener(this, position))

        // Reads the list last committed by submitList; the entry's history must be non-null for
        // the !! to pass.
        val item = getItem(position)
        val timeStamp = item.history!!.timestamp

        // A date header appears only when the full-format date differs from the previous row's.
        // Example: two messages on one day and a third on the next show headers above the first
        // and third. The first row compares against epoch 0, so it shows its date unless it falls
        // on the same local day as epoch 0.
        val prevHistory = if (position > 0) getItem(position - 1) else null
        val nextHistory = if (position + 1 < itemCount) getItem(position + 1) else null
        val prevTimeStamp = prevHistory?.history?.timestamp ?: 0L
        val dateFormat = DateFormat.getDateInstance(DateFormat.FULL)
        val dateString = dateFormat.format(Date(prevTimeStamp))
        val dateString2 = dateFormat.format(Date(timeStamp))
        val date = if (dateString == dateString2) null else dateString2

        // The time is hidden when the next row has the same short date-and-time string and the same status,
        // so only the last message of a same-minute run from one side shows it. Example: two sent
        // messages at 10:05 show "10:05" only under the second. The last row compares against
        // status 0, which never equals 1 or 2, so it always shows its time.
        val nextTimeStamp = nextHistory?.history?.timestamp ?: 0L
        val currentStatus = item.history!!.status
        val nextStatus = nextHistory?.history?.status ?: 0
        // The shown time uses the short java.text time, but the neighbour comparison uses the ICU
        // short date-and-time, so 10:05 on two different days does not count as a match.
        val timeFormat = java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT)
        val minuteFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
        val timeString = minuteFormat.format(Date(nextTimeStamp))
        val timeString2 = timeFormat.format(Date(timeStamp))
        val time = if (timeString == minuteFormat.format(Date(timeStamp)) && currentStatus == nextStatus) null else timeString2

        // Only statuses 2, 1 and 3 set visibilities; any other value leaves the recycled holder
        // showing whatever its previous bind left.
        when (currentStatus) {
            // sent message
            2 -> {
                val dataList = item.data
                // A sent entry with null or empty data is hidden, and it is handed to
                // SaveEntityLambda on an IO job only when the session singleton reports ready;
                // getInstance()!! throws if there is no instance.
                if (dataList.isNullOrEmpty()) {
                    AppLog.log("i", "dataList is null")
                    if (PhotoSyncSession.getInstance()!!.ready) {
                        AppLog.log("i", "removeHistory")
                        // The job runs in a new scope not tied to the adapter, so it completes
                        // after this bind returns.
                        CoroutineScope(Dispatchers.IO).launch {
                            SaveEntityLambda(item)()
                        }
                    }
                    holder.sendLayout.visibility = View.GONE
                    holder.receiveLayout.visibility = View.GONE
                } else {
                    if (date != null) {
                        holder.sendDate.text = date
                        holder.sendDate.visibility = View.VISIBLE
                    } else holder.sendDate.visibility = View.GONE

                    // The send layout is made visible here because the recycled holder may last
                    // have shown a receive or hidden row.
                    holder.sendLayout.visibility = View.VISIBLE

                    if (time != null) {
                        holder.sendTimeText.text = time
                        holder.sendTimeText.visibility = View.VISIBLE
                    } else holder.sendTimeText.visibility = View.GONE

                    // check if the message is media or text
                    holder.sendImageLayout.visibility = View.GONE
                    // Only the first data item decides whether the whole row is media or text; the
                    // later items are not checked.
                    if (dataList[0].mediaStoreId != null) {
                        holder.sendTextLayout.visibility = View.GONE
                        holder.sendIcons[0].visibility = View.GONE
                        val cntMessage = dataList.size
                        // All four slots and the overflow text are reset first, because a recycled
                        // holder may still show slots from a longer list. Example: a holder that
                        // last showed four images and is now bound to two must hide slots 3 and 4.
                        holder.sendNames.forEach { name ->
                            holder.sendImageText.visibility = View.GONE
                            // indexOf maps each name view to its slot index, relying on the four
                            // name views being distinct objects.
                            holder.sendImages[holder.sendNames.indexOf(name)].visibility =
                                View.GONE
                            name.visibility = View.GONE
                        }


                        // Example with six files: iNum 0..3 each queue a thumbnail job, then at
                        // iNum 4 the overflow text is shown with 6 - 4 = 2 and the loop stops.
                        // With three files no overflow text is shown and slot 4 stays hidden.
                        for (iNum in 0 until cntMessage) {
                            if (iNum >= previewLimit) {
                                holder.sendImageText.clipToOutline = true
                                holder.sendImageText.visibility = View.VISIBLE

                                holder.sendImageText.text =
                                    context.getString(R.string.exceed_preview_guide, cntMessage - 4)
                                break
                            }
                            // The slot updates are posted to the main thread and run after this
                            // bind returns. iNum is fixed per iteration, so each job fills its own
                            // slot. A lone file (count 1) also gets its type icon.
                            CoroutineScope(Dispatchers.Main).launch {
                                GridThumbnailLoadLambda(holder, iNum, dataList, this@ChatHistoryAdapter, cntMessage)()
                            }
                        }
                        // Only slot 0's image and name are resized: 150dp for a single file, 72dp
                        // otherwise. The size is set on every bind so that a holder reused after a
                        // single-file row shrinks back.
                        holder.sendImageLayout.visibility = View.VISIBLE
                        holder.sendImages[0].layoutParams.height =
                            FileUtils.dpToPx(
                                context,
                                if (cntMessage == 1) 150.0f else 72.0f
                            )
                        holder.sendImages[0].layoutParams.width =
                            FileUtils.dpToPx(
                                context,
                                if (cntMessage == 1) 150.0f else 72.0f
                            )
                        // Changing layoutParams fields in place does not schedule a layout pass,
                        // so requestLayout is called after each resize.
                        holder.sendImages[0].requestLayout()

                        holder.sendNames[0].layoutParams.height =
                            FileUtils.dpToPx(
                                context,
                                if (cntMessage == 1) 150.0f else 72.0f
                            )
                        holder.sendNames[0].layoutParams.width =
                            FileUtils.dpToPx(
                                context,
                                if (cntMessage == 1) 150.0f else 72.0f
                            )
                        holder.sendNames[0].requestLayout()
                    } else if (dataList[0].text != null) {
                        holder.sendTextLayout.visibility = View.VISIBLE
                        val text = dataList[0].text
                        holder.sendText.text = text
                        holder.sendImageLayout.visibility = View.GONE
                    }
                    // The receive half is hidden so that only the send balloon shows for this row.
                    holder.receiveLayout.visibility = View.GONE
                }
            }
            // received message
            1 -> {
                val dataList = item.data
                // Same hiding and readiness-gated IO hand-off as the sent branch, but this branch
                // returns right away.
                if (dataList.isNullOrEmpty()) {
                    AppLog.log("i", "receive dataList is null")
                    if (PhotoSyncSession.getInstance()!!.ready) {
                        AppLog.log("i", "removeHistory")
                        CoroutineScope(Dispatchers.IO).launch {
                            SaveEntityLambda(item)()
                        }
                    }
                    holder.sendLayout.visibility = View.GONE
                    holder.receiveLayout.visibility = View.GONE
                    return
                }

                if (date != null) {
                    holder.receiveDate.text = date
                    holder.receiveDate.visibility =
                        View.VISIBLE
                } else holder.receiveDate.visibility = View.GONE

                holder.sendLayout.visibility = View.GONE
                holder.receiveLayout.visibility = View.VISIBLE

                // The first item's text is set before the media check; for media rows it is hidden
                // when the text layout is set to GONE below.
                holder.receiveText.text = dataList[0].text

                if (time != null) {
                    holder.receiveTimeText.text = time
                    holder.receiveTimeText.visibility = View.VISIBLE
                } else holder.receiveTimeText.visibility = View.GONE

                // Name and icon are hidden when the previous row is also received (status 1) in
                // the same short date-and-time. Example: two received messages at 10:05 show the
                // name and icon only on the first, and the time only on the second.
                val prevTime = prevHistory?.history?.timestamp ?: 0L
                val prevStatus = prevHistory?.history?.status ?: 0
                val dateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
                val isTimeEqual = dateTimeFormat.format(Date(prevTime)) == dateTimeFormat.format(Date(timeStamp))
                        && prevStatus == 1

                if (isTimeEqual) {
                    holder.receivePcName.visibility = View.GONE
                    holder.receiveProfileIcon.visibility = View.GONE
                } else {
                    // The name comes from AppPrefs on every bind that shows it, so a changed name
                    // appears as soon as rows are rebound.
                    holder.receivePcName.text =
                        AppPrefs.getInstance()!!.getPcName(context)
                    holder.receivePcName.visibility = View.VISIBLE
                    holder.receiveProfileIcon.visibility = View.VISIBLE
                    when (AppPrefs.getInstance()!!.getIntPref(
                        DEFAULT_TYPE,
                        context, "key_pc_profile"
                    )) {
                        1 -> holder.receiveProfileIcon.setBackgroundResource(R.drawable.profile_1)
                        2 -> holder.receiveProfileIcon.setBackgroundResource(R.drawable.profile_2)
                        3 -> holder.receiveProfileIcon.setBackgroundResource(R.drawable.profile_3)
                        else -> holder.receiveProfileIcon.setBackgroundResource(R.drawable.baseline_desktop_macos_24)
                    }
                }

                // The image area is hidden up front and shown again only in the media branch.
                holder.receiveImageLayout.visibility = View.GONE
                // check if the message is media or text
                if (dataList[0].mediaStoreId != null) {
                    // Mirrors the send-side media flow: reset all slots, queue up to previewLimit
                    // thumbnail jobs through ListThumbnailLoadLambda, then show the overflow count
                    // for the rest.
                    holder.receiveTextLayout.visibility = View.GONE
                    holder.receiveIcons[0].visibility = View.GONE
                    val cntMessage = dataList.size
                    holder.receiveNames.forEach { name ->
                        holder.receiveImageText.visibility = View.GONE
                        holder.receiveImages[holder.receiveNames.indexOf(name)].visibility =
                            View.GONE
                        name.visibility = View.GONE
                    }
                    for (iNum in 0 until cntMessage) {
                        if (iNum >= previewLimit) {
                            holder.receiveImageText.clipToOutline = true
                            holder.receiveImageText.visibility = View.VISIBLE

                            holder.receiveImageText.text =
                                context.getString(R.string.exceed_preview_guide, cntMessage - 4)
                            break
                        }
                        CoroutineScope(Dispatchers.Main).launch {
                            ListThumbnailLoadLambda(holder, iNum, dataList, this@ChatHistoryAdapter, cntMessage)()
                        }
                    }
                    holder.receiveImageLayout.visibility = View.VISIBLE
                    // The same 150dp-or-72dp sizing of slot 0 as the send side, reapplied on every
                    // bind for reused holders.
                    holder.receiveImages[0].layoutParams.height =
                        FileUtils.dpToPx(
                            context,
                            if (cntMessage == 1) 150.0f else 72.0f
                        )
                    holder.receiveImages[0].layoutParams.width =
                        FileUtils.dpToPx(
                            context,
                            if (cntMessage == 1) 150.0f else 72.0f
                        )
                    holder.receiveImages[0].requestLayout()

                    holder.receiveNames[0].layoutParams.height =
                        FileUtils.dpToPx(
                            context,
                            if (cntMessage == 1) 150.0f else 72.0f
                        )
                    holder.receiveNames[0].layoutParams.width =
                        FileUtils.dpToPx(
                            context,
                            if (cntMessage == 1) 150.0f else 72.0f
                        )
                    holder.receiveNames[0].requestLayout()
                } else if (dataList[0].text != null) {
                    holder.receiveTextLayout.visibility = View.VISIBLE
                    val text = dataList[0].text
                    holder.receiveText.text = text
                    holder.receiveImageLayout.visibility = View.GONE
                }
            }
            // neither side is shown
            3 -> {
                // Status 3 rows take no height, because both halves are GONE.
                holder.sendLayout.visibility = View.GONE
                holder.receiveLayout.visibility = View.GONE
            }
        }
    }

    /**
     * submitList diffs against the current list and runs the callback once the new list is
     * committed; notifyDataSetChanged then rebinds all rows, including unchanged ones whose
     * neighbours changed. A null list clears the adapter.
     */
    fun updateList(list: List<HistoryWithData>?) {
        // rebinds all rows once the new list is committed
        submitList(list) { notifyDataSetChanged() }
    }

    /**
     * Deletes the history at position (the long-press delete of the history screen).
     */
    fun saveIndexedItem(position: Int) = SaveIndexedItemLambda(this, position)()
}
