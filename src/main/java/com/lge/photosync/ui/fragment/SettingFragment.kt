/*
 * Shows the app's settings screen and starts photo syncs from it. Which of two panels is shown
 * depends on the connected flag in AppPrefs. onCreateView builds a BindingHolder over both panels.
 * onViewCreated registers for EventBus, the back callback and the menu, then runs a one-shot
 * ACTION argument. onResume and the RESET_REGISTRATION event call updateSettingItems, which fills
 * the visible panel and sets its listeners. startAutoSync builds ImageSyncManager.pendingImages
 * from the device's media. The back callback and showDialog clear that shared list, and
 * onDestroyView undoes the registrations that onViewCreated made.
 */
package com.lge.photosync.ui.fragment

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MenuProvider
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import app.listeners.ActionClickHandler
import app.listeners.ActionClickListener as MenuClickHandler
import com.google.zxing.integration.android.IntentIntegrator
import com.lge.photosync.TalnoLiaApplication
import com.lge.photosync.R
import com.lge.photosync.database.ImageSyncManager
import com.lge.photosync.protocol.PhotoSyncSession
import com.lge.photosync.service.SyncWorker
import app.eula.databinding.SettingLayoutBinding
import app.eula.databinding.SettingsBindingBase
import quabefen.ActionClickListener3
import quabefen.CommonDialogFragment
import quabefen.OnboardingClickListener
import quabefen.SettingDialog
import quabefen.WorkerDialog
import app.tasks.RunnableTask
import app.eula.databinding.BindingHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.photosync.dao.ImageFile
import app.photosync.dao.MediaFileQuery
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import scan.QrScanFragment as BaseFragment
import app.settings.listener.ClipboardCheckListener
import app.settings.listener.HiddenMenuEditorListener
import app.settings.listener.LogExtractClickListener
import app.settings.listener.SendOriginalCheckListener
import app.settings.listener.SettingCheckListener
import app.settings.listener.SettingClickListener
import app.settings.listener.SettingUpdateRunnable
import app.crypto.ActionPayload
import app.crypto.AppPrefs
import app.crypto.DebouncedClickListener
import app.crypto.FileUtils

/**
 * The base class is the QR scan fragment, imported under the alias BaseFragment; scanLauncher,
 * used by the connect-to-PC button, is not declared in this class.
 */
class SettingFragment : BaseFragment() {

    /**
     * Set in onCreateView and reset to null in onDestroyView; the UI-thread blocks that
     * startAutoSync posts check it for null before touching views, because the sync coroutine can
     * outlive the view.
     */
    var binding: BindingHolder? = null
    /**
     * Holds the ACTION argument only until onViewCreated acts on it; that method then nulls both
     * this field and the fragment's arguments, so a recreated view does not start the same sync a
     * second time.
     */
    var action: String? = null
    /**
     * Reset to 0 whenever the view is destroyed; showDialog takes a parameter of the same name,
     * which hides this field inside that method.
     */
    var dialogType = 0

