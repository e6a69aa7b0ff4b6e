/*
 * A dialog whose text, buttons and click actions are picked by the integer `type`, which callers
 * set before showing it. onCreateView restores `type` from saved state when the dialog is
 * recreated, inflates the binding and makes the window transparent and centred. onViewCreated then
 * switches on `type` to fill in the views and listeners. onResume sizes the window each time it
 * resumes. Several buttons call back into MainActivity or open system settings screens, and one
 * deletes stored history on a background thread.
 */
package quabefen

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Insets
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.DisplayCutout
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.view.WindowMetrics
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.FragmentNavigator
import com.lge.photosync.R
import com.lge.photosync.database.HistoryDatabase
import com.lge.photosync.database.ImageSyncManager
import app.eula.databinding.DialogCommonBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.crypto.AppPrefs
import com.lge.photosync.ui.MainActivity

/**
 * Types 4, 8 and 16 cast `activity` to MainActivity, so showing them from any other activity
 * throws ClassCastException when a button is pressed.
 */
class CommonDialogFragment : DialogFragment() {

    companion object TagAccessor {
        /**
         * The class's simple name, which is also put after a fixed prefix in every log tag here.
         */
        val TAG: String = CommonDialogFragment::class.java.simpleName
        // the tag MainActivity adds and finds the dialog under
        val DIALOG_TAG: String = TAG
    }

    // удаляет все записи из БД для подключенного ПК
    private fun deletePcHistory(context: Context) {
        // ImageSyncManager.instance is shared with the rest of the app, so a DAO set here stays
        // set for other callers as well.
        val imageSyncManager = ImageSyncManager.instance
        // The MAC address from AppPrefs is the key the rows are deleted by; `!!` throws
        // NullPointerException if the prefs instance or the stored address is null, and that
        // exception ends the IO coroutine that type 13 starts.
        val pcUuid = AppPrefs.getInstance()!!.getMacAddress(context)!!
        // The DAO is filled in lazily, only when nobody has set it yet, so an existing one is
        // reused rather than replaced.
        if (imageSyncManager.historyDao == null) {
            imageSyncManager.historyDao = HistoryDatabase.getInstance(context)!!.getDataDao()
        }
        imageSyncManager.historyDao!!.deleteByPcUuid(pcUuid)
    }

