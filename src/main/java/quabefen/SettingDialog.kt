/*
 * Shows a bottom-anchored settings dialog with three document links, the installed app version,
 * the latest store version, and a version button that either opens the store listing or shows a
 * CommonDialogFragment. onCreateView builds the binding by hand, onResume sizes the window, and
 * onViewCreated wires the clicks and starts the store update query. The binding field lives from
 * onCreateView until onDestroyView. The update callback runs asynchronously, reads binding
 * null-safely and fills latestVersion, which then decides what the version button does.
 */
package quabefen

import androidx.viewbinding.ViewBindings
import logging.AppLog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Insets
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import app.chat.LiveDataObserver
import app.crypto.DebouncedClickListener
import app.eula.databinding.SettingDialogBinding
import app.signalr.SignalRMessageHandler
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.lge.photosync.R
import java.text.MessageFormat
import java.util.Locale

class SettingDialog : DialogFragment() {

    /**
     * Set only when every required child view is found; cleared again in onDestroyView.
     */
    var binding: SettingDialogBinding? = null
    /**
     * Stays null until the store query reports an availability value of 1 or 2; while it is null
     * the version button always opens the store listing.
     */
    var latestVersion: String? = null

    companion object {
        @JvmField
        val TAG: String = SettingDialog::class.java.simpleName
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_setting, group, false)

