package com.lge.photosync.ui.fragment

import app.chat.QuabeFenDeviceAdapter
import app.chat.SelectedFilesAdapter as FilePreviewAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.ParcelUuid
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import com.lge.photosync.R
import com.lge.photosync.database.ImageSyncManager
import com.lge.photosync.protocol.PhotoSyncSession as ConnectionManager
import com.lge.photosync.protocol.ProtocolManager as SendManager
import com.lge.photosync.protocol.SignalRManager
import com.lge.photosync.protocol.bluetooth.BluetoothLeService
import com.lge.photosync.service.SyncWorker
import app.eula.databinding.RecyclerLayoutBinding as FragmentAnyshareBinding
import photosync.ble.BleDevice as AnyShareDevice
import photosync.ble.BleUuids as GattAttributes
import photosync.ble.stopScanning
import kotlin.jvm.internal.Ref
import quabefen.OnboardingDialog as OnBoardingDialog
import quabefen.SelectFileDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.AppLog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.crypto.AppPrefs as AppPreferences
import app.crypto.ActionPayload as BusMessage
import app.crypto.DebouncedClickListener
import viewmodel.ValidDeviceViewModel
import com.lge.photosync.ui.fragment.ViewModelFactory

class QuabeFenFragment : Fragment() {
    /**
     * Null after onDestroyView, so handlers that may fire late reach it with ?. while
     * onViewCreated, which runs with a live view, uses !!.
     */
    var binding: FragmentAnyshareBinding? = null

    /**
     * Set by the startBleScanning coroutine from BluetoothLeService.instance; it stays null if the
     * service did not appear within that wait, and the BLE path of startTransfer dereferences it
     * with !!.
     */
    var bluetoothService : BluetoothLeService? = null

    var deviceAdapter: QuabeFenDeviceAdapter? = null

    private lateinit var recyclerView: RecyclerView

    var layoutType: Int = 0

    /**
     * Only emptied here, on a full rescan in startBleScanning; the grid itself is fed from
     * viewModel.deviceList.
     */
    val devices = ArrayList<BluetoothDevice>()

    /**
     * Held only between onAttach and onDetach.
     */
    private var appContext : Context? = null

    /**
     * Scoped to this fragment through viewModels, so the device list outlives a configuration
     * change; together with skipClear this lets a rotation keep the list instead of rescanning
     * from empty.
     */
    val viewModel: ValidDeviceViewModel by viewModels { ViewModelFactory(this) }

