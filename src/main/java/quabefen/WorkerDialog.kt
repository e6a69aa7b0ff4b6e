/*
 * Shows one shared layout in a different form for each integer type: sync progress, a reset
 * question, connecting and loading animations, a share question and a keyboard guide. The type
 * must be set before the view is created. It is kept across recreation, picks the branch in
 * onViewCreated and gates the events handled in onReceived. Buttons post an ActionPayload to the
 * default EventBus and dismiss. The dialog is subscribed from onViewCreated to onDestroyView, so
 * it receives its own posts and hands them to listener classes, and UPDATE_SYNC events advance its
 * progress display.
 */
package quabefen

import android.content.Context
import android.graphics.Color
import android.graphics.Insets
import android.graphics.Point
import android.graphics.drawable.Animatable
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.lge.photosync.R
import com.lge.photosync.database.ImageSyncManager
import app.crypto.ActionPayload
import app.crypto.AppPrefs
import app.eula.databinding.DialogCommonBinding
import app.listeners.ActionClickHandler
import app.listeners.ActionClickListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WorkerDialog : DialogFragment() {
    companion object {
        val TAG = WorkerDialog::class.java.simpleName
    }

    /**
     * -1 means no type was set, and onViewCreated then dismisses the dialog. Any other value
     * matched in onViewCreated chooses a layout, and the same value decides which actions
     * onReceived accepts.
     */
    var type = -1
    // the name WebRTCMirrorFragment and IncomingFragment set the type under
    var dialogType by this::type
    /**
     * Holds a value only from onCreateView to onDestroyView, which is the same span as the bus
     * registration. This lets event handlers use binding!!.
     */
    var binding: DialogCommonBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Log.d("PhotoSync/$TAG", "onCreateView $type")

        // A recreated fragment starts again with type -1, so the value stored by
        // onSaveInstanceState must be read back before onViewCreated branches on it.
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("type")
        }

        binding = DialogCommonBinding.inflate(inflater, container)

        // The transparent window background lets only the inflated layout draw, without the
        // default dialog frame behind it.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setGravity(Gravity.CENTER)

        return binding!!.root
    }

    override fun onDestroyView() {
        Log.d("PhotoSync/$TAG", "onDestroyView")
        super.onDestroyView()
        // This undoes the register call in onViewCreated. Without it the default bus would keep
        // delivering to a fragment whose binding is already null.
        EventBus.getDefault().unregister(this)
        binding = null
    }

    override fun onResume() {
        super.onResume()
        Log.d("PhotoSync/$TAG", "onResume $type ")

        // Screens whose smallest width is at least 800dp wrap the content. Smaller screens get a
        // fixed width of 90% of the usable window width.
        if (resources.configuration.smallestScreenWidthDp >= 800) {
            dialog?.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            val params = dialog?.window?.attributes
            val windowManager = (context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
            val windowSize: Point
            // On API 30 and above, the usable size is the current window bounds minus the
            // navigation bar and cutout insets. Older versions take the display size as it is.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val windowInsets = windowManager.currentWindowMetrics.windowInsets
                var insets = windowInsets.getInsets(WindowInsets.Type.navigationBars())
                val cutout = windowInsets.displayCutout
                if (cutout != null) {
                    // Insets.max takes the larger value on each side, so a side covered by both
                    // the navigation bar and the cutout is subtracted only once.
                    insets = Insets.max(insets, Insets.of(cutout.safeInsetLeft, cutout.safeInsetTop, cutout.safeInsetRight, cutout.safeInsetBottom))
                }

                // For example, bounds of 1080x2400 with a 130px bottom bar and an 80px top cutout
                // give 1080x2190.
                windowSize = Point(windowManager.currentWindowMetrics.bounds.width() - (insets.right + insets.left), windowManager.currentWindowMetrics.bounds.height() - (insets.top + insets.bottom))
            } else {
                windowSize = Point()
                windowManager.defaultDisplay.getSize(windowSize)
            }
            // Continuing the example, 1080 * 0.9 gives a window width of 972px. The height is left
            // unchanged.
            params?.width = (windowSize.x * 0.9).toInt()
            // This requires the dialog and its window to exist when onResume runs.
            dialog?.window?.attributes = params!!
        }
    }

    // the name app.listeners.ActionClickListener closes the dialog under
    fun dismissDialog() = dismiss()

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // onCreateView reads this value back when the fragment is recreated.
        outState.putInt("type", type)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.d("PhotoSync/$TAG", "onViewCreated")
        // Only a dismiss is requested here. The method continues, so the bus registration below
        // still happens and onDestroyView later undoes it.
        if (type == -1) {
            Log.d("PhotoSync/$TAG", "there is no type - $type ")
            dismiss()
        }

        EventBus.getDefault().register(this)

        // Each branch turns on only the views it needs from the shared layout. Every button
        // handler posts its action before dismissing, because a MAIN-mode subscriber posted to
        // from the main thread runs inside post(), while the binding still exists.
        when (type) {
            100 -> {
                binding!!.description.setText(R.string.dialog_sync_message)
                binding!!.descriptionSub.visibility = View.VISIBLE
                val macAddress = AppPrefs.getInstance()!!.getMacAddress(requireContext())
                var connectedPcName: String? = null
                // The PC name is read only when a MAC address is stored. Otherwise the text is set
                // to null, which a TextView shows as empty.
                if (macAddress != null) {
                    connectedPcName = AppPrefs.getInstance()!!.getPcName(requireContext())
                }
                binding!!.descriptionSub.setText(connectedPcName)

                binding!!.transferStatus.visibility = View.VISIBLE
                // The count starts at 0 of the pending image total. UPDATE_SYNC events in
                // onReceived move it forward.
                binding!!.transferStatus.setText(
                        String.format(
                                "%d/%d",
                                0,
                                ImageSyncManager.instance.pendingImages.size
                        )
                )

                binding!!.transferProgressbar.visibility = View.VISIBLE
                binding!!.transferProgressbar.progress = 0

                binding!!.cancelButtonFrame.visibility = View.VISIBLE
                binding!!.cancelButtonFrame.setOnClickListener {
                    EventBus.getDefault().post(ActionPayload("CANCEL_SYNC_BY_USER", null))
                    dismiss()
                }
                // Back presses and outside touches are ignored, so Cancel is the only way to close
                // this dialog from the UI.
                isCancelable = false
            }
            1 -> {
                binding!!.description.visibility = View.VISIBLE
                binding!!.description.setText(R.string.app_name)

                binding!!.descriptionSub.visibility = View.VISIBLE
                binding!!.descriptionSub.setText(R.string.dialog_reset_desc)

                binding!!.descriptionSub2.visibility = View.VISIBLE
                val macAddress = AppPrefs.getInstance()!!.getMacAddress(requireContext())
                var connectedPcName: String? = null
                if (macAddress != null) {
                    connectedPcName = AppPrefs.getInstance()!!.getPcName(requireContext())
                }
                binding!!.descriptionSub2.text = connectedPcName

                binding!!.okButton.setText(R.string.yes_btn)
                binding!!.okButtonFrame.visibility = View.VISIBLE
                binding!!.okButtonFrame.setOnClickListener {
                    EventBus.getDefault().post(ActionPayload("RESET_OK", null))
                    dismiss()
                }

                binding!!.cancelButton.setText(R.string.no_btn)
                binding!!.cancelButtonFrame.visibility = View.VISIBLE
                // onReceived has no branch for RESET_CANCEL_BY_USER, so within this class No only
                // closes the dialog.
                binding!!.cancelButtonFrame.setOnClickListener {
                    EventBus.getDefault().post(ActionPayload("RESET_CANCEL_BY_USER", null))
                    dismiss()
                }
            }

            5 -> {
                binding!!.description.visibility = View.VISIBLE
                binding!!.description.setText(R.string.app_name)
                binding!!.descriptionSub.visibility = View.GONE
                // The cast below requires the image background to be an Animatable drawable, or it
                // throws ClassCastException.
                binding!!.connectingLayout!!.visibility = View.VISIBLE
                (binding!!.connectingImg.background as Animatable).start()
                isCancelable = false
            }

            // No button is shown and the dialog cannot be cancelled. It stays open until code
            // outside this class dismisses it, for example through dismissDialog.
            37, 39 -> {
                binding?.fullLayout?.visibility = View.GONE

                isCancelable = false
                binding?.loadingAnimation?.visibility = View.VISIBLE
                (binding?.loadingAnimation?.background as Animatable).start()
            }

            33 -> {
                binding?.fullLayout?.visibility = View.GONE

                isCancelable = false
                binding?.loadingAnimation?.visibility = View.VISIBLE
                (binding?.loadingAnimation?.background as Animatable).start()
                binding?.cancelButtonFrame?.visibility = View.VISIBLE
                // onReceived routes this action back only while type is 33.
                binding?.cancelButtonFrame?.setOnClickListener {
                    EventBus.getDefault().post(ActionPayload("CANCEL_MIRRORING_TRY_BY_USER", null))
                    dismiss()
                };
            }

            14 -> {
                // The message is filled in with the number of images waiting to be shared.
                binding!!.description.text = String.format(getString(R.string.shared_confirm), ImageSyncManager.instance.pendingImages.size)
                binding!!.okButtonFrame.visibility = View.VISIBLE
                binding!!.okButtonFrame.setOnClickListener {
                    EventBus.getDefault().post(ActionPayload("REQUEST_SHARED_OK", null))
                    dismiss()
                }

                binding!!.cancelButtonFrame.visibility = View.VISIBLE
                binding!!.cancelButtonFrame.setOnClickListener {
                    EventBus.getDefault().post(ActionPayload("REQUEST_SHARED_CANCEL", null))
                    dismiss()
                }
                isCancelable = true
                // Back and outside touches post the same cancel action as the Cancel button, so
                // onReceived handles every way of declining alike.
                dialog?.setOnCancelListener {
                    EventBus.getDefault().post(ActionPayload("REQUEST_SHARED_CANCEL", null))
                }
            }

            //키보드 매핑 관련
            31 -> {
                binding!!.description.visibility = View.GONE
                binding!!.descriptionSub.visibility = View.VISIBLE
                binding!!.descriptionSub.setText(R.string.mirroring_keyboard_dialog_text)
                binding!!.escImg.visibility = View.VISIBLE
                binding!!.checkboxLayout.visibility = View.VISIBLE

                binding!!.okButtonFrame.visibility = View.VISIBLE
                // OK closes the guide and starts mirroring, keeping the checkbox's "don't show again"
                binding!!.okButtonFrame.setOnClickListener(ActionClickListener3(0, this))
                // Tapping the text, not only the box, posts an event that onReceived sends back
                // while type is 31. The dialog stays open afterwards.
                binding?.checkboxText?.setOnClickListener {
                    EventBus.getDefault().post(ActionPayload("MIRRORING_MAPPING_CHECK", null))
                }
            }
        }
    }

    /**
     * Events are delivered on the main thread, so the binding views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceived(actionPayload: ActionPayload) {
        Log.i("PhotoSync/$TAG", "onReceive eventBus" + actionPayload.action);

        // The answers this dialog posts run the handlers written for them: share OK starts the
        // sync, share cancel drops the pending files, reset OK unregisters from the PC, a sync
        // cancel stops the transfer, a search cancel ends the keyword search, and the guide's
        // checkbox text toggles its box.
        when {
            // Each action is handled only for the type whose button posts it. Another WorkerDialog
            // of a different type that also receives the event on the default bus ignores it.
            actionPayload.action == "REQUEST_SHARED_OK" && type == 14 -> WorkerDialogClickListener(this, 0).onClick(null)
            actionPayload.action == "REQUEST_SHARED_CANCEL" && type == 14 -> CancelListener(this).onCancel(null)
            actionPayload.action == "RESET_OK" && type == 1 -> ActionClickListener(3, this).onClick(null)
            actionPayload.action == "CANCEL_SYNC_BY_USER" && type == 100 -> ActionClickHandler(3, this).onClick(null)
            actionPayload.action == "CANCEL_MIRRORING_TRY_BY_USER" && type == 33 -> WorkerDialogClickListener(this, 1).onClick(null)
            actionPayload.action == "MIRRORING_MAPPING_CHECK" && type == 31 -> ProcessClickListener(1, this).onClick(null)
        }

        // UPDATE_SYNC is handled apart from the when block, and only while this dialog shows sync
        // progress (type 100).
        if(actionPayload.action == "UPDATE_SYNC" && type == 100) {
            val data = actionPayload.extra;
            // A missing key or missing extra leaves the value null. The count is still refreshed,
            // but the bar is not moved.
            val totalSize = data?.get("TOTAL_SIZE")?.toLong()
            val currentSize = data?.get("CURRENT_SIZE")?.toLong()

            // binding!! holds here because events arrive only while the dialog is registered,
            // which is the span in which binding is set. For example, the text reads 3/12 for
            // batchIndex 3 of 12 pending images.
            binding!!.transferStatus.setText(
                String.format("%d/%d", ImageSyncManager.instance.batchIndex, ImageSyncManager.instance.pendingImages.size)
            )

            // The totalSize > 0 check keeps the division below from dividing by zero.
            if (totalSize != null && currentSize != null && totalSize > 0) {
                // Multiplying before dividing, in Long, keeps the precision: 3,500,000 of
                // 10,000,000 gives 350,000,000 / 10,000,000 = 35.
                val percent = (currentSize * 100 / totalSize).toInt()
                Log.d("PhotoSync/$TAG", "setProgress percent : $percent")
                binding!!.transferProgressbar.progress = percent
            }
        }
    }
}
