/*
 * Shows the history list for the address stored in app preferences, opening a preview when an item
 * is tapped and offering per-item and delete-all actions. Views are inflated in onCreateView, and
 * the list, action bar, menu and event registration are set up in onViewCreated, which must run
 * after it because it uses the stored activity and RecyclerView. Rows come from a LiveData
 * observed through HistoryObserver, so the adapter starts empty. An EventBus subscription, live
 * only while the view exists, returns to the previous screen on a registration reset.
 */
package com.lge.photosync.ui.fragment

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import quabefen.CommonDialogFragment
import quabefen.DeleteConfirmPopup
import app.chat.ChatHistoryAdapter
import app.crypto.ActionPayload
import app.crypto.AppPrefs
import logging.AppLog as Logger
import app.observer.HistoryObserver
import app.photosync.dao.HistoryWithData
import app.settings.listener.ScrollChangedListener
import com.lge.photosync.R
import com.lge.photosync.database.HistoryViewModel
import app.eula.databinding.FragmentHistoryBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Suppress("DEPRECATION")
class HistoryFragment : Fragment() {

    private var binding: FragmentHistoryBinding? = null

    private lateinit var recyclerView: RecyclerView
    /**
     * Public so that code holding this fragment, such as the observer given it in onViewCreated,
     * can reach the adapter.
     */
    lateinit var recyclerViewAdapter: ChatHistoryAdapter
    private lateinit var fragmentActivity: FragmentActivity
    /**
     * Read only in onCreateMenu, so a change shows up only when the menu is next created.
     */
    var isDeleteEnabled: Boolean = true

    private val menuProvider = object : MenuProvider {
        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            var result = false
            Logger.log("HistoryFragment", "menuItem.itemId - " + menuItem + ".itemId")
            when (menuItem.itemId) {
                android.R.id.home -> {
                    Logger.log("HistoryFragment", "back btn")
                    // Uses the parent fragment's nav controller, so requireParentFragment throws
                    // if the fragment is not nested; the return value tells the host whether the
                    // event was consumed.
                    result = NavHostFragment.findNavController(requireParentFragment()).navigateUp()
                }

                R.id.action_delete -> {
                    Logger.log("HistoryFragment", "clear all history")
                    showDeleteAllDialog()
                    // Consumed at once; any other item falls through and returns false so other
                    // menu handlers can take it.
                    return true
                }
            }
            return result
        }

        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            menuInflater.inflate(R.menu.history_menu_list, menu)
            val menuItem = menu.findItem(R.id.action_delete)
            // The action view gets its own click listener, because a custom action view does not
            // forward taps to onMenuItemSelected.
            menuItem.actionView!!.setOnClickListener { showDeleteAllDialog() }
            menuItem.actionView!!.isEnabled = isDeleteEnabled