    /**
     * Leaving this screen with Back tears down the whole transfer session: the
     * notification-permission popup is re-armed, picked files are dropped, the selected GATT is
     * released, the session is marked ready and the BLE service is closed before the task's
     * activities finish.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            AppPreferences.getInstance()!!.setShowReqNotiPermissionPopup(requireContext(), true)

            ImageSyncManager.getInstance().pendingImages.clear()

            val manager = ConnectionManager.getInstance()
            if (manager != null) {
                manager.releaseSelectedGatt()
                manager.ready = true
                manager.bleService?.close()
            }

            // finishAffinity finishes this activity and the activities below it in the same task,
            // so Back exits the app flow rather than returning to an earlier screen.
            activity?.finishAffinity()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        appContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        requireActivity()

        val v = inflater.inflate(R.layout.fragment_quabefen, container, false)

        // Bind every required child view; the id of the first missing one is reported
        var id = R.id.add_button
        // Each ?: return@bind leaves only this run block, so the first missing view falls through
        // to the throw below with id still holding its resource id; lookups whose result is
        // discarded only check that the view exists.
        run bind@{
            val addButton = ViewBindings.findChildViewById<LinearLayout>(v, id) ?: return@bind
            id = R.id.quabefen_all_device_layout
            val quabefenAllDeviceLayout = ViewBindings.findChildViewById<LinearLayout>(v, id) ?: return@bind
            id = R.id.quabefen_device_list
            val quabefenDeviceList = ViewBindings.findChildViewById<RecyclerView>(v, id) ?: return@bind
            id = R.id.quabefen_guide
            ViewBindings.findChildViewById<TextView>(v, id) ?: return@bind
            id = R.id.quabefen_selected_layout
            val quabefenSelectedLayout = ViewBindings.findChildViewById<ConstraintLayout>(v, id) ?: return@bind
            id = R.id.quabefen_selected_text
            val quabefenSelectedText = ViewBindings.findChildViewById<TextView>(v, id) ?: return@bind
            id = R.id.bg_folder
            ViewBindings.findChildViewById<ImageView>(v, id) ?: return@bind
            id = R.id.delete_all_button
            val deleteAllButton = ViewBindings.findChildViewById<TextView>(v, id) ?: return@bind
            id = R.id.device_search_progress
            val deviceSearchProgress = ViewBindings.findChildViewById<ImageView>(v, id) ?: return@bind
            id = R.id.divider_in_selected_layout
            ViewBindings.findChildViewById<View>(v, id) ?: return@bind
            id = R.id.fab
            val fab = ViewBindings.findChildViewById<ImageView>(v, id) ?: return@bind
            id = R.id.guide_layout
            val guideLayout = ViewBindings.findChildViewById<LinearLayout>(v, id) ?: return@bind
            id = R.id.header
            ViewBindings.findChildViewById<LinearLayout>(v, id) ?: return@bind
            id = R.id.no_device_layout
            val noDeviceLayout = ViewBindings.findChildViewById<LinearLayout>(v, id) ?: return@bind
            id = R.id.no_device_text
            ViewBindings.findChildViewById<TextView>(v, id) ?: return@bind
            id = R.id.refresh_layout
            ViewBindings.findChildViewById<LinearLayout>(v, id) ?: return@bind
            id = R.id.scan_device_text
            val scanDeviceText = ViewBindings.findChildViewById<TextView>(v, id) ?: return@bind
            id = R.id.search_button
            val searchButton = ViewBindings.findChildViewById<ConstraintLayout>(v, id) ?: return@bind
            id = R.id.search_button_icon
            ViewBindings.findChildViewById<ImageView>(v, id) ?: return@bind
            id = R.id.search_button_text
            ViewBindings.findChildViewById<TextView>(v, id) ?: return@bind
            id = R.id.selected_file_listview
            val selectedFileListview = ViewBindings.findChildViewById<RecyclerView>(v, id) ?: return@bind
            id = R.id.text_layout
            ViewBindings.findChildViewById<LinearLayout>(v, id) ?: return@bind

            // The binding is built positionally from the found views, so the argument order must
            // match its constructor's parameter order exactly.
            binding = FragmentAnyshareBinding(
                v as ConstraintLayout,
                addButton,
                quabefenAllDeviceLayout,
                quabefenDeviceList,
                quabefenSelectedLayout,
                quabefenSelectedText,
                deleteAllButton,
                deviceSearchProgress,
                fab,
                guideLayout,
                noDeviceLayout,
                scanDeviceText,
                searchButton,
                selectedFileListview)

            // Because run is inline, this return leaves onCreateView itself, which is why the
            // throw below is reached only when a lookup failed.
            return binding!!.root
        }
        throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(id))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.d(TAG, "onDestroyView :" + ImageSyncManager.getInstance().pendingImages.size)
        // Cancels the session timer when the view goes away; the !! assumes the session singleton
        // already exists at this point.
        ConnectionManager.getInstance()!!.timer?.cancel()
        // Balances the register call at the top of onViewCreated, including when that method
        // returned early to navigate elsewhere.
        EventBus.getDefault().unregister(this)
        backPressedCallback.remove()
        this.binding = null
    }

    override fun onDetach() {
        super.onDetach()
        appContext = null
    }

    override fun onPause() {
        super.onPause()
        Log.d(TAG, "onPause")
        // Clearing instance makes a scan coroutine that is still waiting for the BLE service give
        // up instead of scanning for a screen that is no longer in front.
        instance = null
        bluetoothService?.stopBleScanning()
    }

    override fun onResume() {
        super.onResume()
        instance = this
        Log.d(TAG, "onResume : skipClear=$skipClear")

        // With no files picked, the selection flag is cleared and both file-pick controls are
        // re-enabled, in case a transfer had left them disabled.
        if (ImageSyncManager.getInstance().pendingImages.isEmpty()) {
            viewModel.stateStore["isSelected"] = false
            binding?.actionLayout?.isEnabled = true
            binding?.arrowImg?.isEnabled = true
        } else {
            viewModel.stateStore["isSelected"] = true
        }

        val signalRManager = SignalRManager.getInstance()!!
        // While the SignalR link is down, a PC whose stored state is 2 or more, or a PC with no
        // stored name, gets no grid entry; only the scan starts. Otherwise, including whenever the
        // link is up, the PC entry is added first.
        if (!signalRManager.checkConnectionStatus()) {
            if (AppPreferences.getInstance()!!.getMyPcState(requireContext()) >= 2) {
                // A full clear happens unless skipClear was set by onSaveInstanceState or by
                // opening the file preview; the flag is reset so the next ordinary resume clears
                // again.
                startBleScanning(!skipClear)
                skipClear = false
                return
            }

            if (AppPreferences.getInstance()!!.getMyPcName(requireContext()).isNullOrEmpty()) {
                startBleScanning(!skipClear)
                skipClear = false
                return
            }
        }

        val n = AppPreferences.getInstance()!!.getMyPcUuid(requireContext())
        val lastSeen = System.currentTimeMillis()
        val name = AppPreferences.getInstance()!!.getMyPcName(requireContext())!!
        // The PC entry has no BluetoothDevice; it is identified only by the stored uuid, which
        // sendToDevice later compares against to route a tap to the PC path.
        val myPc = AnyShareDevice(null, n, name)
        viewModel.addDevice(myPc)

        startBleScanning(!skipClear)
        skipClear = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A save-state call precedes a configuration change or a trip to another screen, so the
        // following onResume keeps the current device list instead of clearing it.
        skipClear = true
        Log.d(TAG, "onSaveInstanceState")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Registered before the early returns below, so the subscriber also exists while this
        // fragment is only about to navigate away; onDestroyView unregisters it either way.
        EventBus.getDefault().register(this)

        val context = requireContext()

        // Both terms flags must already be accepted; if either is false the user is sent to the
        // EULA screen and nothing else in this method is set up.
        if(!AppPreferences.getInstance()!!.getBoolean(context, "key_terms_of_privacy2", false) ||
            !AppPreferences.getInstance()!!.getBoolean(context, "key_terms_of_service2", false)) {
            NavHostFragment.findNavController(this).navigate(R.id.action_quabefen_to_eula, null, null)
            return
        }

        // A first run goes to the start screen instead, also skipping the rest of the setup.
        if (AppPreferences.getInstance()!!.isFirstRun(requireContext())) {
            NavHostFragment.findNavController(this).navigate(R.id.action_quabefen_to_start, null, null)
            return
        }

        // Dismisses a leftover onboarding dialog, for example one restored after recreation; when
        // none is found the cast of null fails and the exception is only printed.
        try {
            (childFragmentManager.findFragmentByTag(OnBoardingDialog.LOG_TAG) as DialogFragment).dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The onboarding dialog is added at most once while OnBoardingDialog.shownOnce stays true,
        // and only if the stored KEY_ON_BOARDING preference is true or missing.
        if (!OnBoardingDialog.shownOnce && AppPreferences.getInstance()!!.getBoolean(requireContext(), "KEY_ON_BOARDING", true)) {
            val dialog = OnBoardingDialog()
            childFragmentManager.beginTransaction().add(dialog, OnBoardingDialog.LOG_TAG).commit()
            OnBoardingDialog.shownOnce = true
        }

        // Tied to the view lifecycle, so the callback is active only while this view exists;
        // onDestroyView also removes it explicitly.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)

        val smallestWidth = resources.configuration.smallestScreenWidthDp
        if (smallestWidth >= 800) {
            val orientation = resources.configuration.orientation
        } else {
            val orientation = resources.configuration.orientation
        }

        (requireActivity() as AppCompatActivity).supportActionBar?.show()

        (requireActivity() as AppCompatActivity).supportActionBar?.setTitle(getString(R.string.quabefen_title))

        (requireActivity() as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)

        // The action bar background is replaced with color_bg_00 each time the view is created.
        val actionBar = (requireActivity() as AppCompatActivity).supportActionBar
        if (actionBar != null) {
            val color = ContextCompat.getColor(this.requireContext(), R.color.color_bg_00)
            actionBar.setBackgroundDrawable(ColorDrawable(color))
        }

        // Both file-pick controls open the same picker and clear isDirectSend, so files picked
        // this way are kept and shown in the preview rather than sent to a single remembered
        // device.
        binding!!.actionLayout.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick() {
                isDirectSend = false

                val dialog = SelectFileDialog()
                this@QuabeFenFragment.childFragmentManager.beginTransaction().add(dialog, SelectFileDialog.TAG).commit()
            }
        })

        binding!!.arrowImg.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick() {
                isDirectSend = false

                val dialog = SelectFileDialog()
                this@QuabeFenFragment.childFragmentManager.beginTransaction().add(dialog, SelectFileDialog.TAG).commit()
            }
        })

        // Cancels everything in progress: picked files and selection are cleared, the PC entry's
        // status goes back to 0 and the session is marked ready for a new transfer.
        binding!!.titleText.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick() {
                ImageSyncManager.getInstance().pendingImages.clear()
                this@QuabeFenFragment.viewModel.stateStore["isSelected"] = false

                val manager = ConnectionManager.getInstance()!!
                manager.connectingDevice?.retryCount = 0
                manager.ready = true

                val gattManager = ConnectionManager.getInstance()!!
                Log.d("PhotoSync/a", "getSelectedGatt : " + gattManager.gatt?.device?.name)
                // A live GATT means a BLE transfer may be running, so a cancel message is posted
                // on the bus and the selected device's status is reset.
                if (gattManager.gatt != null) {
                    EventBus.getDefault().post(BusMessage("BLE_WRITE_CANCEL_TO_PC", null))
                    ConnectionManager.getInstance()!!.selectedDevice?.retryCount = 0
                }

                val selectedUuid = ConnectionManager.getInstance()!!.connectingDevice?.address
                // If the device being sent to is the stored PC, the receiver side is told to
                // cancel through SignalR as well.
                if (selectedUuid == AppPreferences.getInstance()!!.getMyPcUuid(requireContext())) {
                    SignalRManager.getInstance()!!.sendReceiveCancel(requireContext())
                }
                // The disconnect and adapter reset run whether or not anything was in progress.
                ConnectionManager.getInstance()!!.gatt?.disconnect()
                this@QuabeFenFragment.deviceAdapter?.resetStatus()
                this@QuabeFenFragment.binding?.actionLayout?.isEnabled = true
                this@QuabeFenFragment.binding?.arrowImg?.isEnabled = true
            }
        })

        this.recyclerView = binding!!.listView
        // The grid shows the view model's own list, so its changes need only a redraw.
        val list = viewModel.deviceList.value!!

        // Handles a tap on a grid cell. A ready session either sends the picked files at once or,
        // with none picked, remembers the device and opens the picker; a busy session only reacts
        // to a device whose status is 2, treating the tap as a cancel.
        val listener = object : DeviceClickListener {
            override fun onDeviceClick(quabeFenDevice: AnyShareDevice) {
                val manager = ConnectionManager.getInstance()!!
                Log.d(TAG, "canTransport : " + manager.ready)

                if (ConnectionManager.getInstance()!!.ready) {
                    if (ImageSyncManager.getInstance().pendingImages.size > 0) {
                        this@QuabeFenFragment.sendToDevice(quabeFenDevice)
                        return
                    }

                    // isDirectSend marks these files as picked for this one device, so they are
                    // discarded once its transfer ends and the preview panel stays hidden.
                    isDirectSend = true

                    pendingDevice = quabeFenDevice

                    val dialog = SelectFileDialog()
                    this@QuabeFenFragment.childFragmentManager.beginTransaction().add(dialog, SelectFileDialog.TAG).commit()
                    return
                }

                // While the session is busy, taps on any device not in status 2 are ignored.
                if (quabeFenDevice.retryCount != 2) {
                    return
                }

                val myPcUuid = ConnectionManager.getInstance()!!.connectingDevice?.address
                val uuid = quabeFenDevice.address
                // The tapped device is matched first against the PC entry and then against the BLE
                // selected device; the matched one gets status 7, its upload is cancelled and its
                // cell is redrawn.
                if (uuid.equals(myPcUuid, ignoreCase = false)) {
                    val myPc = ConnectionManager.getInstance()!!.connectingDevice
                    if (myPc != null) {
                        myPc.retryCount = 7
                    }
                    SendManager.getInstance()!!.cancelUpload(this@QuabeFenFragment.requireContext())
                    ConnectionManager.getInstance()!!.cancel()
                    this@QuabeFenFragment.deviceAdapter?.refreshLocalDevice()
                } else if (uuid.equals(ConnectionManager.getInstance()!!.selectedDevice?.address, ignoreCase = false)) {
                    val selected = ConnectionManager.getInstance()!!.selectedDevice
                    if (selected != null) {
                        selected.retryCount = 7
                    }
                    SendManager.getInstance()!!.cancelUpload(this@QuabeFenFragment.requireContext())
                    ConnectionManager.getInstance()!!.cancel()
                    this@QuabeFenFragment.deviceAdapter?.notifyDeviceChanged(quabeFenDevice)
                }

                this@QuabeFenFragment.binding?.actionLayout?.isEnabled = true
                this@QuabeFenFragment.binding?.arrowImg?.isEnabled = true

                // A transfer started from a device tap does not leave its files behind after a
                // cancel.
                if (isDirectSend) {
                    ImageSyncManager.getInstance().pendingImages.clear()
                    isDirectSend = false
                }
            }
        }

        this.deviceAdapter = QuabeFenDeviceAdapter(list, listener, requireContext())
        // Item animation is off and stable ids are on, so the frequent whole-list redraws during
        // progress updates do not animate or rebind every cell.
        recyclerView.itemAnimator = null
        this.deviceAdapter!!.setHasStableIds(true)

        recyclerView.adapter = this.deviceAdapter
        // Screens narrower than 800 dp show 4 columns; wider screens show 7 in portrait and 8 in
        // landscape.
        val layoutManager = if (resources.configuration.smallestScreenWidthDp < 800) {
            GridLayoutManager(requireContext(), 4)
        } else {
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                GridLayoutManager(requireContext(), 7)
            } else {
                GridLayoutManager(requireContext(), 8)
            }
        }

        recyclerView.layoutManager = layoutManager

        // Each change of the selection flag rebuilds the file preview and redraws the device grid,
        // and stores whether the PC entry counts as selected, which is false whenever nothing is
        // selected.
        this.viewModel.isSelected.observe(this.viewLifecycleOwner) { isSelected ->
            Log.d(TAG, "isSelected changed!! : $isSelected")

            this@QuabeFenFragment.refreshFilePreview()

            val deviceAdapter = this@QuabeFenFragment.deviceAdapter
            if (deviceAdapter != null) {
                // The grid redraw is posted to the main dispatcher rather than run inline in the
                // observer.
                CoroutineScope(Dispatchers.Main).launch {
                    deviceAdapter.notifyDataSetChanged()
                }
            }

            if (isSelected) {
                viewModel.stateStore["mypc_selected"] = viewModel.myPcSelected.value!!
            } else {
                viewModel.stateStore["mypc_selected"] = false
            }
        }

        this.viewModel.deviceList.observe(this.viewLifecycleOwner) {
            Log.d(TAG, "device List changed!!")

            // Any change to the device list triggers a full redraw on the UI thread; the adapter
            // shares that list, so no data is copied.
            this@QuabeFenFragment.activity?.runOnUiThread {
                this@QuabeFenFragment.deviceAdapter?.notifyDataSetChanged()
            }
        }

        binding!!.emptyLayout.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick() {
                val manager = ConnectionManager.getInstance()!!
                // Status 1 or 2 on the PC entry means a connection or transfer is under way, so a
                // new search is refused with a toast.
                if (manager.connectingDevice?.retryCount == 2 || manager.connectingDevice?.retryCount == 1) {
                    Toast.makeText(
                        this@QuabeFenFragment.requireContext(),
                        R.string.ignore_search,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    val service = this@QuabeFenFragment.bluetoothService
                    // A search only starts when the service exists and is not already scanning;
                    // the current GATT is dropped and the list is fully cleared first.
                    if (service != null && !service.isScanning) {
                        ConnectionManager.getInstance()!!.gatt?.disconnect()
                        this@QuabeFenFragment.startBleScanning(true)
                    }
                }
            }
        })
    }

    /**
     * Shows the picked-file panel in place of the header when files are pending and were not
     * picked for a single tapped device; otherwise the header is shown and the panel hidden.
     */
    fun refreshFilePreview() {

        val isClearSelectList = ImageSyncManager.getInstance().pendingImages
        Log.d(TAG, "refreshFilePreview " + isClearSelectList.size)

        var spanCount = 8

        if (!isDirectSend && isClearSelectList.size > 0) {
            binding?.headerLayout?.visibility = View.GONE
            binding?.contentPanel?.visibility = View.VISIBLE

            // Tapping a preview item opens the preview screen with from=2 and sets skipClear, so
            // coming back does not wipe the device list.
            val adapter = FilePreviewAdapter(isClearSelectList) {
                skipClear = true

                val bundle = bundleOf("from" to 2)

                findNavController().navigate(R.id.action_global_preview, bundle, null)
            }

            adapter.context = this.requireContext()

            val smallestWidth = this.resources.configuration.smallestScreenWidthDp
            val orientation = this.resources.configuration.orientation

            // Wide screens use 8 columns in landscape and 6 in portrait, with maxVisible equal to
            // the column count and guideIndex on the last of them, for example 6 and 5 in
            // portrait, and previewAll set.
            if (smallestWidth >= 800) {
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    spanCount = 6
                }

                adapter.maxVisible = spanCount
                adapter.guideIndex = spanCount - 1
                adapter.displayMode = orientation
                adapter.previewAll = true
            } else {
                // Narrow screens use 3 columns in portrait and 4 in landscape with two rows, so
                // maxVisible is 6 or 8 and guideIndex 5 or 7.
                spanCount = if (orientation == Configuration.ORIENTATION_PORTRAIT) 3 else 4

                adapter.maxVisible = spanCount * 2
                adapter.guideIndex = adapter.maxVisible - 1
                adapter.displayMode = orientation
                adapter.previewAll = false
            }

            binding?.secondaryList?.layoutManager = FilePreviewLayoutManager(this.requireContext(), spanCount)
            binding?.secondaryList?.itemAnimator = null
            binding?.secondaryList?.adapter = adapter
            // The subtitle shows the count of picked files through the select_count format string.
            binding?.subtitleText?.text = String.format(getString(R.string.select_count), isClearSelectList.size)
            binding?.subtitleText?.visibility = View.VISIBLE
        } else {
            binding?.headerLayout?.visibility = View.VISIBLE
            binding?.contentPanel?.visibility = View.GONE
        }

