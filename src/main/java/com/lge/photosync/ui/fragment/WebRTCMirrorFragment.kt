/*
 * Shows a mirroring screen and drives it from shared singletons. PcInfoProvider and ProtocolUtil
 * give the PC connection and protocol version, SignalRManager gives the link status, and
 * MirrorManager gives the mirroring state and hop version. onCreateView inflates the view and
 * registers the fragment on the EventBus. onViewCreated wires the back handler and three debounced
 * buttons, requests the PC status and renders once, and onResume renders again. Button taps send
 * numeric status updates through SignalRManager, and most handled ActionPayload actions just call
 * updateViewState, which rebuilds the panels, button states and label colors each time.
 */
package com.lge.photosync.ui.fragment

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.lge.photosync.R
import com.lge.photosync.database.ImageSyncManager
import com.lge.photosync.protocol.PhotoSyncSession
import com.lge.photosync.protocol.SignalRManager
import com.lge.photosync.webrtc.MirrorManager
import app.eula.databinding.FragmentMirroringBinding
import quabefen.WorkerDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.crypto.ActionPayload
import app.crypto.DebouncedClickListener
import app.crypto.AppPrefs as PcInfoProvider
import app.crypto.FileUtils as ProtocolUtil

/**
 * Mirroring Feature Main Screen
 */
class WebRTCMirrorFragment : Fragment() {

    /**
     * Non-null only from onCreateView until onDestroyView; the binding?.apply blocks do nothing
     * outside that window, while the binding!! uses in onCreateView and onViewCreated rely on it
     * being set.
     */
    var binding: FragmentMirroringBinding? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates without attaching to the container, because the fragment manager adds the
        // returned root itself.
        binding = FragmentMirroringBinding.inflate(inflater, container, false)
        // The check matters because registration lasts until onDestroy, not until onDestroyView,
        // so a view created again on the same instance would otherwise register twice, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, updateViewState and onReceived leave the views alone, since every view
        // access there goes through binding?.
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering only here means ActionPayload events still reach onReceived between
        // onDestroyView and onDestroy, while the fragment has no view.
        EventBus.getDefault().unregister(this)
        // Detaches the back handler from the dispatcher; because addCallback used
        // viewLifecycleOwner, it is also dropped when the view is destroyed.
        backPressedCallback.remove()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        // Re-renders on each return to the foreground, so connection or mirroring changes made
        // while paused show up without waiting for an event.
        updateViewState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Bound to viewLifecycleOwner, the callback only takes back presses while this view
        // exists; since it is created enabled, it replaces the default back behaviour for that
        // whole time.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)