            if (isDeleteEnabled) {
                var deleteIcon = menuItem.actionView!!.rootView.findViewById<LinearLayout>(R.id.delete_icon)
                deleteIcon?.setBackgroundResource(com.lge.photosync.R.drawable.ic_delete_n)
            } else {
                var deleteIcon = menuItem.actionView!!.rootView.findViewById<LinearLayout>(R.id.delete_icon)
                deleteIcon?.setBackgroundResource(com.lge.photosync.R.drawable.ic_delete_d)
            }
        }

    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Kept for the addMenuProvider call in onViewCreated.
        fragmentActivity = requireActivity()
        binding = FragmentHistoryBinding.inflate(inflater, container, false)
        recyclerView = binding!!.historyRecyclerview
        return binding!!.root
    }
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // Balances the register call in onViewCreated, so events are delivered only while this
        // view exists.
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)

        (requireActivity() as AppCompatActivity).supportActionBar?.show()
        (requireActivity() as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (requireActivity() as AppCompatActivity).supportActionBar?.setTitle(getString(com.lge.photosync.R.string.title_history))
        (requireActivity() as AppCompatActivity).supportActionBar?.setBackgroundDrawable(
            ColorDrawable(resources.getColor(com.lge.photosync.R.color.color_bg_00))
        )

        // Bound to the view lifecycle, so the provider is removed when the view is destroyed and
        // added again with the next view.
        fragmentActivity.addMenuProvider(menuProvider, viewLifecycleOwner)

        val list = ArrayList<HistoryWithData>()
        val clickListener = object : ItemClickListener {
            override fun onItemClick(position: Int) {
                Log.d("PhotoSync/HistoryFragment", "onItemClick position: $position")
                // The position indexes the adapter's current list, so it must be read before that
                // list changes.
                Log.d("PhotoSync/HistoryFragment", "recyclerViewAdapter.positionToTimestamp(position): ${recyclerViewAdapter.currentList[position].history.timestamp}")
                // The preview screen receives the tapped item's timestamp, together with a "from"
                // value of 1.
                val bundle = bundleOf(
                    "from" to 1, "timestamp" to recyclerViewAdapter.currentList[position].history.timestamp
                )
                findNavController().navigate(R.id.action_global_preview, bundle, null)
            }

            override fun onItemLongClick(position: Int, parent: View, isSend: Boolean) {
                Log.d("PhotoSync/HistoryFragment", "longClick : $position")
                val deleteConfirmPopup = DeleteConfirmPopup(requireContext(), object : DeleteConfirmPopup.DeleteListener{
                    override fun onDelete() {
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                        // Saved before the coroutine starts; the scroll below runs at once,
                        // without waiting for the IO work to finish.
                        val firstVisibledataPosition: Int =  layoutManager.findLastVisibleItemPosition()
                        CoroutineScope(Dispatchers.IO).launch { recyclerViewAdapter.saveIndexedItem(position) }
                        recyclerView.scrollToPosition(firstVisibledataPosition)
                    }
                })
                Log.d("PhotoSync/HistoryFragment", "isSend:$isSend")
                // The popup is anchored directly below the long-pressed row, with no offset.
                deleteConfirmPopup.popup.showAsDropDown(parent, 0, 0)

            }
        }

        // Starts with an empty list; rows arrive only through the observer attached below.
        recyclerViewAdapter = ChatHistoryAdapter(list, clickListener, requireContext())
        recyclerView.adapter = recyclerViewAdapter
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // No item animator, so list updates appear without change animations.
        recyclerView.itemAnimator = null
        recyclerView.viewTreeObserver.addOnScrollChangedListener(ScrollChangedListener(recyclerView))
        // Both non-null assertions throw if the preferences instance or the stored address is
        // missing; the address is the key for the history query.
        val macAddress = AppPrefs.getInstance()!!.getMacAddress(requireContext())!!
        // Scoped to this fragment's own ViewModelStore rather than to the activity.
        val historyViewModel = ViewModelProvider(viewModelStore, this.defaultViewModelProviderFactory, this.defaultViewModelCreationExtras)[HistoryViewModel::class.java]
        // If the call returns null, nothing is observed and the list stays empty; otherwise
        // updates stop when the view is destroyed.
        historyViewModel.getHistoriesByPcUuid(macAddress)?.observe(viewLifecycleOwner, HistoryObserver(this))
    }

    private fun showDeleteAllDialog() {
        val d = CommonDialogFragment()
        // dialog type for deleting the whole history
        d.type = 13
        // The commit is asynchronous, so the dialog appears after the current call returns.
        parentFragmentManager.beginTransaction().add(d, CommonDialogFragment.TAG).commit()
    }

    /**
     * MAIN thread mode delivers events on the UI thread, which the navigation call needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceived(intent: ActionPayload) {
        Log.d("PhotoSync/HistoryFragment", "name :" + intent.action + ", extra: " + intent.extra)
        when (intent.action) {
            "RESET_REGISTRATION" -> {
                // Only this action is handled; any other action is logged and ignored.
                NavHostFragment.findNavController(requireParentFragment()).navigateUp()
            }
        }
    }

/**
 * Nested callback contract passed to ChatHistoryAdapter; the positions it reports index the
 * adapter's current list.
 */
interface ItemClickListener {
    abstract fun onItemClick(position: Int)
    abstract fun onItemLongClick(position: Int, parent: View, isSend: Boolean)
}



}