        // The options menu is rebuilt because its content may depend on whether files are picked.
        activity?.invalidateOptionsMenu()
    }

    /**
     * Routes a send to the right path and clears pendingDevice, since the device is now being
     * acted on.
     */
    fun sendToDevice(quabeFenDevice: AnyShareDevice) {
        pendingDevice = null
        if (quabeFenDevice.address == AppPreferences.getInstance()!!.getMyPcUuid(requireContext())) {
            Log.d(TAG, "clicked a my pc")
            ConnectionManager.getInstance()!!.connectingDevice = quabeFenDevice
            val signalRManager = SignalRManager.getInstance()!!
            // The PC goes through the background worker when SignalR is connected or its stored
            // state is below 2; otherwise it is reached over BLE like any other device.
            if (signalRManager.checkConnectionStatus() || AppPreferences.getInstance()!!.getMyPcState(requireContext()) < 2) {
                startTransfer(null)
            } else {
                startTransfer(quabeFenDevice)
            }
        } else if (quabeFenDevice == ConnectionManager.getInstance()!!.selectedDevice || ConnectionManager.getInstance()!!.selectedDevice == null) {
            val bluetoothDevice = quabeFenDevice.device
            Log.d(
                TAG,
                "device clicked : " + bluetoothDevice?.name + ", uuid : " + quabeFenDevice.address + ", addr : " + bluetoothDevice?.address
            )
            startTransfer(quabeFenDevice)
        }
    }

    /**
     * Starts a transfer over BLE for a given device, or through SyncWorker for the PC when device
     * is null; both paths first disable the file-pick controls.
     */
    fun startTransfer(device: AnyShareDevice?) {
        binding?.actionLayout?.isEnabled = false
        binding?.arrowImg?.isEnabled = false

        if (device != null) {
            // Marking the session not ready makes further grid taps act only as cancels until the
            // transfer settles.
            ConnectionManager.getInstance()!!.ready = false

            // The read callback marks the read done and stops the 5 s connection check.
            val readCompleted = Ref.BooleanRef()
            // A shared box lets bleConnectionCheck, launched just before connect returns, see the
            // GATT once it is stored here.
            val gatt = Ref.ObjectRef<BluetoothGatt?>()
            val connectJob = CoroutineScope(Dispatchers.IO).launch {
                bleConnectionCheck(readCompleted, gatt, device, this@QuabeFenFragment)
            }
            val bluetoothDevice = device.device
            if (bluetoothDevice != null) {
                // The read callback receives connectJob, so it can cancel the connection check
                // once its read is done.
                gatt.element = bluetoothService!!.connect(bluetoothDevice, false, BleReadCallback(readCompleted, device, this, connectJob))
                val bluetoothGatt = gatt.element

                // Status 1 means connecting and state 0 means no progress yet; the cell is redrawn
                // through the PC path or the per-device path depending on which entry it is.
                device.retryCount = 1
                device.state = 0
                binding?.actionLayout?.isEnabled = false
                binding?.arrowImg?.isEnabled = false

                if (device == ConnectionManager.getInstance()!!.connectingDevice)
                    deviceAdapter!!.refreshLocalDevice()
                else
                    deviceAdapter!!.notifyDeviceChanged(device)

                val selectedGatt = bluetoothGatt
                // The session's gatt and selectedDevice are only set when connect returned a GATT.
                if (selectedGatt != null) {
                    val manager = ConnectionManager.getInstance()!!
                    Log.d("PhotoSync/a", "setSelectedGatt")
                    manager.gatt = selectedGatt
                    Log.d("PhotoSync/a", "setSelectedDevice")
                    manager.selectedDevice = device
                }
            }
        } else {
            // The PC entry is marked connecting before the background job starts.
            val myPc = ConnectionManager.getInstance()!!.connectingDevice
            if (myPc != null) {
                myPc.retryCount = 1
            }

            deviceAdapter?.refreshLocalDevice()

            // The worker is given ACTION 24 and the TRANSFER tag.
            val dataBuilder = Data.Builder()
            dataBuilder.putInt("ACTION", 24)
            // From API 30 the request is expedited, and it runs as ordinary work instead when the
            // app is out of expedited quota.
            if (Build.VERSION.SDK_INT >= 30) {
                val requestBuilder = OneTimeWorkRequest.Builder(SyncWorker::class.java).setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                val request = requestBuilder.setInputData(dataBuilder.build()).addTag("TRANSFER").build()
                WorkManager.getInstance(requireContext()).enqueue(request)
            } else {
                val requestBuilder = OneTimeWorkRequest.Builder(SyncWorker::class.java)
                val request = requestBuilder.setInputData(dataBuilder.build()).addTag("TRANSFER").build()
                WorkManager.getInstance(requireContext()).enqueue(request)
            }
        }
    }

    /**
     * With clear true it empties the device list, forgets the PC connection and re-adds the PC
     * entry when its state is below 2 and it has a name; it then starts a BLE scan on a background
     * coroutine.
     */
    fun startBleScanning(clear: Boolean) {
        Log.d(TAG, "startBleScanning : clear [$clear]")
        if (clear) {
            devices.clear()

            val model = viewModel
            val context = requireContext()
            Log.d("PhotoSync/a", "resetValidDeviceList!")
            // Clearing the view model's list runs in its own scope, so it is not tied to this
            // view's lifecycle.
            model.viewModelScope.launch {
                model.clearValidDevices(context)
            }

            // Resetting connectingDevice drops any earlier PC transfer status before the list is
            // rebuilt.
            ConnectionManager.getInstance()!!.connectingDevice = null

            if (AppPreferences.getInstance()!!.getMyPcState(requireContext()) < 2 && !AppPreferences.getInstance()!!.getMyPcName(requireContext())
                    .isNullOrEmpty()
            ) {
                val n = AppPreferences.getInstance()!!.getMyPcUuid(requireContext())
                val lastSeen = System.currentTimeMillis()
                val name = AppPreferences.getInstance()!!.getMyPcName(requireContext())!!
                viewModel.addDevice(AnyShareDevice(null, n, name))
            }
        }

        CoroutineScope(Dispatchers.IO).launch {
            var index = 0
            var service : BluetoothLeService?

            // Wait for the BLE service to come up
            while (true) {
                // The service is polled up to 10 times at 200 ms, so the wait lasts at most about
                // 2 s before giving up with a null service.
                service = BluetoothLeService.instance
                if (service != null || index >= 10) break
                Thread.sleep(200L)
                index++
            }
            // Stored even when null, so later code sees the result of this wait.
            this@QuabeFenFragment.bluetoothService = service
            // The screen may have paused during the wait. The next onResume starts a new scan.
            if (instance !== this@QuabeFenFragment) return@launch
            if (service != null) {
                // The progress icon is shown on the main thread, since this coroutine runs on IO.
                CoroutineScope(Dispatchers.Main).launch {
                    this@QuabeFenFragment.binding?.icon?.visibility = View.VISIBLE
                }

                val leService = this@QuabeFenFragment.bluetoothService!!
                val leScanCallback = QuabeFenFragmentScanCallback(this@QuabeFenFragment)
                val completeCallback = QuabeFenFragmentScanListener(this@QuabeFenFragment)

                val tag = leService.tag
                // Any earlier scan is stopped and its job cancelled first, so only one scan
                // callback and one job are active at a time.
                if (leService.scanCallback != null) {
                    Log.d("PhotoSync/$tag", "previous stopBleScanning")
                    leService.stopBleScanning()
                }
                if (leService.scanningJob != null) {
                    Log.d("PhotoSync/$tag", "bleScanningJob is cancelled")
                    leService.scanningJob!!.cancel()
                }
                // The job is kept on the service so the next scan can cancel it; it hands
                // stopScanning a 30000 ms value and the completion listener.
                leService.scanningJob = CoroutineScope(Dispatchers.IO).launch {
                    leService.stopScanning(30000L, completeCallback)
                }
                Log.d("PhotoSync/$tag", "startBleScanning")
                leService.scanCallback = leScanCallback
                // Only devices advertising the app's service UUID are reported, using balanced
                // scan mode.
                val filter = ScanFilter.Builder().setServiceUuid(ParcelUuid(GattAttributes.SERVICE_UUID)).build()
                val settings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED).build()
                val filters = ArrayList<ScanFilter>()
                filters.add(filter)
                // isScanning is set before startScan, and it is reset if startScan throws
                // IllegalStateException, so the search button can try again.
                leService.isScanning = true
                try {
                    leService.bleScanner!!.startScan(filters, settings, leService.scanCallback)
                } catch (e: IllegalStateException) {
                    Log.d("PhotoSync/$tag", "startBleScanning FAILED!! ${e.printStackTrace()}")
                    leService.isScanning = false
                }
            } else {
                Log.d(TAG, "bluetoothLeService is null")
            }
        }
    }

    fun updateListVisibility() = listVisibilityUpdate(this)

    /**
     * The end of a scan hides the progress icon and lets the search button scan again.
     */
    fun setScanning(scanning: Boolean) {
        bluetoothService?.isScanning = scanning
        binding?.icon?.visibility = if (scanning) View.VISIBLE else View.GONE
    }

    /**
     * Bus events are delivered on the main thread, so the handlers can touch the binding and the
     * adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceived(intent: BusMessage) {
        AppLog.print("QuabeFenFragment", "onReceive eventBus" + intent.action)
        val hashMap = intent.extra
        when (intent.action) {
            "MYPC_STATUS_UPDATE" -> {

                // STATUS_TEXT carries a string resource id as text, which is compared with the
                // send_status_* ids.
                val value = hashMap?.get("STATUS_TEXT")?.toInt()

                // A transfer update sets status 2 and stores progress as a percentage, for example
                // 3,000,000 of 12,000,000 bytes gives 25; the size check avoids dividing by zero,
                // and the Long math keeps large sizes from overflowing.
                if (value == R.string.send_status_transfer) {
                    ConnectionManager.getInstance()!!.connectingDevice?.retryCount = 2

                    val totalSize = hashMap?.get("TOTAL_SIZE")?.toLong()
                    val currentSize = hashMap?.get("CURRENT_SIZE")?.toLong()
                    if (totalSize != null && currentSize != null && totalSize > 0L) {
                        ConnectionManager.getInstance()!!.connectingDevice?.state = (currentSize * 100 / totalSize).toInt()
                    }
                    deviceAdapter?.refreshLocalDevice()
                    this@QuabeFenFragment.binding?.actionLayout?.isEnabled = false
                    this@QuabeFenFragment.binding?.arrowImg?.isEnabled = false
                } else if (value == R.string.send_status_completed) {
                    ConnectionManager.getInstance()!!.connectingDevice?.retryCount = 3
                    ConnectionManager.getInstance()!!.connectingDevice?.state = 100
                    deviceAdapter?.refreshLocalDevice()
                    this@QuabeFenFragment.binding?.actionLayout?.isEnabled = true
                    this@QuabeFenFragment.binding?.arrowImg?.isEnabled = true

                    if (isDirectSend) {
                        ImageSyncManager.getInstance().pendingImages.clear()
                        isDirectSend = false
                    }
                } else if (value == R.string.send_status_send_failed) {
                    ConnectionManager.getInstance()!!.connectingDevice?.retryCount = 6
                    ConnectionManager.getInstance()!!.connectingDevice?.state = 0
                    deviceAdapter?.refreshLocalDevice()
                    this@QuabeFenFragment.binding?.actionLayout?.isEnabled = true
                    this@QuabeFenFragment.binding?.arrowImg?.isEnabled = true
                    if (isDirectSend) {
                        ImageSyncManager.getInstance().pendingImages.clear()
                        isDirectSend = false
                    }
                } else if (value == R.string.send_status_rejected) {
                    ConnectionManager.getInstance()!!.connectingDevice?.retryCount = 4
                    ConnectionManager.getInstance()!!.connectingDevice?.state = 0
                    deviceAdapter?.refreshLocalDevice()
                    this@QuabeFenFragment.binding?.actionLayout?.isEnabled = true
                    this@QuabeFenFragment.binding?.arrowImg?.isEnabled = true
                    if (isDirectSend) {
                        ImageSyncManager.getInstance().pendingImages.clear()
                        isDirectSend = false
                    }
                }
            }

            "MYPC_ICON_UPDATE" -> {

                // CONNECTED counts as true only for the text "true" in any case; a missing value
                // counts as disconnected.
                if (java.lang.Boolean.parseBoolean(hashMap?.get("CONNECTED"))) {
                    val n = AppPreferences.getInstance()!!.getMyPcUuid(requireContext())
                    val lastSeen = System.currentTimeMillis()
                    val name = AppPreferences.getInstance()!!.getMyPcName(requireContext())!!
                    viewModel.addDevice(AnyShareDevice(null, n, name))
                } else {
                    // On disconnect the scan restarts without clearing the list, the PC entry is
                    // reset and deselected, and then removed through the view model.
                    this@QuabeFenFragment.startBleScanning(false)
                    ConnectionManager.getInstance()!!.connectingDevice?.retryCount = 0
                    viewModel.stateStore["isSelected"] = false

                    val model = viewModel
                    Log.d("PhotoSync/a", "removeMyPcIcon!")
                    model.viewModelScope.launch {
                        model.removeMyPc()
                    }
                }
            }

            "DEVICE_STATUS_UPDATE" -> {
                // BLE progress is only handled while files are pending; since that check comes
                // first, a direct-send clear further down does not skip the release step for the
                // same event.
                if (ImageSyncManager.getInstance().pendingImages.isNotEmpty()) {
                    val device = ConnectionManager.getInstance()?.selectedDevice
                    if (device != null) {
                        AppLog.debug("QuabeFenFragment", "DEVICE_STATUS_UPDATE")

                        // Status 2 updates the percentage and keeps the controls disabled; any
                        // other status ends the transfer, with progress set to 100 for status 3
                        // and to 0 otherwise.
                        if (device.retryCount == 2) {
                            val totalSize = hashMap?.get("TOTAL_SIZE")?.toLong()
                            val currentSize = hashMap?.get("CURRENT_SIZE")?.toLong()
                            if (totalSize != null && currentSize != null && totalSize > 0L) {
                                device.state = (currentSize * 100 / totalSize).toInt()
                            }
                            this@QuabeFenFragment.binding?.actionLayout?.isEnabled = false
                            this@QuabeFenFragment.binding?.arrowImg?.isEnabled = false
                        } else {

                            if (device.retryCount == 3)
                                device.state = 100
                            else
                                device.state = 0

                            this@QuabeFenFragment.binding?.actionLayout?.isEnabled = true
                            this@QuabeFenFragment.binding?.arrowImg?.isEnabled = true

                            if (isDirectSend) {
                                ImageSyncManager.getInstance().pendingImages.clear()
                                isDirectSend = false
                            }
                        }

                        // When the selected device is also the PC entry, its state is copied there
                        // and redrawn through the PC path.
                        if (device == ConnectionManager.getInstance()!!.connectingDevice) {
                            ConnectionManager.getInstance()!!.connectingDevice?.state = device.state
                            deviceAdapter?.refreshLocalDevice()
                        } else {
                            deviceAdapter?.notifyDeviceChanged(device)
                        }
                    }

                    // Release the connection once the transfer has ended
                    val finishedStatus = ConnectionManager.getInstance()?.selectedDevice?.retryCount
                    // Codes 3, 4, 6 and 7 are completed, rejected, failed and cancelled.
                    if (finishedStatus == 3 || finishedStatus == 4 || finishedStatus == 6 || finishedStatus == 7) {
                        val manager = ConnectionManager.getInstance()!!
                        manager.releaseSelectedGatt()
                    }
                }
            }

            "UPDATE_PREVIEW" -> {
                val isSelected = viewModel.isSelected.value.toString()
                AppLog.debug(
                    "QuabeFenFragment",
                    "UPDATE_PREVIEW " + isSelected + ", " + ImageSyncManager.getInstance().pendingImages.isNotEmpty()
                )

                // Files were picked for a remembered device, so they are sent to it straight away;
                // sendToDevice clears pendingDevice.
                if (isDirectSend && pendingDevice != null) {
                    deviceAdapter!!.resetStatus()
                    AppLog.debug("QuabeFenFragment", "direct send $pendingDevice")
                    sendToDevice(pendingDevice!!)
                    return
                }

                val selected = viewModel.isSelected.value!!
                // A new selection only sets the flag and returns, without refreshing the preview
                // here.
                if (!selected && ImageSyncManager.getInstance().pendingImages.isNotEmpty()) {
                    viewModel.stateStore["isSelected"] = true
                    return
                }
                // With no files left the flag is cleared, and the preview is rebuilt either way.
                if (ImageSyncManager.getInstance().pendingImages.isEmpty()) {
                    viewModel.stateStore["isSelected"] = false
                }
                refreshFilePreview()
            }
        }
    }

    companion object {
        const val TAG = "PhotoSync/QuabeFenFragment"

        /**
         * Set only while this fragment is resumed; the scan coroutine checks it to stop work for a
         * screen that has paused.
         */
        var instance : QuabeFenFragment? = null

        /**
         * One-shot flag: set before a save-state or a preview visit, read and reset by the next
         * onResume to avoid clearing the device list.
         */
        var skipClear : Boolean = false

        /**
         * The device tapped while no files were picked; UPDATE_PREVIEW sends to it once files are
         * chosen.
         */
        var pendingDevice : AnyShareDevice? = null

        /**
         * True while the picked files belong to a single tapped device; it keeps the preview
         * hidden and makes the end of that transfer discard the files.
         */
        var isDirectSend : Boolean = false
    }

    /**
     * Implemented by the listener that onViewCreated hands to the grid adapter, which reports each
     * cell tap through it.
     */
    interface DeviceClickListener {
        fun onDeviceClick(quabeFenDevice: AnyShareDevice)
    }

    interface DeviceScanListener {
        fun onDeviceFound(bluetoothDevice: BluetoothDevice, str: String, str2: String)
        fun onDeviceLost(bluetoothDevice: BluetoothDevice)
    }

    interface Callback {
        fun onComplete()
    }
}
