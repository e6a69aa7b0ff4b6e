/*
 * Lists BleDevice entries, showing each one's transfer status, icon and progress, and passes row
 * taps to DeviceClickTask. Each device's retryCount field carries a status code: 1 waiting, 2
 * sending (with state as the progress value), 3 completed, 4 canceled, 5 connection failed, 6 send
 * failed and 7 self-canceled. onBindViewHolder turns the code into progress values and session
 * updates, and bindStatus turns it into text, colour and icon. The first row counts as local when
 * its address matches the MAC address stored in AppPrefs, and it then shows the profile icon
 * chosen by key_pc_profile. Codes 3 to 7 clear PhotoSyncSession's connectingDevice during binding;
 * refreshLocalDevice reads that field to replace the first row.
 */
package app.chat

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.crypto.AppPrefs
import app.crypto.DebouncedClickListener
import com.lge.photosync.R
import com.lge.photosync.protocol.PhotoSyncSession
import com.lge.photosync.ui.fragment.QuabeFenFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import photosync.ble.BleDevice

class QuabeFenDeviceAdapter(
    var quabeFenDevices: ArrayList<BleDevice>,
    val clickEvent: QuabeFenFragment.DeviceClickListener,
    private val context: Context,
) : RecyclerView.Adapter<QuabeFenDeviceAdapter.QuabeFenViewHolder>() {

    companion object {
        /**
         * Status used for any retryCount outside 1 to 7.
         */
        const val DEFAULT_STATUS = 0
    }

    class QuabeFenViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val deviceIcon: ImageView = view.findViewById(R.id.quabefen_device_icon)
        val loadingBar: ProgressBar = view.findViewById(R.id.loading)
        val deviceName: TextView = view.findViewById(R.id.quabefen_device_name)
        val layout: ConstraintLayout = view.findViewById(R.id.quabefen_device_layout)
        val statusText: TextView = view.findViewById(R.id.quabefen_device_status)
        val progressBar: ProgressBar = view.findViewById(R.id.progressbar)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuabeFenViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.quabefen_device_item, parent, false)
        return QuabeFenViewHolder(view)
    }

    override fun getItemCount(): Int = quabeFenDevices.size

    override fun onBindViewHolder(holder: QuabeFenViewHolder, position: Int) {
        val pos = holder.adapterPosition
        val deviceName = quabeFenDevices[pos].name
        holder.deviceName.text = deviceName
        holder.loadingBar.visibility = View.GONE
        // getInstance()!! throws if AppPrefs returns no instance, so binding needs it to exist
        // first.
        val macAddress = AppPrefs.getInstance()!!.getMacAddress(context)
        // Only position 0 can be local; a matching address at any later position still gets the
        // tablet icons.
        val isLocalDevice = pos == 0 && quabeFenDevices[pos].address == macAddress

        // Codes 3 to 7 clear the session's connectingDevice every time such a row binds, including
        // when it scrolls back into view.
        when (quabeFenDevices[pos].retryCount) {
            1 -> {
                Log.d("PhotoSync/a", "updateStatus WAITING, $pos")
                holder.loadingBar.visibility = View.VISIBLE
                // bindStatus shows the bar only for code 2, so this zero is seen only once the row
                // binds as sending.
                holder.progressBar.progress = 0
                bindStatus(holder, 1, isLocalDevice)
            }
            2 -> {
                Log.d("PhotoSync/a", "updateStatus SENDING, $pos")
                // state is used directly as the progress value, on the same scale as the 100 set
                // for completed.
                holder.progressBar.progress = quabeFenDevices[pos].state
                bindStatus(holder, 2, isLocalDevice)
            }
            3 -> {
                Log.d("PhotoSync/a", "updateStatus COMPLETED, $pos")
                holder.progressBar.progress = 100
                bindStatus(holder, 3, isLocalDevice)
                PhotoSyncSession.getInstance()!!.connectingDevice = null
            }
            4 -> {
                Log.d("PhotoSync/a", "updateStatus CANCELED, $pos")
                bindStatus(holder, 4, isLocalDevice)
                PhotoSyncSession.getInstance()!!.connectingDevice = null
            }
            5 -> {
                Log.d("PhotoSync/a", "updateStatus CONN_FAILED, $pos")
                bindStatus(holder, 5, isLocalDevice)
                PhotoSyncSession.getInstance()!!.connectingDevice = null
            }
            6 -> {
                Log.d("PhotoSync/a", "updateStatus SEND_FAILED, $pos")
                bindStatus(holder, 6, isLocalDevice)
                PhotoSyncSession.getInstance()!!.connectingDevice = null
            }
            7 -> {
                Log.d("PhotoSync/a", "updateStatus SELF_CANCELED, $pos")
                bindStatus(holder, 7, isLocalDevice)
                PhotoSyncSession.getInstance()!!.connectingDevice = null
            }
            else -> {
                // Any other code, for example 0 or 8, resets retryCount and state to 0, so binding
                // changes the data itself and not just the view.
                quabeFenDevices[pos].retryCount = 0
                holder.statusText.visibility = View.INVISIBLE
                quabeFenDevices[pos].state = 0
                bindStatus(holder, DEFAULT_STATUS, isLocalDevice)
            }
        }
    }

    /**
     * The position is read when the row is tapped. The listener is removed on detach, so an
     * off-screen view dispatches no clicks.
     */
    override fun onViewAttachedToWindow(holder: QuabeFenViewHolder) {
        holder.layout.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick() {
                val pos = holder.adapterPosition
                // NO_POSITION comes back when the holder has been removed or the data changed
                // before the next layout; such a tap is dropped.
                if (pos != RecyclerView.NO_POSITION) {
                    DeviceClickTask(
                        adapter = this@QuabeFenDeviceAdapter,
                        position = pos
                    ).onDebouncedClick()
                }
            }
        })
    }

    override fun onViewDetachedFromWindow(holder: QuabeFenViewHolder) {
        holder.layout.setOnClickListener(null)
    }

    fun getProfileIconRes(): Int {
        // Reads key_pc_profile with 0 as the default: 2 gives ic_pc_02, while 0, 5 or a negative
        // value gives ic_pc_00.
        return when (AppPrefs.getInstance()!!.getIntPref(0, context, "key_pc_profile")) {
            1 -> R.drawable.ic_pc_01
            2 -> R.drawable.ic_pc_02
            3 -> R.drawable.ic_pc_03
            else -> R.drawable.ic_pc_00
        }
    }

    fun resetStatus() {
        Log.d("PhotoSync/a", "resetStatus")
        // Code 0 sends every row into the default branch on rebind, and that branch also zeroes
        // state.
        quabeFenDevices.forEach { it.retryCount = 0 }
        // The retryCount writes happen on the caller's thread; only the rebind is posted to the
        // main dispatcher.
        CoroutineScope(Dispatchers.Main).launch {
            notifyDataSetChanged()
        }
    }

    /**
     * Starts from a hidden progress bar, the helper text colour and the plain tablet icon, and
     * each code overrides only what differs. Codes 1 and 2 use the active tablet icon for other
     * devices, only code 2 shows the bar, and codes 4 to 7 keep the helper colour. For the local
     * device, every code, including the default, uses the profile icon.
     */
    fun bindStatus(holder: QuabeFenViewHolder, state: Int, isLocalDevice: Boolean) {
        holder.deviceIcon.setImageDrawable(null)
        holder.progressBar.visibility = View.GONE

        var textColorRes = R.color.color_text_helper_03
        var iconRes = R.drawable.ic_device_tablet

        when (state) {
            1 -> {
                holder.statusText.visibility = View.VISIBLE
                iconRes = if (isLocalDevice) getProfileIconRes() else R.drawable.ic_device_tablet_active
                holder.statusText.text = context.getString(R.string.send_status_waiting)
                textColorRes = R.color.gl_color_text_device_list
            }
            2 -> {
                holder.statusText.visibility = View.VISIBLE
                holder.progressBar.visibility = View.VISIBLE
                iconRes = if (isLocalDevice) getProfileIconRes() else R.drawable.ic_device_tablet_active
                holder.statusText.text = context.getString(R.string.send_status_transfer)
                textColorRes = R.color.gl_color_text_device_list
            }
            3 -> {
                holder.statusText.visibility = View.VISIBLE
                if (isLocalDevice) iconRes = getProfileIconRes()
                holder.statusText.text = context.getString(R.string.send_status_completed)
                textColorRes = R.color.gl_color_text_device_list
            }
            4 -> {
                holder.statusText.visibility = View.VISIBLE
                if (isLocalDevice) iconRes = getProfileIconRes()
                holder.statusText.text = context.getString(R.string.send_status_rejected)
            }
            5 -> {
                holder.statusText.visibility = View.VISIBLE
                if (isLocalDevice) iconRes = getProfileIconRes()
                holder.statusText.text = context.getString(R.string.send_status_connection_failed)
            }
            6 -> {
                holder.statusText.visibility = View.VISIBLE
                if (isLocalDevice) iconRes = getProfileIconRes()
                holder.statusText.text = context.getString(R.string.send_status_send_failed)
            }
            7 -> {
                holder.statusText.visibility = View.VISIBLE
                if (isLocalDevice) iconRes = getProfileIconRes()
                holder.statusText.text = context.getString(R.string.send_status_canceled)
            }
            else -> {
                // The status text is hidden here but keeps whatever text it had before.
                if (isLocalDevice) iconRes = getProfileIconRes()
                holder.statusText.visibility = View.INVISIBLE
                textColorRes = R.color.gl_color_text_device_list
            }
        }

        holder.deviceIcon.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                iconRes,
            )
        )
        holder.statusText.setTextColor(context.getColor(textColorRes))
    }

    fun refreshLocalDevice() {
        CoroutineScope(Dispatchers.Main).launch {
            // Acts only when the first row is local and the session still holds a
            // connectingDevice; after a bind for codes 3 to 7 has cleared that field, a call
            // changes nothing.
            if (quabeFenDevices.isNotEmpty() &&
                quabeFenDevices[0].address == AppPrefs.getInstance()!!.getMacAddress(context)
            ) {
                if (PhotoSyncSession.getInstance()!!.connectingDevice != null) {
                    // Stores the session's object itself in row 0, so that row then shows that
                    // object's retryCount and state.
                    quabeFenDevices[0] = PhotoSyncSession.getInstance()!!.connectingDevice!!
                    notifyItemChanged(0)
                }
            }
        }
    }

    /**
     * Rebinds every row on the main dispatcher rather than a single position.
     */
    fun notifyDeviceChanged(quabeFenDevice: BleDevice) {
        CoroutineScope(Dispatchers.Main).launch {
            notifyDataSetChanged()
        }
    }
}