        // Setup ActionBar
        (requireActivity() as AppCompatActivity).supportActionBar?.apply {
            setTitle(requireContext().getString(R.string.connect_title_text))
            setDisplayHomeAsUpEnabled(false)
            setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(requireContext(), R.color.color_bg_00)))
        }

        // onCreateView always runs before onViewCreated, so binding is set when the !! is
        // evaluated.
        binding!!.apply {
            // Starts or stops mirroring depending on the current mirroring state
            fragmentMirroringWarningAcceptBtn.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick() {
                    // Each tap first requests the PC status; the branches below read MirrorManager
                    // right away and use no result of this call.
                    SignalRManager.instance!!.getPcStatus(requireContext())

                    if (MirrorManager.instance!!.state == MirrorManager.MirrorState.IDLE) {
                        // The pref defaults to true when it was never written, so in that case the
                        // tap shows dialog type 31 instead of acting, and the return skips the
                        // hop-version checks.
                        if (PcInfoProvider.instance!!.getBooleanPref(requireContext(), "KEY_KEYBOARD_GUIDE", true)) {
                            // Keyboard guide is still enabled: show the guide dialog first
                            val dialog = WorkerDialog().apply {
                                dialogType = 31
                            }
                            // When the fragment is detached, activity is null and no dialog is
                            // added.
                            activity?.supportFragmentManager?.let {
                                it.beginTransaction().add(dialog, WorkerDialog.TAG).commit()
                            }
                            return
                        } else if (MirrorManager.instance!!.mirrorHopVersion == 0) {
                            // updateViewState sets the hop version to 0 whenever the PC is
                            // disconnected or on protocol 1, so in those cases an idle tap with
                            // the guide off sends status 108.
                            context?.let { SignalRManager.instance!!.sendUniversalStatusUpdate(it, 108) }
                        } else {
                            // Any other hop version while idle only swaps the reconnect panel for
                            // the warning panel; nothing is sent.
                            binding?.apply {
                                fragmentMirroringWarningLayout?.visibility = View.VISIBLE
                                fragmentMirroringReconnectLayout?.visibility = View.GONE
                                fragmentMirroringWarningIconIv?.setImageResource(R.drawable.warning_icon)
                                fragmentMirroringWarningTextTv?.setText(this@WebRTCMirrorFragment.requireContext().getString(R.string.mirroring_warning_text))
                                fragmentMirroringWarningTextTv?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_text_sub))
                            }
                        }
                    } else if (MirrorManager.instance!!.state == MirrorManager.MirrorState.MIRRORING) {
                        // While mirroring, the same button sends 109; in any other state the tap
                        // does nothing beyond the status request.
                        context?.let { SignalRManager.instance!!.sendUniversalStatusUpdate(it, 109) }
                    }
                }
            })

            // Sends a status update that depends on the mirroring hop version
            fragmentMirroringWarningCancelBtn.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick() {
                    // Only hop versions 0 and 8 send anything (114 and 115); for values such as -1
                    // or 4 the tap does nothing.
                    if (MirrorManager.instance!!.mirrorHopVersion == 0) {
                        context?.let { SignalRManager.instance!!.sendUniversalStatusUpdate(it, 114) }
                    } else if (MirrorManager.instance!!.mirrorHopVersion == 8) {
                        context?.let { SignalRManager.instance!!.sendUniversalStatusUpdate(it, 115) }
                    }
                }
            })

            // Requests the camera; refreshes the screen when the request could not be sent
            fragmentMirroringReconnectBtn.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick() {
                    // A true result leaves the screen unchanged; only a false result re-renders
                    // from the current state.
                    if (!SignalRManager.instance!!.sendRequestCamera(requireContext())) {
                        updateViewState()
                    }
                }
            })
        }

        // This request and the render below run once per view creation; onResume follows, so on
        // first show updateViewState runs twice.
        SignalRManager.instance!!.getPcStatus(requireContext())
        // the mirroring state this screen reads is made on first use (a fresh process has none yet)
        MirrorManager.getInstance()
        updateViewState()
    }

    /** Update UI State based on versions and mirroring status */
    fun updateViewState() {
        // Checks run in this order: PC not connected, protocol 1, protocol 2, any other version.
        // Within the last two, link status and mirroring state decide the panel before any hop
        // version.
        if (PcInfoProvider.instance!!.isConnected(requireContext())) {
            // Protocol 1 only shows the need-update notice and leaves every button state
            // untouched, so the label colors at the end follow whatever an earlier render left.
            if (ProtocolUtil.getProtocolVersion(requireContext()) == 1) {
                binding?.apply {
                    fragmentMirroringWarningLayout?.visibility = View.VISIBLE
                    fragmentMirroringReconnectLayout?.visibility = View.GONE
                    fragmentMirroringWarningIconIv?.setImageResource(R.drawable.ic_http_ver_info)
                    fragmentMirroringWarningTextTv?.setText(requireContext().getString(R.string.mirroring_description_need_update))
                    fragmentMirroringWarningTextTv?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_text_sub))
                }
                // With the hop version reset to 0, a later idle accept tap (guide off) or a
                // START_MIRRORING event sends 108, and a cancel tap sends 114.
                MirrorManager.instance!!.mirrorHopVersion = 0
            } else if (ProtocolUtil.getProtocolVersion(requireContext()) == 2) {
                // Protocol 2 never reads the hop version. With a live link, accept stays enabled
                // and is activated only while mirroring, and cancel and reconnect are disabled.
                if (SignalRManager.instance!!.checkConnectionStatus()) {
                    binding?.apply {
                        fragmentMirroringQrcodelayout?.visibility = View.VISIBLE
                        fragmentMirroringQrcodelayout?.setText(R.string.mirroring_description_need_update2)
                        fragmentMirroringWarningLayout?.visibility = View.GONE
                        fragmentMirroringReconnectLayout?.visibility = View.VISIBLE
                        fragmentMirroringWarningAcceptBtn?.isEnabled = true
                        fragmentMirroringWarningAcceptBtn?.isActivated = MirrorManager.instance!!.state == MirrorManager.MirrorState.MIRRORING
                        fragmentMirroringWarningCancelBtn?.isEnabled = false
                        fragmentMirroringReconnectBtn?.isEnabled = false
                    }
                } else {
                    // With the link down, a running session keeps the layout above with accept
                    // forced to activated; otherwise the disconnect warning replaces both panels.
                    if (MirrorManager.instance!!.state == MirrorManager.MirrorState.MIRRORING) {
                        binding?.apply {
                            fragmentMirroringQrcodelayout?.visibility = View.VISIBLE
                            fragmentMirroringQrcodelayout?.setText(R.string.mirroring_description_need_update2)
                            fragmentMirroringWarningLayout?.visibility = View.GONE
                            fragmentMirroringReconnectLayout?.visibility = View.VISIBLE
                            fragmentMirroringWarningAcceptBtn?.isEnabled = true
                            fragmentMirroringWarningAcceptBtn?.isActivated = true
                            fragmentMirroringWarningCancelBtn?.isEnabled = false
                            fragmentMirroringReconnectBtn?.isEnabled = false
                        }
                    } else {
                        binding?.apply {
                            fragmentMirroringQrcodelayout?.visibility = View.GONE
                            fragmentMirroringWarningLayout?.visibility = View.VISIBLE
                            fragmentMirroringReconnectLayout?.visibility = View.GONE
                            fragmentMirroringWarningIconIv?.setImageResource(R.drawable.ic_http_disconnect)
                            fragmentMirroringWarningTextTv?.setText(requireContext().getString(R.string.mirroring_disconnect_text))
                            fragmentMirroringWarningTextTv?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_text_sub))
                        }
                    }
                }
            } else {
                // Other protocol versions
                if (SignalRManager.instance!!.checkConnectionStatus()) {
                    // The reconnect panel is shown and the QR line hidden before the cases below;
                    // only the hop-4 case shows the QR line again.
                    binding?.apply {
                        fragmentMirroringWarningLayout?.visibility = View.GONE
                        fragmentMirroringReconnectLayout?.visibility = View.VISIBLE
                        fragmentMirroringQrcodelayout?.visibility = View.GONE
                    }
                    
                    // MIRRORING is checked before any hop version, so a running session always
                    // gets accept enabled and activated and the other two buttons disabled.
                    if (MirrorManager.instance!!.state == MirrorManager.MirrorState.MIRRORING) {
                        binding?.apply {
                            fragmentMirroringWarningAcceptBtn?.isEnabled = true
                            fragmentMirroringWarningAcceptBtn?.isActivated = true
                            fragmentMirroringWarningCancelBtn?.isEnabled = false
                            fragmentMirroringWarningCancelBtn?.isActivated = false
                            fragmentMirroringReconnectBtn?.isEnabled = false
                        }
                    } else if (MirrorManager.instance!!.mirrorHopVersion == 4) {
                        // Hop version 4 disables all three buttons and shows universal_text, so no
                        // button works until a later render changes this.
                        binding?.apply {
                            fragmentMirroringQrcodelayout?.visibility = View.VISIBLE
                            fragmentMirroringQrcodelayout?.setText(R.string.universal_text)
                            fragmentMirroringWarningAcceptBtn?.isEnabled = false
                            fragmentMirroringWarningCancelBtn?.isEnabled = false
                            fragmentMirroringReconnectBtn?.isEnabled = false
                        }
                    } else if (MirrorManager.instance!!.mirrorHopVersion == 8) {
                        // If no fragment has WorkerDialog.TAG, findFragmentByTag returns null and
                        // the cast throws. The catch prints the stack trace and the render carries
                        // on, and the same pattern repeats at each dismiss below.
                        try {
                            (activity?.supportFragmentManager?.findFragmentByTag(WorkerDialog.TAG) as DialogFragment).dismiss()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // For hop 8 only cancel is enabled and activated, so the one tap that
                        // sends anything here is cancel, with status 115.
                        binding?.apply {
                            fragmentMirroringWarningAcceptBtn?.isEnabled = false
                            fragmentMirroringWarningAcceptBtn?.isActivated = false
                            fragmentMirroringWarningCancelBtn?.isEnabled = true
                            fragmentMirroringWarningCancelBtn?.isActivated = true
                            fragmentMirroringReconnectBtn?.isEnabled = false
                        }
                    } else if (MirrorManager.instance!!.mirrorHopVersion == 0) {
                        // Hop 0 and the final else produce the same buttons: all three enabled,
                        // none activated.
                        binding?.apply {
                            fragmentMirroringWarningAcceptBtn?.isEnabled = true
                            fragmentMirroringWarningAcceptBtn?.isActivated = false
                            fragmentMirroringWarningCancelBtn?.isEnabled = true
                            fragmentMirroringWarningCancelBtn?.isActivated = false
                            fragmentMirroringReconnectBtn?.isEnabled = true
                        }
                    } else if (MirrorManager.instance!!.mirrorHopVersion == -1) {
                        // Hop -1 dismisses the dialog and shows the warning panel, but leaves
                        // button states as the previous render set them.
                        try {
                            (activity?.supportFragmentManager?.findFragmentByTag(WorkerDialog.TAG) as DialogFragment).dismiss()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        binding?.apply {
                            fragmentMirroringWarningLayout?.visibility = View.VISIBLE
                            fragmentMirroringReconnectLayout?.visibility = View.GONE
                            fragmentMirroringWarningIconIv?.setImageResource(R.drawable.warning_icon)
                            fragmentMirroringWarningTextTv?.setText(requireContext().getString(R.string.mirroring_warning_text))
                            fragmentMirroringWarningTextTv?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_text_sub))
                        }
                    } else {
                        binding?.apply {
                            fragmentMirroringWarningAcceptBtn?.isEnabled = true
                            fragmentMirroringWarningAcceptBtn?.isActivated = false
                            fragmentMirroringWarningCancelBtn?.isEnabled = true
                            fragmentMirroringWarningCancelBtn?.isActivated = false
                            fragmentMirroringReconnectBtn?.isEnabled = true
                        }
                    }
                } else {
                    // With the link down, the dialog is dismissed first in every sub-case,
                    // including while mirroring.
                    try {
                        (activity?.supportFragmentManager?.findFragmentByTag(WorkerDialog.TAG) as DialogFragment).dismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (MirrorManager.instance!!.state == MirrorManager.MirrorState.MIRRORING) {
                        binding?.apply {
                            fragmentMirroringWarningLayout?.visibility = View.GONE
                            fragmentMirroringReconnectLayout?.visibility = View.VISIBLE
                            fragmentMirroringWarningAcceptBtn?.isEnabled = true
                            fragmentMirroringWarningAcceptBtn?.isActivated = true
                            fragmentMirroringWarningCancelBtn?.isActivated = false
                            fragmentMirroringWarningCancelBtn?.isEnabled = false
                            fragmentMirroringReconnectBtn?.isEnabled = false
                        }
                    } else if (MirrorManager.instance!!.mirrorHopVersion == -1) {
                        // Link down with hop -1 keeps the reconnect panel and makes cancel the
                        // only enabled and activated button.
                        binding?.apply {
                            fragmentMirroringWarningLayout?.visibility = View.GONE
                            fragmentMirroringReconnectLayout?.visibility = View.VISIBLE
                            fragmentMirroringWarningAcceptBtn?.isActivated = false
                            fragmentMirroringWarningAcceptBtn?.isEnabled = false
                            fragmentMirroringWarningCancelBtn?.isActivated = true
                            fragmentMirroringWarningCancelBtn?.isEnabled = true
                            fragmentMirroringReconnectBtn?.isEnabled = false
                        }
                    } else {
                        // Any other hop version with the link down falls back to the disconnect
                        // warning that protocol 2 shows when not mirroring.
                        binding?.apply {
                            fragmentMirroringWarningLayout?.visibility = View.VISIBLE
                            fragmentMirroringReconnectLayout?.visibility = View.GONE
                            fragmentMirroringWarningIconIv?.setImageResource(R.drawable.ic_http_disconnect)
                            fragmentMirroringWarningTextTv?.setText(requireContext().getString(R.string.mirroring_disconnect_text))
                            fragmentMirroringWarningTextTv?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_text_sub))
                        }
                    }
                }
            }
        } else {
            // A PC that is not connected overrides every protocol, link and mirroring check.
            try {
                (activity?.supportFragmentManager?.findFragmentByTag(WorkerDialog.TAG) as DialogFragment).dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            binding?.apply {
                fragmentMirroringWarningLayout?.visibility = View.VISIBLE
                fragmentMirroringReconnectLayout?.visibility = View.GONE
                fragmentMirroringWarningIconIv?.setImageResource(R.drawable.ic_pc_not_connected)
                fragmentMirroringWarningTextTv?.setText(requireContext().getString(R.string.mirroring_description_not_connected))
                fragmentMirroringWarningTextTv?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_text_sub))
            }
            // As in the protocol-1 branch, the reset to 0 sends the next idle accept tap or
            // START_MIRRORING event down the status-108 path.
            MirrorManager.instance!!.mirrorHopVersion = 0
        }

        // Apply the label colors from the button states
        binding?.fragmentMirroringWarningAcceptTv?.setTextColor(
            ContextCompat.getColor(requireContext(), if (binding?.fragmentMirroringWarningAcceptBtn?.isActivated == true) R.color.color_text_helper_02 else if (binding?.fragmentMirroringWarningAcceptBtn?.isEnabled == true) R.color.color_text_sub else R.color.color_text_sub_40)
        )
        // Each label is color_text_helper_02 when its button is activated, else color_text_sub
        // when enabled, else color_text_sub_40. This label follows the accept button, just as the
        // close label follows cancel. Example: protocol 2, link up, not mirroring: accept is
        // enabled but not activated, so accept and reject get color_text_sub, while cancel and
        // close get color_text_sub_40.
        binding?.fragmentMirroringWarningRejectTv?.setTextColor(
            ContextCompat.getColor(requireContext(), if (binding?.fragmentMirroringWarningAcceptBtn?.isActivated == true) R.color.color_text_helper_02 else if (binding?.fragmentMirroringWarningAcceptBtn?.isEnabled == true) R.color.color_text_sub else R.color.color_text_sub_40)
        )
        binding?.fragmentMirroringWarningCancelTv?.setTextColor(
            ContextCompat.getColor(requireContext(), if (binding?.fragmentMirroringWarningCancelBtn?.isActivated == true) R.color.color_text_helper_02 else if (binding?.fragmentMirroringWarningCancelBtn?.isEnabled == true) R.color.color_text_sub else R.color.color_text_sub_40)
        )
        binding?.fragmentMirroringWarningCloseTv?.setTextColor(
            ContextCompat.getColor(requireContext(), if (binding?.fragmentMirroringWarningCancelBtn?.isActivated == true) R.color.color_text_helper_02 else if (binding?.fragmentMirroringWarningCancelBtn?.isEnabled == true) R.color.color_text_sub else R.color.color_text_sub_40)
        )
        // The two reconnect labels ignore activation and take color_text_sub or color_text_sub_40
        // from the enabled state alone.
        binding?.fragmentMirroringReconnectTv?.setTextColor(
            ContextCompat.getColor(requireContext(), if (binding?.fragmentMirroringReconnectBtn?.isEnabled == true) R.color.color_text_sub else R.color.color_text_sub_40)
        )
        binding?.fragmentMirroringReconnectSubTv?.setTextColor(
            ContextCompat.getColor(requireContext(), if (binding?.fragmentMirroringReconnectBtn?.isEnabled == true) R.color.color_text_sub else R.color.color_text_sub_40)
        )
    }

    /**
     * Built as a property so it exists before onViewCreated registers it and before onDestroy
     * removes it.
     */
    val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Before closing, the notification-permission popup flag is set to true and the
            // pending images are cleared. The stopAdvertising call is skipped when no
            // PhotoSyncSession instance exists.
            PcInfoProvider.instance!!.setShowReqNotiPermissionPopup(requireContext(), true)
            ImageSyncManager.instance.pendingImages.clear()
            PhotoSyncSession.instance?.bleService?.stopAdvertising()
            // finishAffinity finishes this activity and those below it in the task, so back leaves
            // the app rather than returning to an earlier screen.
            activity?.finishAffinity()
        }
    }

    /**
     * ThreadMode.MAIN delivers on the main thread whatever thread posted the event, which the view
     * updates below need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceived(intent: ActionPayload) {
        Log.i("PhotoSync/WebRTCMirrorFragment", "onReceive eventBus" + intent.action)
        // Actions not listed are only logged.
        when (intent.action) {
            "START_MIRRORING" -> {
                // Same path as an idle accept tap, but without the state and keyboard-guide
                // checks: hop 0 sends 108 and returns, and any other hop shows the warning panel.
                if (MirrorManager.instance!!.mirrorHopVersion == 0) {
                    context?.let { SignalRManager.instance!!.sendUniversalStatusUpdate(it, 108) }
                    return
                }
                binding?.apply {
                    fragmentMirroringWarningLayout?.visibility = View.VISIBLE
                    fragmentMirroringReconnectLayout?.visibility = View.GONE
                    fragmentMirroringWarningIconIv?.setImageResource(R.drawable.warning_icon)
                    fragmentMirroringWarningTextTv?.setText(this@WebRTCMirrorFragment.requireContext().getString(R.string.mirroring_warning_text))
                    fragmentMirroringWarningTextTv?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_text_sub))
                }
            }
            "SIGNALR_PC_TO_MOBILE_MOONSHOT_STATUS" -> {
                val versionStatus = MirrorManager.instance!!.mirrorHopVersion
                // Re-renders from the MirrorManager state as it stands when the event arrives.
                updateViewState()
            }
            "com.lge.photosync.mirroring.update" -> {
                // The status request is made before the render, but the render reads the state as
                // it is at this point.
                SignalRManager.instance!!.getPcStatus(requireContext())
                updateViewState()
            }
            "RESET_REGISTRATION" -> updateViewState()
        }
    }
}
