/*
 * Shows a non-cancelable progress dialog for files being received, driven by EventBus events.
 * onViewCreated registers with the default EventBus, reads the starting counts and sizes from the
 * arguments and draws them. Each QUABEFEN_RECEIVE_PROGRESS_UPDATE event then feeds updateProgress,
 * which sets the bar percent and the count label and dismisses at 100 percent. The overridden
 * dismiss posts QUABEFEN_RECEIVE_COMPLETE before closing, so cancellation announces it too. Counts
 * and sizes survive recreation through onSaveInstanceState and onCreateView, and onDestroyView
 * unregisters from the bus.
 */
package quabefen

import android.content.Context
import android.graphics.Color
import android.graphics.Insets
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.DisplayCutout
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.view.WindowMetrics
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBindings
import com.lge.photosync.R
import com.lge.photosync.database.ImageSyncManager
import com.lge.photosync.protocol.PhotoSyncSession
import com.lge.photosync.protocol.ProtocolManager
import app.crypto.ActionPayload
import app.eula.databinding.ProgressHolder
import app.listeners.ActionClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QuabeFenReceiveFragment : DialogFragment() {

    /**
     * Set only when all four required views are found, and cleared in onDestroyView; a coroutine
     * that runs after the view is gone sees null here.
     */
    private var binding: ProgressHolder? = null

    /**
     * Progress state shared by the saved-state bundle, the arguments, progress events and dismiss,
     * which reports currentCount as the number of received files.
     */
    var totalSize: Long = 0
    var currentSize: Long = 0
    var totalCount = DEFAULT_COUNT
    var currentCount = DEFAULT_COUNT
    var pcName: String = ""

    companion object {
        const val DEFAULT_COUNT = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Log.d("PhotoSync/r", "onCreateView")
        // Restores the values written by onSaveInstanceState; pcName is not saved, and
        // onViewCreated overwrites all of these whenever arguments are present.
        if (savedInstanceState != null) {
            totalCount = savedInstanceState.getInt("totalCount")
            currentCount = savedInstanceState.getInt("currentCount")
            totalSize = savedInstanceState.getLong("totalSize")
            currentSize = savedInstanceState.getLong("currentSize")
        }
        val root = inflater.inflate(R.layout.dialog_quabefen_receive, container, false)
        // Tracks the view that is looked up, so a missing one can be reported
        var missingViewId = R.id.cancel
        // Views are looked up one at a time, and missingViewId moves on before each next lookup,
        // so on failure it names the first view that was not found.
        val cancel = ViewBindings.findChildViewById<TextView>(root, R.id.cancel)

        if (cancel != null) {
            missingViewId = R.id.cancel_button_frame
            val cancelButtonFrame = ViewBindings.findChildViewById<LinearLayout>(root, R.id.cancel_button_frame)
            if (cancelButtonFrame != null) {
                missingViewId = R.id.transfer_progressbar
                val transferProgress = ViewBindings.findChildViewById<ProgressBar>(root, R.id.transfer_progressbar)
                if (transferProgress != null) {
                    missingViewId = R.id.transfer_status
                    val transferStatus = ViewBindings.findChildViewById<TextView>(root, R.id.transfer_status)
                    if (transferStatus != null) {
                        // The cancel TextView is only checked for presence; ProgressHolder
                        // receives the root, frame, progress bar and status text, and the cast
                        // throws ClassCastException unless the layout root is a LinearLayout.
                        binding = ProgressHolder(
                            root as LinearLayout,
                            cancelButtonFrame,
                            transferProgress,
                            transferStatus
                        )

                        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        dialog?.window?.setGravity(Gravity.CENTER)

                        return binding!!.container
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the readable resource name of that id goes
        // into the exception message.
        val missingId = root.resources.getResourceName(missingViewId)
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // Matches the register call in onViewCreated, so no events reach onReceived after the view
        // is destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        Log.d("PhotoSync/r", "onResume")
        // Screens at least 800dp wide in their smallest dimension let the window wrap its content;
        // narrower ones size it from the window.
        if (resources.configuration.smallestScreenWidthDp >= 800) {
            dialog?.window?.setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        } else {
            // On smaller screens the dialog takes 90% of the usable window width
            val layoutParams = dialog?.window?.attributes
            val windowManager = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // From API 30 the usable size is the window bounds minus, on each side, the larger of
            // the navigation bar inset and the cutout safe inset; for example, bounds 1080 wide
            // with insets 0 left and 126 right give 954, and the dialog becomes 858 wide.
            val size: Point = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val metrics: WindowMetrics = windowManager.currentWindowMetrics
                val insets: WindowInsets = metrics.windowInsets
                var insets2: Insets = insets.getInsets(WindowInsets.Type.navigationBars())

                val cutout: DisplayCutout? = insets.displayCutout
                if (cutout != null) {
                    insets2 = Insets.max(
                        insets2, Insets.of(
                            cutout.safeInsetLeft,
                            cutout.safeInsetTop,
                            cutout.safeInsetRight,
                            cutout.safeInsetBottom
                        )
                    )
                }

                val insetsWidth: Int = insets2.right + insets2.left
                val insetsTop: Int = insets2.top + insets2.bottom
                Point(
                    windowManager.currentWindowMetrics.bounds.width() - insetsWidth,
                    windowManager.currentWindowMetrics.bounds.height() - insetsTop
                )
            } else {
                // Older releases take the default display's size from the deprecated
                // Display.getSize.
                val displaySize = Point()
                @Suppress("DEPRECATION")
                windowManager.defaultDisplay.getSize(displaySize)
                displaySize
            }

            // Truncates toward zero (954 * 0.9 = 858.6 gives 858); the !! throws if the dialog has
            // no window, because layoutParams is then null.
            layoutParams?.width = (size.x * 0.9).toInt()
            dialog?.window?.attributes = layoutParams!!
        }
    }

    /**
     * The keys match those read back in onCreateView.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("totalCount", totalCount)
        outState.putInt("currentCount", currentCount)
        outState.putLong("totalSize", totalSize)
        outState.putLong("currentSize", currentSize)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.d("PhotoSync/r", "onViewCreated")
        // With this set, back presses and outside touches do not close the dialog; it closes only
        // through dismiss, on completion or on cancel.
        isCancelable = false
        // From here until onDestroyView, onReceived gets the bus events.
        EventBus.getDefault().register(this)

        // The click does not stop anything directly: it posts STOP_QUABEFEN_RECEIVE, which this
        // same fragment receives in onReceived.
        binding?.content!!.setOnClickListener {
            // Cancel receive
            EventBus.getDefault().post(ActionPayload("STOP_QUABEFEN_RECEIVE", null))
        }

        // Present arguments replace restored values, with 0 for missing numbers and an empty
        // pcName.
        if (arguments != null) {
            totalSize = requireArguments().getLong("totalSize", 0)
            currentSize = requireArguments().getLong("currentSize", 0)
            totalCount = requireArguments().getInt("totalCount", DEFAULT_COUNT)
            currentCount = requireArguments().getInt("currentCount", DEFAULT_COUNT)
            pcName = requireArguments().getString("pcName", "")
        }

        // Draws the initial state; if the starting currentSize already equals a positive
        // totalSize, this call dismisses the dialog at once.
        updateProgress(totalCount, currentCount, totalSize, currentSize)
    }

    // Announces the completed receive before closing the dialog
    override fun dismiss() {
        // Reports the last currentCount seen as a string, so a cancelled receive also reports how
        // far it got.
        Log.d("PhotoSync/r", "sendBroadcast")
        val extra = hashMapOf<String, String>()
        extra["receiveFiles"] = currentCount.toString()
        extra["pcName"] = pcName
        EventBus.getDefault().post(ActionPayload("QUABEFEN_RECEIVE_COMPLETE", extra))

        super.dismiss()
    }

    /**
     * Stores totalSize and currentProgressSize as currentSize. The percent uses
     * currentProgressSize alone, and a totalSize of zero or less skips drawing and dismissal.
     */
    fun updateProgress(
        totalCount: Int,
        currentCount: Int,
        totalSize: Long,
        currentProgressSize: Long
    ) {
        AppLog.log("r", "totalSize : $totalSize, currentSize : $currentProgressSize")
        AppLog.log("r", "totalCount : $totalCount, currentIndex : $currentCount")
        // Only the sizes are stored; the count parameters shadow the fields and feed only the
        // label.
        this.totalSize = totalSize
        currentSize = currentProgressSize
        if (totalSize > 0) {
            // Multiplies before dividing so integer math keeps precision: 3500 of 7000 bytes gives
            // 350000 / 7000 = 50; a currentProgressSize above totalSize gives more than 100.
            val adjustPercent = (currentProgressSize * 100 / totalSize).toInt()
            AppLog.log("r", "setProgress percent : $adjustPercent")
            // A new main-dispatcher scope not tied to the fragment; the safe calls turn the update
            // into a no-op once binding is cleared.
            CoroutineScope(Dispatchers.Main).launch {
                // Update the progress bar and the count label
                binding?.progressBar?.progress = adjustPercent
                binding?.label?.let {
                    // The label reads current over total, e.g. 3/10.
                    String.format("%d/%d", currentCount, totalCount)
                        .also { it1 ->
                            it.text = it1
                        }
                }
            }

            // Checked outside the coroutine, so dismissal starts within this call, possibly before
            // the bar shows 100; values above 100 also dismiss.
            if (adjustPercent >= 100) {
                // The dialog has finished its job
                dismiss()
            }
        }
    }

    /**
     * Runs on the main thread, and only while the fragment is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceived(intent: ActionPayload) {
        Log.i("PhotoSync/r", "onReceive eventBus" + intent.action)
        when (intent.action) {
            "QUABEFEN_RECEIVE_PROGRESS_UPDATE" -> {
                val extras = intent.extra
                // Each extra is a string parsed with toInt or toLong; a missing key or a null
                // extra map falls back to 0, while a non-numeric value throws
                // NumberFormatException.
                totalCount = extras?.get("TOTAL_COUNT")?.toInt()
                    ?: DEFAULT_COUNT
                totalSize = extras?.get("TOTAL_SIZE")?.toLong() ?: 0
                currentCount = extras?.get("CURRENT_COUNT")?.toInt()
                    ?: DEFAULT_COUNT
                currentSize = extras?.get("CURRENT_SIZE")?.toLong() ?: 0

                updateProgress(
                    totalCount, currentCount, totalSize,
                    currentSize
                )
            }

            // The cancel tap's event runs the receive cancel: the PC is told, the paths are dropped
            // and the transfer stops; the worker's QUABEFEN_RECEIVE_CANCELED then closes the dialog.
            "STOP_QUABEFEN_RECEIVE" -> ActionClickListener(2, this).onClick(null)

            "QUABEFEN_RECEIVE_CANCELED" -> {
                // The order is: dismiss, which posts QUABEFEN_RECEIVE_COMPLETE, then the pending
                // path list is cleared, then the upload and the session are cancelled.
                Log.d("PhotoSync/r", "QUABEFEN_RECEIVE_CANCELED")

                dismiss()
                ImageSyncManager.getInstance().pathList.clear()
                ProtocolManager.getInstance()!!.cancelUpload(requireContext())
                PhotoSyncSession.getInstance()!!.cancel()
            }
        }
    }
}