        // id of the required view looked up last, reported when it is missing
        var missingId = R.id.app_version_text
        // Each lookup first records its id in missingId, so an early return@findViews leaves
        // missingId naming the absent view; only the complete path returns a view.
        run findViews@{
            val appVersionText = ViewBindings.findChildViewById<View>(view, R.id.app_version_text) as TextView? ?: return@findViews
            missingId = R.id.cancel_button_frame
            val cancelButtonFrame = ViewBindings.findChildViewById<View>(view, R.id.cancel_button_frame) as LinearLayout? ?: return@findViews
            missingId = R.id.confirm_button_cancel
            // Some views are only checked for presence and are not passed to the binding.
            if (ViewBindings.findChildViewById<View>(view, R.id.confirm_button_cancel) as TextView? == null) return@findViews
            missingId = R.id.market_version_text
            val marketVersionText = ViewBindings.findChildViewById<View>(view, R.id.market_version_text) as TextView? ?: return@findViews
            missingId = R.id.oss_btn
            val ossBtn = ViewBindings.findChildViewById<View>(view, R.id.oss_btn) as LinearLayout? ?: return@findViews
            missingId = R.id.oss_btn_text
            if (ViewBindings.findChildViewById<View>(view, R.id.oss_btn_text) as TextView? == null) return@findViews
            missingId = R.id.privacy_btn
            val privacyBtn = ViewBindings.findChildViewById<View>(view, R.id.privacy_btn) as LinearLayout? ?: return@findViews
            missingId = R.id.privacy_btn_text
            if (ViewBindings.findChildViewById<View>(view, R.id.privacy_btn_text) as TextView? == null) return@findViews
            missingId = R.id.tos_btn
            val tosBtn = ViewBindings.findChildViewById<View>(view, R.id.tos_btn) as LinearLayout? ?: return@findViews
            missingId = R.id.tos_btn_text
            if (ViewBindings.findChildViewById<View>(view, R.id.tos_btn_text) as TextView? == null) return@findViews
            missingId = R.id.version_btn
            val versionBtn = ViewBindings.findChildViewById<View>(view, R.id.version_btn) as LinearLayout? ?: return@findViews
            missingId = R.id.version_btn_text
            if (ViewBindings.findChildViewById<View>(view, R.id.version_btn_text) as TextView? == null) return@findViews

            binding = SettingDialogBinding(
                view as LinearLayout,
                appVersionText,
                cancelButtonFrame,
                marketVersionText,
                ossBtn,
                privacyBtn,
                tosBtn,
                versionBtn
            )

            // The transparent background leaves only the inflated layout visible, anchored to the
            // bottom edge.
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog?.window?.setGravity(Gravity.BOTTOM)
            return binding!!.root
        }
        // Reached only when a lookup failed; getResourceName turns the id into its full resource
        // name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the view be collected; callbacks that outlive the view use
        // binding?. and so skip their UI updates.
        binding = null
    }

    override fun onResume() {
        super.onResume()

        val smallestScreenWidthDp = resources.configuration.smallestScreenWidthDp

        // Screens whose smallest width is 800dp or more let the dialog wrap its content; narrower
        // screens get 90% of the usable width.
        if (smallestScreenWidthDp >= 800) {
            dialog?.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            val params = dialog?.window?.attributes
            val windowManager = activity?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val point = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val windowInsets = windowManager.currentWindowMetrics.windowInsets
                // On API 30 and up the usable size is the window bounds minus the navigation-bar
                // insets, with each side raised to any larger display-cutout safe inset via
                // Insets.max.
                var insets = windowInsets.getInsets(WindowInsets.Type.navigationBars())
                windowInsets.displayCutout?.let {
                    insets = Insets.max(insets, Insets.of(
                        it.safeInsetLeft,
                        it.safeInsetTop,
                        it.safeInsetRight,
                        it.safeInsetBottom
                    ))
                }

                val insetsWidth = insets.right + insets.left
                val insetsHeight = insets.top + insets.bottom

                // Example: bounds 1080 wide with insets of 0 on the left and 63 on the right give
                // x = 1017, so the dialog becomes 915 px wide.
                Point(
                    windowManager.currentWindowMetrics.bounds.width() - insetsWidth,
                    windowManager.currentWindowMetrics.bounds.height() - insetsHeight
                )
            } else {
                // Before API 30 the deprecated display size is used without any inset adjustment.
                Point().also {
                    @Suppress("DEPRECATION")
                    windowManager.defaultDisplay.getSize(it)
                }
            }
            val width = point.x
            // Only the width is changed; toInt drops the fraction.
            params?.width = (width * 0.9).toInt()
            dialog?.window?.attributes = params!!
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // The three document buttons differ only in the string resource id passed as doc_type to
        // the same global navigation action.
        binding!!.ossBtn.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick() {
                val args = bundleOf("doc_type" to R.string.oss_title)
                NavHostFragment.findNavController(this@SettingDialog).navigate(R.id.action_global_document, args, null)
            }
        })

        binding!!.tosBtn.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick() {
                val args = bundleOf("doc_type" to R.string.terms_of_service)
                NavHostFragment.findNavController(this@SettingDialog).navigate(R.id.action_global_document, args, null)
            }
        })

        binding!!.privacyBtn.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick() {
                val args = bundleOf("doc_type" to R.string.privacy_policy)
                NavHostFragment.findNavController(this@SettingDialog).navigate(R.id.action_global_document, args, null)
            }
        })

        // Shows the installed versionName, as read by getAppVersionName.
        binding!!.appVersionText.text = getAppVersionName()

        // Queries the store for update info; the listeners fire later, possibly after the view is
        // gone.
        AppUpdateManagerFactory.create(requireContext()).appUpdateInfo.apply {
            addOnSuccessListener(LiveDataObserver(1) {
                val appUpdateInfo = it as AppUpdateInfo
                if (appUpdateInfo.updateAvailability() == 2 || appUpdateInfo.updateAvailability() == 1) {
                    // Splits availableVersionCode into major, minor and a two-digit patch: 12345
                    // gives 12, 3 and 45, so "12.3.45"; 10203 gives "10.2.03".
                    val version = "%s.%s.%s".format(
                            "%d".format(Locale.getDefault(), appUpdateInfo.availableVersionCode() / 100 / 10),
                            "%d".format(Locale.getDefault(), appUpdateInfo.availableVersionCode() / 100 % 10),
                            "%02d".format(Locale.getDefault(), appUpdateInfo.availableVersionCode() % 100))
                    latestVersion = version
                    Log.d("PhotoSync/$TAG", version)
                    // binding?. skips the label update when the view was destroyed before the
                    // callback arrived.
                    binding?.marketVersionText?.let {
                        it.text = MessageFormat.format("{0} {1}", this@SettingDialog.getString(R.string.newest_version), latestVersion)
                    }
                }
                Unit
            })
            addOnFailureListener(SignalRMessageHandler(5))
        }

        binding!!.versionBtn.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick() {
                AppLog.debug(TAG, "latestVersion - ${latestVersion}, currentVersion : ${getAppVersionName()}")
                // Plain string equality: the installed versionName must match the computed form
                // exactly; any other value, including a differently formatted one, opens the store
                // listing instead.
                if (latestVersion != null && latestVersion == getAppVersionName()) {
                    val fragment = CommonDialogFragment().apply {
                        type = 12
                    }
                    parentFragmentManager.beginTransaction().apply {
                        // Container id 0 adds the fragment without placing it in any view.
                        add(0, fragment, CommonDialogFragment.TAG)
                        commit()
                    }
                } else {
                    // The market: scheme targets the store listing of this app's own package.
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=${requireActivity().packageName}")
                    )
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        // No app on the device handles the market URI; nothing to open.
                    }
                }
            }
        })

        binding!!.cancelButtonFrame.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick() {
                dismiss()
            }
        })
    }
    
    fun getAppVersionName(): String? {
        // Returns null when the package manager cannot find this package; a null here never equals
        // latestVersion, so the version button then opens the store.
        return try {
            requireActivity().packageManager.getPackageInfo(requireActivity().packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            null
        }
    }
}