    /**
     * Enabled from construction (true), so it takes every back press while added. Instead of
     * popping a screen it ends the app's task: it re-sets a prefs flag, clears the pending sync
     * list, drops the BLE link and finishes the activity stack.
     */
    val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // The prefs write comes first, so it is done before finishAffinity tears the
            // activities down; requireContext would throw if the fragment were detached.
            AppPrefs.getInstance()!!.setShowReqNotiPermissionPopup(requireContext(), true)
            ImageSyncManager.pendingImages.clear()
            // Both calls are null-safe: with no session or no bleService nothing is disconnected
            // and the back press still finishes the task.
            PhotoSyncSession.getInstance()?.bleService?.disconnect()
            // finishAffinity finishes this activity and those below it in the task that share its
            // affinity, not only the current one.
            activity?.finishAffinity()
        }
    }

    companion object{
        const val DEFAULT_VALUE = 0
        private const val TAG = "PhotoSync/SettingFragment"
    }


    /**
     * Inflates fragment_setting by hand and binds its two child panels separately; the root must
     * be a ConstraintLayout, or the cast at the BindingHolder call throws ClassCastException.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_setting, container, false)
        // after_layout is the panel updateSettingItems shows when AppPrefs reports a connection;
        // it must be a ConstraintLayout for the cast when SettingLayoutBinding is built.
        val afterLayout = ViewBindings.findChildViewById<View>(rootView, R.id.after_layout)
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(R.id.after_layout)
            )

        // Every view of the registered layout is required; the first missing one is reported
        fun <T : View> findRequiredView(id: Int): T =
            ViewBindings.findChildViewById<T>(afterLayout, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + afterLayout.resources.getResourceName(id)
                )

        val clipboardMenu = findRequiredView<LinearLayout>(R.id.clipboard_menu)
        val clipboardRow = findRequiredView<LinearLayout>(R.id.clipboard_row)
        // Lookups whose results are dropped are still needed: each throws if its view is absent,
        // so the layout must keep these ids even though no code reads them.
        findRequiredView<TextView>(R.id.clipboard_summary)
        val clipboardSwitch = findRequiredView<Switch>(R.id.clipboard_switch)
        findRequiredView<TextView>(R.id.clipboard_title)
        findRequiredView<LinearLayout>(R.id.history_btn)
        findRequiredView<ImageView>(R.id.history_icon)
        val historyRow = findRequiredView<RelativeLayout>(R.id.history_row)
        findRequiredView<TextView>(R.id.history_summary)
        findRequiredView<TextView>(R.id.history_title)
        val mobileNameRow = findRequiredView<LinearLayout>(R.id.mobile_name_row)
        val mobileNameTitle = findRequiredView<TextView>(R.id.mobile_name_title)
        val mobileNameValue = findRequiredView<TextView>(R.id.mobile_name_value)
        val nameEditBtn = findRequiredView<LinearLayout>(R.id.name_edit_btn)
        val pcIpRow = findRequiredView<LinearLayout>(R.id.pc_ip_row)
        findRequiredView<TextView>(R.id.pc_ip_title)
        val pcIpValue = findRequiredView<TextView>(R.id.pc_ip_value)
        val pcNameRow = findRequiredView<LinearLayout>(R.id.pc_name_row)
        findRequiredView<TextView>(R.id.pc_name_title)
        val pcNameValue = findRequiredView<TextView>(R.id.pc_name_value)
        val quabefenMenu = findRequiredView<LinearLayout>(R.id.setting_quabefen_menu)
        findRequiredView<LinearLayout>(R.id.setting_quabefen_row)
        findRequiredView<TextView>(R.id.setting_quabefen_summary)
        val quabefenSwitch = findRequiredView<Switch>(R.id.setting_quabefen_switch)
        findRequiredView<TextView>(R.id.setting_quabefen_title)
        findRequiredView<LinearLayout>(R.id.setting_auto_sync_desc)
        findRequiredView<LinearLayout>(R.id.setting_auto_sync_icon)
        val autoSyncRow = findRequiredView<LinearLayout>(R.id.setting_auto_sync_row)
        findRequiredView<TextView>(R.id.setting_auto_sync_summary)
        val autoSyncTime = findRequiredView<TextView>(R.id.setting_auto_sync_time)
        findRequiredView<TextView>(R.id.setting_auto_sync_title)
        val hiddenmenuCloseMenu = findRequiredView<LinearLayout>(R.id.setting_hiddenmenu_close_menu)
        findRequiredView<TextView>(R.id.setting_hiddenmenu_close_title)
        val hiddenmenuExtractMenu = findRequiredView<LinearLayout>(R.id.setting_hiddenmenu_extract_menu)
        findRequiredView<TextView>(R.id.setting_hiddenmenu_extract_title)
        val hiddenmenuInputPasswordMenu =
            findRequiredView<LinearLayout>(R.id.setting_hiddenmenu_input_password_menu)
        val hiddenmenuInputPasswordTitle =
            findRequiredView<EditText>(R.id.setting_hiddenmenu_input_password_title)
        val hiddenmenuRow = findRequiredView<LinearLayout>(R.id.setting_hiddenmenu_row)
        val hiddenmenuSendMenu = findRequiredView<LinearLayout>(R.id.setting_hiddenmenu_send_menu)
        findRequiredView<TextView>(R.id.setting_hiddenmenu_send_title)
        findRequiredView<LinearLayout>(R.id.setting_layout)
        findRequiredView<LinearLayout>(R.id.setting_reset_icon)
        val resetRow = findRequiredView<LinearLayout>(R.id.setting_reset_row)
        findRequiredView<TextView>(R.id.setting_reset_summary)
        findRequiredView<TextView>(R.id.setting_reset_title)
        val sendOriginalMenu = findRequiredView<LinearLayout>(R.id.setting_send_original_menu)
        findRequiredView<LinearLayout>(R.id.setting_send_original_row)
        findRequiredView<TextView>(R.id.setting_send_original_summary)
        val sendOriginalSwitch = findRequiredView<Switch>(R.id.setting_send_original_switch)
        findRequiredView<TextView>(R.id.setting_send_original_title)

        // The constructor arguments are positional; two views of the same type in swapped places
        // would still compile but bind the wrong view, so this order must follow
        // SettingLayoutBinding's parameter order.
        val common0 = SettingLayoutBinding(
            afterLayout as ConstraintLayout,
            clipboardMenu, clipboardRow, clipboardSwitch, historyRow, mobileNameRow,
            mobileNameTitle, mobileNameValue, nameEditBtn, pcIpRow, pcIpValue,
            pcNameRow, pcNameValue, quabefenMenu, quabefenSwitch, autoSyncRow,
            autoSyncTime, hiddenmenuCloseMenu, hiddenmenuExtractMenu, hiddenmenuInputPasswordMenu,
            hiddenmenuInputPasswordTitle, hiddenmenuRow, hiddenmenuSendMenu, resetRow,
            sendOriginalMenu, sendOriginalSwitch
        )
        // before_layout is the panel shown while not connected; SettingsBindingBase.bind does its
        // own view lookups for it.
        val beforeLayout = ViewBindings.findChildViewById<View>(rootView, R.id.before_layout)
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(R.id.before_layout)
            )
        val common1 = SettingsBindingBase.bind(beforeLayout)
        // One holder keeps the root and both panels; updateSettingItems switches which panel's
        // root is visible instead of inflating a different layout.
        this.binding = BindingHolder(
            rootView as ConstraintLayout,
            common0,
            common1
        )
        // Only read here; onViewCreated consumes it.
        action = arguments?.getString("ACTION")
        // binding was assigned on the line above, so the non-null assertion holds here.
        return this.binding!!.root
    }

    /**
     * Undoes what onViewCreated set up. Leaving the EventBus registration in place would make the
     * next onViewCreated call register again, which greenrobot EventBus rejects with an exception.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        Log.d(TAG, "onDestroyView")
        // Clearing binding here makes the null checks inside startAutoSync's UI-thread blocks skip
        // their view updates once the view is gone.
        dialogType = 0
        binding = null
        EventBus.getDefault().unregister(this)
        // The callback was added with viewLifecycleOwner, which already detaches it on view
        // destruction; remove() also detaches it at once.
        backPressedCallback.remove()
    }

    /**
     * Re-reads every displayed value from AppPrefs on each resume, so prefs written while this
     * screen was in the background show up when it returns.
     */
    override fun onResume() {
        Log.d(TAG, "onResume")
        super.onResume()
        updateSettingItems()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registered before the rest of the setup, so events posted from here on reach onReceived
        // on the main thread; paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this)
        Log.d(TAG, "onViewCreated")
        // Tied to viewLifecycleOwner so the callback lives only as long as this view.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            backPressedCallback
        )
        // Also tied to viewLifecycleOwner, so the menu provider goes away with the view and a
        // recreated view does not add a second copy.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.setting_menu_list, menu)
                val menuItem = menu.findItem(R.id.action_setting)
                // The setting item must have an action view or the assertion throws; taps on a
                // custom action view do not reach onMenuItemSelected, so that view gets its own
                // SettingClickListener with index 2.
                menuItem.actionView!!.setOnClickListener(
                    SettingClickListener(
                        this@SettingFragment,
                        2
                    )
                )
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return if (menuItem.itemId == R.id.action_setting) {
                    Log.d(TAG, "SettingFragment Setting")
                    val settingDialog = SettingDialog()
                    val ft = parentFragmentManager.beginTransaction()
                    // Container id 0 adds the SettingDialog without placing it in any view, so it
                    // shows as a dialog.
                    ft.add(0, settingDialog, SettingDialog.TAG)
                    ft.commit()
                    true
                } else {
                    false
                }
            }
        }, viewLifecycleOwner)
        (requireActivity() as AppCompatActivity).supportActionBar?.hide()
        (requireActivity() as AppCompatActivity).supportActionBar?.setTitle(getString(R.string.settings))
        (requireActivity() as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(
            false
        )
        (requireActivity() as AppCompatActivity).supportActionBar?.setBackgroundDrawable(
            ColorDrawable(
                resources.getColor(R.color.color_bg_00)
            )
        )
        // The argument runs at most once: ACTION_SYNC asks through dialogs, ACTION_SYNC_NOW starts
        // the transfer worker directly, and any other value is ignored but still cleared.
        if (action != null) {
            if (action == "ACTION_SYNC") {
                startAutoSync(false)
            } else if (action == "ACTION_SYNC_NOW") {
                startAutoSync(true)
            }
            action = null
            // Dropping the arguments also keeps onCreateView from reading the ACTION value again
            // when the view is rebuilt.
            arguments = null
        }

        // Sets QuabeFenFragment's shared skipClear flag back to false each time this view is
        // created.
        QuabeFenFragment.skipClear = false
    }

    /**
     * Compares the device's media with the stored records for the registered PC. Files with no
     * record go into ImageSyncManager.pendingImages, and records with no matching file stay in
     * removedImages. For example, media {A,B,C} with records {B,D} give pending {A,C} and
     * removedImages {D}. If pending is non-empty, forceSync=true starts SyncWorker at once and
     * false shows a WorkerDialog first. If pending is empty, it records the sync time and shows
     * CommonDialogFragment type 8.
     */
    fun startAutoSync(forceSync: Boolean) {
        Log.d(TAG, "runAutoSync : forceSync = $forceSync")
        // The context is taken now and the job runs in the activity's scope: leaving the screen
        // neither crashes the sync nor drops it.
        val context = requireContext()
        requireActivity().lifecycleScope.launch(Dispatchers.IO) {
            val mInstance = ImageSyncManager
            // The databases must be set up before imageFileDao is asserted non-null below.
            mInstance.initDatabases(context)
            val images: ArrayList<ImageFile> = withContext(Dispatchers.IO) { MediaFileQuery(context).query() }

            // sendImageArrayList is the manager's own list, not a copy; every add below fills the
            // shared pendingImages that the back callback and showDialog later clear.
            mInstance.pendingImages.clear()
            val sendImageArrayList: MutableList<ImageFile> = mInstance.pendingImages
            val start = System.currentTimeMillis()
            // Records are looked up by the MAC address stored in AppPrefs; the DAO result must
            // actually be an ArrayList for this cast to succeed.
            mInstance.removedImages =
                mInstance.imageFileDao!!.findByPcUuid(
                    AppPrefs.getInstance()!!.getMacAddress(context)
                ) as ArrayList<ImageFile>
            Log.d("PhotoSync/" + mInstance.tag, "sentImageList img count = " + mInstance.removedImages.size)
            for (file in images) {
                // Matching uses ImageFile equality, and each match removes one record. If the
                // media list held the same file twice against one record, the second copy would go
                // to the send list.
                if (mInstance.removedImages.contains(file)) {
                    mInstance.removedImages.remove(file)
                } else {
                    sendImageArrayList.add(file)
                }
            }
            Log.d("PhotoSync/" + mInstance.tag, "running time : " + (System.currentTimeMillis() - start))
            Log.d("PhotoSync/" + mInstance.tag, "sendImageArrayList img count = " + sendImageArrayList.size)
            if (sendImageArrayList.size > 0) {
                // Forced path: it stamps the sync time, refreshes the screen, shows WorkerDialog
                // type 100 and enqueues SyncWorker with ACTION=100 under the tag TRANSFER.
                if (forceSync) {
                    AppPrefs.getInstance()!!.setLastSyncTime(context, System.currentTimeMillis())
                    // The coroutine runs on an IO thread, so view updates are posted to the UI
                    // thread; if the activity is gone, activity is null and the update is skipped.
                    activity?.runOnUiThread {
                        if (binding != null) SettingUpdateRunnable(this@SettingFragment, 1).run()
                    }
                    val dialog = WorkerDialog()
                    dialog.type = 100
                    activity?.supportFragmentManager?.let { it1 ->
                        val ft = it1.beginTransaction()
                        ft.add(
                            0,
                            dialog,
                            WorkerDialog.TAG
                        )
                        // commitAllowingStateLoss is used because this background coroutine can
                        // finish after the activity has saved its state, when a plain commit would
                        // throw.
                        ft.commitAllowingStateLoss()
                    }
                    val param: MutableMap<String, Any> = HashMap<String, Any>()
                    param["ACTION"] = 100
                    // Both branches build the same request with the same input data; only API 30
                    // and above marks it expedited, and it falls back to ordinary work when the
                    // expedited quota is used up.
                    if (Build.VERSION.SDK_INT >= 30) {
                        val dataBuilder = Data.Builder().putAll(param)
                        val workSendRequest =
                            OneTimeWorkRequest.Builder(SyncWorker::class.java)
                                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                                .setInputData(dataBuilder.build())
                                .addTag("TRANSFER").build()
                        WorkManager.getInstance(context)
                            .enqueue(workSendRequest)
                    } else {
                        val dataBuilder = Data.Builder().putAll(param)
                        val workSendRequest =
                            OneTimeWorkRequest.Builder(SyncWorker::class.java)
                                .setInputData(dataBuilder.build())
                                .addTag("TRANSFER").build()
                        WorkManager.getInstance(context)
                            .enqueue(workSendRequest)
                    }
                } else {
                    // Not forced: any CommonDialogFragment, such as the waiting dialog from the
                    // auto-sync row, is dismissed first. If none exists, the cast of null throws
                    // and the catch only prints the trace. WorkerDialog type 14 then takes its
                    // place.
                    try {
                        (activity?.supportFragmentManager?.findFragmentByTag(CommonDialogFragment.TAG) as DialogFragment).dismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    val workerDialog = WorkerDialog()
                    workerDialog.type = 14
                    activity?.supportFragmentManager?.let { it1 ->
                        val ft = it1.beginTransaction()
                        ft.add(
                            0,
                            workerDialog,
                            WorkerDialog.TAG
                        )
                        ft.commitAllowingStateLoss()
                    }
                }
            } else {
                // Nothing new to send still counts as a sync: the time is stored and the screen
                // updated before the result dialog replaces any CommonDialogFragment already
                // shown.
                AppPrefs.getInstance()!!.setLastSyncTime(context, System.currentTimeMillis())
                activity?.runOnUiThread {
                    if (binding != null) RunnableTask(8, this@SettingFragment).run()
                }
                try {
                    (activity?.supportFragmentManager?.findFragmentByTag(CommonDialogFragment.TAG) as DialogFragment).dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val dialog = CommonDialogFragment()
                dialog.type = 8
                activity?.supportFragmentManager?.let { it1 ->
                    with(
                        it1.beginTransaction()
                    ) {
                        add(0, dialog, CommonDialogFragment.TAG)
                        commitAllowingStateLoss()
                    }
                }
            }
        }
    }

    /**
     * Dismisses the WorkerDialog, then shows the requested type or type 4, depending on
     * ImageSyncManager.batchIndex and the pending list. The requested type is used only when it is
     * not 4, batchIndex <= 0, and either batchIndex < 0 or pending is non-empty. For example, type
     * 7 with batchIndex -1 shows 7. Type 7 with batchIndex 0 and an empty list shows 4, and any
     * positive batchIndex shows 4. Both paths clear pendingImages.
     */
    fun showDialog(dialogType: Int) {
        try {
            (activity?.supportFragmentManager?.findFragmentByTag(WorkerDialog.TAG) as DialogFragment).dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val batchIndex = ImageSyncManager.batchIndex
        if (dialogType != 4
            && batchIndex <= 0
            && (batchIndex != 0 || ImageSyncManager.pendingImages.isNotEmpty())
        ) {
            ImageSyncManager.pendingImages.clear()
            val dialog = CommonDialogFragment()
            dialog.type = dialogType
            activity?.supportFragmentManager?.let { it1 ->
                with(
                    it1.beginTransaction()
                ) {
                    add(0, dialog, CommonDialogFragment.TAG)
                    // A plain commit() throws IllegalStateException after the activity saved its
                    // state; callers arrive through main-thread EventBus events while the view is
                    // registered.
                    commit()
                }
            }
        } else {
            Log.d(TAG, "CommonDialog")
            val dialog = CommonDialogFragment()
            dialog.type = 4
            activity?.supportFragmentManager?.let { it1 ->
                with(
                    it1.beginTransaction()
                ) {
                    add(0, dialog, CommonDialogFragment.TAG)
                    commit()
                }
            }
            ImageSyncManager.pendingImages.clear()
        }

    }

    /**
     * Despite the parameter name, true drives the before_layout binding and false drives the
     * after_layout binding. Visibility follows TalnoLiaApplication.isConnected, not the AppPrefs
     * flag that updateSettingItems uses. The password input menu stays hidden in both states, and
     * when not connected the whole row is hidden too.
     */
    fun setLayoutVisibility(isPortrait: Boolean) {
        if (isPortrait) {
            val common1: SettingsBindingBase? = binding?.beforeBinding
            if (TalnoLiaApplication.isConnected) {
                common1?.hiddenmenuRow?.visibility = View.VISIBLE
                common1?.hiddenmenuInputPasswordMenu?.visibility = View.GONE
                common1?.hiddenmenuExtractMenu?.visibility = View.VISIBLE
                common1?.hiddenmenuSendMenu?.visibility = View.VISIBLE
                common1?.hiddenmenuCloseMenu?.visibility = View.VISIBLE
            } else {
                common1?.hiddenmenuInputPasswordMenu?.visibility = View.GONE
                common1?.hiddenmenuExtractMenu?.visibility = View.GONE
                common1?.hiddenmenuSendMenu?.visibility = View.GONE
                common1?.hiddenmenuCloseMenu?.visibility = View.GONE
                common1?.hiddenmenuRow?.visibility = View.GONE
            }
        } else {
            val common0: SettingLayoutBinding? = binding?.afterBinding
            if (TalnoLiaApplication.isConnected) {
                common0?.hiddenmenuRow?.visibility = View.VISIBLE
                common0?.hiddenmenuInputPasswordMenu?.visibility = View.GONE
                common0?.hiddenmenuExtractMenu?.visibility = View.VISIBLE
                common0?.hiddenmenuSendMenu?.visibility = View.VISIBLE
                common0?.hiddenmenuCloseMenu?.visibility = View.VISIBLE
            } else {
                common0?.hiddenmenuInputPasswordMenu?.visibility = View.GONE
                common0?.hiddenmenuExtractMenu?.visibility = View.GONE
                common0?.hiddenmenuSendMenu?.visibility = View.GONE
                common0?.hiddenmenuCloseMenu?.visibility = View.GONE
                common0?.hiddenmenuRow?.visibility = View.GONE
            }
        }
    }

    /**
     * Picks the panel from AppPrefs.isConnected, not from TalnoLiaApplication.isConnected, then
     * fills its values and sets its listeners. Each setter replaces the previous listener, so
     * calling this again from onResume or RESET_REGISTRATION does not stack handlers. binding must
     * be non-null, so it only works between onCreateView and onDestroyView.
     */
    fun updateSettingItems() {
        if (AppPrefs.getInstance()!!.isConnected(requireContext())) {
            binding!!.afterBinding.root.visibility = View.VISIBLE
            binding!!.beforeBinding.root.visibility = View.GONE
            binding!!.afterBinding.run {
                // On the first call no listener is attached yet, so setting the state fires
                // nothing. On later calls the SettingCheckListener set on a previous call is still
                // attached and fires if the stored value differs from the switch.
                quabefenSwitch.isChecked = AppPrefs.getInstance()!!.isReceiveEnabled(requireContext())
                mobileNameValue.text = AppPrefs.getInstance()!!.getDeviceName(requireContext())
                // Each row's contentDescription joins its title string with the shown value, so
                // accessibility services read both as one item.
                binding?.afterBinding?.mobileNameRow?.contentDescription =
                    getString(R.string.setting_mobile_name_title) + binding?.afterBinding?.mobileNameValue?.text
                mobileNameTitle.setOnClickListener(
                    SettingClickListener(
                        this@SettingFragment,
                        0
                    )
                )
                hiddenmenuInputPasswordTitle.setOnEditorActionListener(
                    HiddenMenuEditorListener(
                        this@SettingFragment,
                        0
                    )
                )
                hiddenmenuCloseMenu.setOnClickListener(OnboardingClickListener(3,
                    this@SettingFragment))
                // false selects the after_layout panel in setLayoutVisibility.
                setLayoutVisibility(false)
                hiddenmenuSendMenu.setOnClickListener(
                    SettingClickListener(
                        this@SettingFragment,
                        1
                    )
                )
                hiddenmenuExtractMenu.setOnClickListener(
                    LogExtractClickListener(
                        this@SettingFragment,
                        1
                    )
                )
                nameEditBtn.setOnClickListener(object : DebouncedClickListener() {
                    override fun onDebouncedClick() {
                        findNavController().navigate(R.id.action_setting_to_edit)
                    }
                })
                pcIpValue.text = AppPrefs.getInstance()!!.getIpAddress(requireContext())
                binding?.afterBinding?.pcIpRow?.contentDescription =
                    getString(R.string.setting_pc_ip_title) + binding?.afterBinding?.pcIpValue?.text
                pcNameValue.text = AppPrefs.getInstance()!!.getPcName(requireContext())
                binding?.afterBinding?.pcNameRow?.contentDescription =
                    getString(R.string.setting_pc_name_title) + binding?.afterBinding?.pcNameValue?.text
                // The stored last-sync timestamp is formatted for display; a stored 0 means no
                // sync has been recorded, and the line below hides the time in that case.
                autoSyncTime.text =
                    FileUtils.formatDate(AppPrefs.getInstance()!!.getLastSyncTime(requireContext()))
                binding?.afterBinding?.autoSyncRow?.contentDescription =
                    getString(R.string.main_auto_sync_title) + getString(R.string.main_auto_sync_summary) + binding?.afterBinding?.autoSyncTime?.text
                autoSyncTime.visibility =
                    if (AppPrefs.getInstance()!!.getLastSyncTime(requireContext()) == 0L) View.GONE else View.VISIBLE
                // DebouncedClickListener delivers only onDebouncedClick, so a quick double tap
                // does not start two syncs.
                autoSyncRow.setOnClickListener(object : DebouncedClickListener() {
                    override fun onDebouncedClick() {
                        val dialog = CommonDialogFragment()
                        // Type 28 is the dialog that startAutoSync(false) dismisses by the
                        // CommonDialogFragment tag before showing its own result.
                        dialog.type = 28
                        activity?.supportFragmentManager?.let { it1 ->
                            with(
                                it1.beginTransaction()
                            ) {
                                add(0, dialog, CommonDialogFragment.TAG)
                                commit()
                            }
                        }
                        // Database setup runs on startAutoSync's IO coroutine, so the click handler
                        // returns right after the dialog transaction is committed; then the files to
                        // send are gathered and the share confirm replaces the waiting dialog
                        startAutoSync(false)
                    }
                })
                historyRow.setOnClickListener(object : DebouncedClickListener() {
                    override fun onDebouncedClick() {
                        findNavController().navigate(R.id.action_setting_to_history)
                    }
                })
                binding?.afterBinding?.historyRow?.contentDescription =
                    getString(R.string.history_title) + getString(R.string.history_summary)
                binding?.afterBinding?.quabefenMenu?.contentDescription =
                    getString(R.string.main_quabefen_title) + getString(R.string.main_quabefen_summary)

                quabefenSwitch.setOnCheckedChangeListener(
                    SettingCheckListener(
                        this@SettingFragment,
                        0
                    )
                )
                // The clipboard row only appears when the stored gRPC version is at least 2; for
                // example, version 1 hides the row and its switch keeps no new listener.
                if (AppPrefs.getInstance()!!.getGrpcVersion(requireContext()) >= 2) {
                    binding?.afterBinding?.clipboardRow?.visibility = View.VISIBLE
                    binding?.afterBinding?.clipboardMenu?.contentDescription =
                        getString(R.string.clipboard_title) + getString(R.string.clipboard_summary)
                    clipboardSwitch.isChecked =
                        AppPrefs.getInstance()!!.getBooleanPref(requireContext(), "key_clipboard_enable", false)
                    clipboardSwitch.setOnCheckedChangeListener(
                        ClipboardCheckListener(
                            this@SettingFragment
                        )
                    )
                } else {
                    binding?.afterBinding?.clipboardRow?.visibility = View.GONE
                }

                binding?.afterBinding?.sendOriginalMenu?.contentDescription =
                    getString(R.string.send_original_file) + getString(R.string.send_original_file_guide)
                binding?.afterBinding?.sendOriginalSwitch?.isChecked =
                    AppPrefs.getInstance()!!.isSendOriginal(requireContext())
                // Index 1 selects the send-original behaviour of SettingCheckListener; the
                // quabefen switch above uses index 0.
                binding?.afterBinding?.sendOriginalSwitch?.setOnCheckedChangeListener(
                    SettingCheckListener(this@SettingFragment, 1)
                )

                binding?.afterBinding?.resetRow?.contentDescription =
                    getString(R.string.main_setting_reset_title) + getString(R.string.main_setting_reset_summary)
                // Unlike the other dialogs, the reset WorkerDialog is added through
                // parentFragmentManager rather than the activity's supportFragmentManager.
                resetRow.setOnClickListener(object : DebouncedClickListener() {
                    override fun onDebouncedClick() {
                        val dialog = WorkerDialog()
                        dialog.type = 1
                        parentFragmentManager.beginTransaction()
                            .add(0, dialog, WorkerDialog.TAG).commit()
                    }
                })
            }
        } else {
            // Not-connected path: the before_layout panel gets its own listeners, with different
            // classes and indexes from the connected panel for the same kinds of rows.
            binding!!.afterBinding.root.visibility = View.GONE
            binding!!.beforeBinding.root.visibility = View.VISIBLE
            // Set before the run block, so the same rule applies as in the connected branch: a
            // listener kept from a previous call fires if the value changes.
            binding!!.beforeBinding.quabefenSwitch.isChecked =
                AppPrefs.getInstance()!!.isReceiveEnabled(requireContext())
            binding!!.beforeBinding.run {
                mobileNameTitle.setOnClickListener(
                    ActionClickListener3(
                        2,
                        this@SettingFragment
                    )
                )
                hiddenmenuInputPasswordField.setOnEditorActionListener(
                    HiddenMenuEditorListener(
                        this@SettingFragment,
                        1
                    )
                )
                hiddenmenuExtractMenu.setOnClickListener(
                    LogExtractClickListener(
                        this@SettingFragment,
                        0
                    )
                )
                hiddenmenuCloseMenu.setOnClickListener(
                    ActionClickHandler(
                        6,
                        this@SettingFragment
                    )
                )
                // true selects the before_layout panel in setLayoutVisibility.
                setLayoutVisibility(true)
                hiddenmenuSendMenu.setOnClickListener(
                    MenuClickHandler(
                        8,
                        this@SettingFragment
                    )
                )

                nameEditButton.setOnClickListener(object : DebouncedClickListener() {
                    override fun onDebouncedClick() {
                        findNavController().navigate(R.id.action_setting_to_edit)
                    }
                })

                guideWebsiteButton.setOnClickListener(object : DebouncedClickListener() {
                    override fun onDebouncedClick() {
                        // Opens the guide page that matches the device's country
                        val context = requireContext()
                        val country = FileUtils.getCountryCode(context)
                        // Cases are tried in order: the fixed codes first, then membership in the
                        // R.array.me and R.array.lf string arrays, then the later fixed codes. A
                        // code present in an array is therefore caught there before reaching IN,
                        // HK, CA or AU. ZA and MU share one page, and unmatched codes fall through
                        // to the default page.
                        val url = when (country) {
                            "KR" -> "https://www.support-portal.example/kr/solutions"
                            "UK" -> "http://short.example/uk"
                            "SG" -> "http://short.example/sg"
                            "ZA", "MU" -> "http://short.example/za"
                            in context.resources.getStringArray(R.array.me).toList() -> "http://short.example/me"
                            in context.resources.getStringArray(R.array.lf).toList() -> "http://short.example/lf"
                            "IN" -> "http://short.example/in"
                            "HK" -> "http://short.example/hk"
                            "CA" -> "http://short.example/ca"
                            "AU" -> "http://short.example/au"
                            else -> "http://short-us.example/us"
                        }
                        val uri = Uri.parse(url)
                        // The URL is handed to whatever app handles ACTION_VIEW for it.
                        startActivity(Intent(Intent.ACTION_VIEW, uri))
                    }

                })

                connectToPcButton.setOnClickListener(object : DebouncedClickListener() {
                    override fun onDebouncedClick() {
                        // Builds a ZXing scan intent with rotation allowed and the beep turned
                        // off, and launches it through scanLauncher; the scan result goes to that
                        // launcher's callback, not to this listener.
                        scanLauncher.launch(IntentIntegrator(activity).apply {
                            setOrientationLocked(false)
                            setPrompt(requireContext().getString(R.string.qrcode_prompt_text))
                            setBeepEnabled(false)
                        }.createScanIntent())
                    }
                })
                mobileNameValue.text = AppPrefs.getInstance()!!.getDeviceName(requireContext())
                binding?.beforeBinding?.mobileNameRow?.contentDescription =
                    getString(R.string.setting_mobile_name_title) + binding?.beforeBinding?.mobileNameValue?.text
                binding?.beforeBinding?.quabefenMenu?.contentDescription =
                    getString(R.string.main_quabefen_title) + getString(R.string.main_quabefen_summary)
                quabefenSwitch.setOnCheckedChangeListener(
                    SettingCheckListener(
                        this@SettingFragment,
                        0
                    )
                )
                binding?.beforeBinding?.sendOriginalMenu?.contentDescription =
                    getString(R.string.send_original_file) + getString(R.string.send_original_file_guide)
                binding?.beforeBinding?.sendOriginalSwitch?.isChecked =
                    AppPrefs.getInstance()!!.isSendOriginal(requireContext())
                // Here the send-original switch uses SendOriginalCheckListener, while the
                // connected panel uses SettingCheckListener with index 1.
                binding?.beforeBinding?.sendOriginalSwitch?.setOnCheckedChangeListener(
                    SendOriginalCheckListener(this@SettingFragment)
                )
            }
        }
    }

    /**
     * Runs on the main thread for every ActionPayload posted while the view is registered; an
     * action string that matches no case is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceived(intent: ActionPayload) {
        Log.i(
            TAG,
            "onReceive eventBus" + intent.action
        )
        when (intent.action) {
            "REGISTER_SUCCESS" -> {
                // Any WorkerDialog is closed first; the catch covers the case where none is
                // showing, since casting null throws.
                try {
                    (activity?.supportFragmentManager?.findFragmentByTag(WorkerDialog.TAG) as DialogFragment).dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val dialog = CommonDialogFragment()
                dialog.type = 3
                activity?.supportFragmentManager?.let { it1 ->
                    with(
                        it1.beginTransaction()
                    ) {
                        add(0, dialog, CommonDialogFragment.TAG)
                        commit()
                    }
                }

                Log.d(TAG, "navigate")
                // Navigation is launched in a separate main-thread coroutine, so it runs after
                // this event handler returns and after the dialog transaction is committed; a
                // navigation failure is only printed.
                CoroutineScope(Dispatchers.Main).launch {
                    try{
                        findNavController().navigate(R.id.action_global_quabefen)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }


            }

            "IP_UPDATED" -> {
                // Only the connected panel shows the PC IP, so only afterBinding is updated.
                binding!!.afterBinding.pcIpValue.text = AppPrefs.getInstance()!!.getIpAddress(requireContext())
            }

            "RESET_REGISTRATION" -> {
                // A reset can change the connected state, so the whole panel choice and its
                // listeners are rebuilt.
                updateSettingItems()
            }

            "PC_NAME_UPDATED" -> {
                binding!!.afterBinding.pcNameValue.text = AppPrefs.getInstance()!!.getPcName(requireContext())
            }
            "SYNC_REJECTED" -> {
                // Goes through showDialog, so type 27 is replaced by 4 when batchIndex and the
                // pending list call for it.
                showDialog(27)
            }
            "REGISTER_FAIL" -> {
                try {
                    (activity?.supportFragmentManager?.findFragmentByTag(WorkerDialog.TAG) as DialogFragment).dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val dialog = CommonDialogFragment()
                // This local hides the action field and only holds the failure reason from the
                // event's extras.
                var action: String? = null
                if (intent.extra != null)
                    action = intent.extra!!["REGISTER_FAIL"]
                // REGISTER_OVER_LIMIT gets type 22 with no arguments; any other reason, including
                // none, gets type 6 with the reason passed under REGISTER_FAIL, which may be null.
                if (action == "REGISTER_OVER_LIMIT") {
                    dialog.type = 22
                } else {
                    dialog.type = 6
                    val param = Bundle()
                    param.putString("REGISTER_FAIL", action)
                    dialog.arguments = param
                }
                activity?.supportFragmentManager?.let { it1 ->
                    with(
                        it1.beginTransaction()
                    ) {
                        add(0, dialog, CommonDialogFragment.TAG)
                        commit()
                    }
                }
            }

            "SEND_FILE_FAIL" -> {
                showDialog(7)
            }

            "SEND_FILE_FAIL_BUSY" -> {
                showDialog(26)
            }

            "SEND_FILE_SUCCESS" -> {
                // Passing 4 always takes showDialog's second branch, which shows type 4 and then
                // clears the pending list.
                showDialog(4)
            }
            "UPDATE_SYNC_DATE" -> {
                // The handler already runs on the main thread, so runOnUiThread runs the update at
                // once; this is the fragment, and index 0 picks SettingUpdateRunnable's mode,
                // while startAutoSync passes 1.
                requireActivity().runOnUiThread(
                    SettingUpdateRunnable(
                            this, 0)
                )
            }
        }
    }

}