    // the result of the opened screen is not handled
    val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
    }

    // selects which content onViewCreated sets up
    var type = -1
    // the name MainActivity, CameraFragment and the others set the type under
    var dialogType by this::type
    /**
     * Non-null only between onCreateView and onDestroyView; every `binding!!` in the listeners
     * depends on the view still existing.
     */
    private var binding: DialogCommonBinding? = null

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Saving `type` lets a dialog recreated after a configuration change or process death show
        // the same content, because a fresh instance would otherwise start at -1.
        outState.putInt("type", this.type)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Log.d("PhotoSync/$TAG", "onCreateView $type")
        // The saved value overrides whatever the caller set, and it must be restored here, before
        // onViewCreated reads `type`.
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("type")
        }
        binding = DialogCommonBinding.inflate(inflater, container)
        val window = dialog?.window
        // A transparent window background leaves only the inflated layout visible, without the
        // default dialog frame behind it.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setGravity(Gravity.CENTER)

        // Every dialog starts out cancelable; types 9, 11, 29 and 35 turn this off later in
        // onViewCreated.
        isCancelable = true

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onResume() {
        super.onResume()

        Log.d("PhotoSync/$TAG", "onResume $type ")

        val smallestScreenWidthDp = resources.configuration.smallestScreenWidthDp
        // Screens whose smallest width is at least 800dp let the dialog wrap its content; smaller
        // screens get a fixed width of 90% of the usable width.
        if (smallestScreenWidthDp >= 800) {
            dialog?.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            val windowManager =
                context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val width: Int
            // On API 30 and later, the inset on each side is the larger of the navigation-bar
            // inset and the display-cutout safe inset; for example, nav left 0 and cutout left 80
            // give left 80.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val metrics: WindowMetrics = windowManager.currentWindowMetrics

                val windowInsets: WindowInsets = metrics.windowInsets
                var insets: Insets = windowInsets.getInsets(WindowInsets.Type.navigationBars())

                val displayCutout: DisplayCutout? = windowInsets.displayCutout
                if (displayCutout != null) {
                    insets = Insets.max(
                        insets, Insets.of(
                            displayCutout.safeInsetLeft,
                            displayCutout.safeInsetTop,
                            displayCutout.safeInsetRight,
                            displayCutout.safeInsetBottom
                        )
                    )
                }

                val insetsWidth: Int = insets.right + insets.left
                val insetsHeight: Int = insets.top + insets.bottom

                val bounds: Rect = metrics.bounds

                width = bounds.width() - insetsWidth
                @Suppress("UNUSED_VARIABLE")
                val height = bounds.height() - insetsHeight
            } else {
                val point = Point()
                @Suppress("DEPRECATION")
                windowManager.defaultDisplay.getSize(point)
                // Below API 30 the deprecated Display.getSize is used, and no cutout or bar insets
                // are subtracted here.
                width = point.x
            }

            val params = dialog?.window?.attributes
            // toInt truncates: a width of 1080 gives 972.0, so 972, and 1085 gives 976.5, so 976.
            params?.width = (width * 0.9).toInt()

            // Assigning the attributes back to the window is what applies the new width; changing
            // the object alone does not update the window.
            dialog?.window?.attributes = params as WindowManager.LayoutParams
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (type == -1) {
            Log.d("PhotoSync/$TAG", "there is no type - $type ")
            // dismiss() does not return from this method, but with -1 the following `when` matches
            // no branch, so nothing else gets set up.
            dismiss()
        }
        when (type) {
            3 -> {
                binding!!.text.visibility = View.VISIBLE
                binding!!.text.setText(R.string.app_name)
                binding!!.textSecond.visibility = View.VISIBLE
                binding!!.textSecond.setText(R.string.connection_success_pc)
                binding!!.tvPcName.visibility = View.VISIBLE
                // The PC name comes from AppPrefs; if the prefs instance is null the text is set
                // to null and the view shows nothing.
                binding!!.tvPcName.text = AppPrefs.getInstance()?.getPcName(this.requireContext())

                binding!!.btnPositive.setOnClickListener {
                    this.dismiss()
                }
                binding!!.btnPositive.visibility = View.VISIBLE
            }

            4 -> {
                binding!!.text.text = String.format(
                    getString(R.string.share_picture),
                    ImageSyncManager.instance.batchIndex
                )
                binding!!.textSecond.visibility = View.VISIBLE
                binding!!.textSecond.text = AppPrefs.getInstance()?.getPcName(this.requireContext())

                binding!!.btnPositive.setOnClickListener {
                    (activity as MainActivity).onConfirm(true)
                    dismiss()
                }
                binding!!.btnPositive.visibility = View.VISIBLE
            }

            6 -> {
                // If there are no arguments or no such key, extraData is null and the text ends in
                // "[null]".
                val extraData = arguments?.getString("REGISTER_FAIL")
                binding!!.text.setText(R.string.app_name)
                binding!!.textSecond.text =
                    String.format("%s %s", getString(R.string.connection_fail_different_wifi), "[$extraData]")
                binding!!.textSecond.visibility = View.VISIBLE

                binding!!.btnPositive.setOnClickListener {
                    val intent = Intent()
                    intent.action = "android.settings.WIFI_SETTINGS"
                    // OK opens Wi-Fi settings but does not dismiss, so the dialog is still showing
                    // when the user comes back.
                    startActivity(intent)
                }
                binding!!.btnPositive.visibility = View.VISIBLE

                binding!!.btnNegative.setOnClickListener { this.dismiss() }
                binding!!.btnNegative.visibility = View.VISIBLE
            }

            7 -> {
                binding!!.text.setText(R.string.send_fail_different_wifi)
                binding!!.btnPositive.setOnClickListener {
                    // Same as type 6 but without the extra failure detail; OK leaves the dialog
                    // open.
                    val intent2 = Intent()
                    intent2.action = "android.settings.WIFI_SETTINGS"
                    startActivity(intent2)
                }
                binding!!.btnPositive.visibility = View.VISIBLE
                binding!!.btnNegative.setOnClickListener { this.dismiss() }
                binding!!.btnNegative.visibility = View.VISIBLE
            }

            8 -> {
                this.binding!!.text.setText(R.string.no_files_to_sync_text)
                this.binding!!.btnPositive.setOnClickListener {
                    (this.activity as MainActivity).let {
                        // If history is already the current screen, the dialog only closes.
                        if (it.getCurrentNavId() == R.id.history) {
                            this.dismiss()
                            return@let
                        }
                        (it.getNavController().currentDestination as? FragmentNavigator.Destination?)?.id?.let { currentScreenId ->
                            it.setCurrentNavId(currentScreenId)
                        }
                        it.moveToHistory()
                    }
                }
                binding!!.btnPositive.visibility = View.VISIBLE
            }

            9 -> {
                // Not cancelable, so the user has to answer with one of the two buttons.
                isCancelable = false
                binding!!.text.setText(R.string.dialog_app_permission_message)
                binding!!.btnPositive.setOnClickListener {
                    resultLauncher.launch(
                        Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", requireContext().packageName, null)
                        )
                    )
                    dismiss()
                }
                binding!!.btnPositive.visibility = View.VISIBLE
                binding!!.btnNegative.setOnClickListener { dismiss() }
                binding!!.btnNegative.visibility = View.VISIBLE
            }

            10 -> {
                this.binding!!.text.setText(R.string.wrong_qr_scan)
                this.binding!!.btnPositive.setOnClickListener {
                    this.dismiss()
                }
                this.binding!!.btnPositive.visibility = View.VISIBLE
            }

            11 -> {
                isCancelable = false
                binding!!.text.setText(R.string.dialog_abnormal_app_warning_text)
                binding!!.btnPositive.setOnClickListener {
                    dismiss()
                    // The dialog closes first, then the hosting activity is finished, if there is
                    // one.
                    activity?.finish()
                }
                binding!!.btnPositive.visibility = View.VISIBLE
            }

            12 -> {
                binding!!.text.setText(R.string.app_name)
                binding!!.textSecond.visibility = View.VISIBLE
                binding!!.textSecond.setText(R.string.using_newest_version)
                binding!!.btnPositive.setOnClickListener { dismiss() }
                binding!!.btnPositive.visibility = View.VISIBLE
            }

            13 -> {
                val pcName = AppPrefs.getInstance()?.getPcName(this.requireContext())
                // The PC name fills both placeholders in the format string.
                binding!!.text.text = String.format(getString(R.string.delete_history), pcName, pcName)
                binding!!.tvPositive.setText(R.string.yes_btn)
                binding!!.tvNegative.setText(R.string.no_btn)
                binding!!.btnPositive.setOnClickListener {
                    // Deletion runs off the main thread and the dialog closes without waiting for
                    // it: it runs in the activity's scope with the context taken now, since the
                    // dialog's own scope ends with the dialog, before a late start.
                    val context = requireContext()
                    requireActivity().lifecycleScope.launch(Dispatchers.IO) {
                        deletePcHistory(context)
                    }
                    dismiss()
                }
                binding!!.btnPositive.visibility = View.VISIBLE
                binding!!.btnNegative.setOnClickListener { dismiss() }
                binding!!.btnNegative.visibility = View.VISIBLE
            }

            15 -> {
                binding!!.text.text =
                    String.format(getString(R.string.send_thumbnail_complete), ImageSyncManager.instance.batchIndex)

                binding!!.textSecond.visibility = View.VISIBLE
                val textSecond = binding!!.textSecond
                textSecond.text = AppPrefs.getInstance()?.getPcName(this.requireContext())
                binding!!.btnPositive.setOnClickListener {
                    this.dismiss()
                }
                binding!!.btnPositive.visibility = View.VISIBLE
            }

            16 -> {
                binding!!.text.text =
                    String.format(getString(R.string.shared_confirm), ImageSyncManager.instance.pendingImages.size)

                // Cancelling by back or an outside touch reports false. dismiss() does not fire
                // the cancel listener, so the button paths below report their result only once.
                dialog?.setOnCancelListener {
                    (activity as MainActivity).onConfirm(false)
                }
                binding!!.btnPositive.setOnClickListener {
                    (activity as MainActivity).onConfirm(true)
                    this.dismiss()
                }
                binding!!.btnPositive.visibility = View.VISIBLE
                binding!!.btnNegative.setOnClickListener {
                    (activity as MainActivity).onConfirm(false)
                    dismiss()
                }
                binding!!.btnNegative.visibility = View.VISIBLE
            }

            21 -> {
                binding!!.text.setText(R.string.update_text)
                // OK opens the app's page in the store
                binding!!.btnPositive.setOnClickListener(StoreNotificationClickListener(this, 1))
                binding!!.btnPositive.visibility = View.VISIBLE
                binding!!.btnNegative.setOnClickListener { dismiss() }
                binding!!.btnNegative.visibility = View.VISIBLE
            }

            22 -> {
                this.binding!!.text.setText(R.string.connection_fail_over_limit)
                this.binding!!.btnPositive.setOnClickListener {
                    this.dismiss()
                }
                this.binding!!.btnPositive.visibility = View.VISIBLE
            }

            23 -> {
                // receiveFiles is an Int? that is 0 when the key is missing and null when there
                // are no arguments, in which case "null" is formatted into the text.
                val receiveFiles = arguments?.getInt("receiveFiles", 0)
                binding!!.text.setText(R.string.app_name)
                binding!!.textSecond.text = String.format(getString(R.string.receive_file_complete_msg), receiveFiles)
                binding!!.textSecond.visibility = View.VISIBLE
                binding!!.tvPcName.text = arguments?.getString("pcName")
                binding!!.tvPcName.visibility = View.VISIBLE
                binding!!.btnPositive.setOnClickListener { dismiss() }
                binding!!.btnPositive.visibility = View.VISIBLE
            }

            25 -> {
                binding!!.text.setText(R.string.receive_file_fail_msg)
                binding!!.textSecond.visibility = View.VISIBLE
                binding!!.textSecond.text = arguments?.getString("pcName")
                binding!!.btnPositive.setOnClickListener { this.dismiss() }
                binding!!.btnPositive.visibility = View.VISIBLE
            }

            26 -> {
                binding!!.text.setText(R.string.send_fail_pc_busy)
                binding!!.btnPositive.setOnClickListener { dismiss() }
                binding!!.btnPositive.visibility = View.VISIBLE
            }

            27 -> {
                binding!!.text.setText(R.string.backup_fail_rejected)
                binding!!.btnPositive.setOnClickListener { dismiss() }
                binding!!.btnPositive.visibility = View.VISIBLE
            }

            28 -> {
                binding!!.text.setText(R.string.ready_to_send)
                binding!!.text.gravity = 5
                binding!!.imageView.visibility = View.VISIBLE
                (binding!!.imageView.background as Animatable).start()
            }

            29 -> {
                // The flags are locals captured by the OK listener, which changes them on each
                // press. Example: Wi-Fi false and BT true means the first press opens Wi-Fi
                // settings and the second dismisses. If the view is recreated, they are read again
                // from the arguments.
                var checkWifiOn = arguments?.getBoolean("checkWifiOn") ?: false
                var checkBTOn = arguments?.getBoolean("checkBTOn") ?: false
                binding!!.btnPositive.setOnClickListener {
                    if (!checkWifiOn) {
                        checkWifiOn = true
                        startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                    } else if (!checkBTOn) {
                        checkBTOn = true
                        startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
                    } else {
                        this.dismiss()
                    }
                }
                binding!!.btnPositive.visibility = View.VISIBLE
                binding!!.btnNegative.setOnClickListener {
                    this.dismiss()
                }
                binding!!.btnNegative.visibility = View.VISIBLE
                isCancelable = false
                binding!!.text.setText(R.string.app_name)
                binding!!.textSecond.visibility = View.VISIBLE
                binding!!.textSecond.setText(R.string.dialog_notice_network)
            }

            30 -> {
                binding!!.text.setText(R.string.app_name)
                binding!!.textSecond.visibility = View.VISIBLE
                binding!!.textSecond.setText(R.string.dialog_reset_complete)
                binding!!.tvPcName.visibility = View.VISIBLE
                binding!!.tvPcName.text =
                    "${arguments?.getString("pcName")}\n${getString(R.string.bt_inform_text)}"
                binding!!.btnPositive.setOnClickListener { dismiss() }
                binding!!.btnPositive.visibility = View.VISIBLE
            }

            35 -> {
                binding!!.btnPositive.visibility = View.VISIBLE
                binding!!.btnNegative.visibility = View.VISIBLE
                binding!!.textSecond.visibility = View.VISIBLE
                isCancelable = false
                binding!!.text.setText(R.string.app_name)
                binding!!.textSecond.setText(R.string.notification_service_need_permission)
                binding!!.tvPositive.setText(R.string.go_to_setting)
                binding!!.btnPositive.setOnClickListener {
                    resultLauncher.launch(
                        Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                            .putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName)
                    )
                    dismiss()
                }
                binding!!.btnNegative.setOnClickListener { dismiss() }
            }

            36 -> {
                binding!!.text.setText(R.string.app_name)
                // The fallback string is used only when the fragment has no arguments; with
                // arguments present, getInt returns its own default for a missing key.
                val descriptionSub = arguments?.getInt("descriptionSub") ?: R.string.stop_camera_popup
                binding!!.textSecond.setText(descriptionSub)
                binding!!.textSecond.visibility = View.VISIBLE
                // Cancelling just dismisses, so the activity is finished only when OK is pressed.
                dialog?.setOnCancelListener {
                    dismiss()
                }
                binding!!.btnPositive.setOnClickListener {
                    dismiss()
                    activity?.finish()
                }
                binding!!.btnPositive.visibility = View.VISIBLE
                binding!!.btnNegative.setOnClickListener { dismiss() }
                binding!!.btnNegative.visibility = View.VISIBLE
            }
        }
    }

    /**
     * A named shortcut for showing the send confirmation; it has to be called before the view is
     * created for the type to take effect.
     */
    fun setSendConfirmType() {
        type = 16
    }
}
