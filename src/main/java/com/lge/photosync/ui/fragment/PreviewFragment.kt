/*
 * Shows a grid of image thumbnails in one of two modes chosen by the "from" argument. In mode 1 it
 * reads the upload-queue entries for a timestamp on an IO coroutine and builds ImageFile items
 * from each entry's MediaStore id or stored uri. In mode 2 it shows ImageSyncManager's
 * pendingImages with an edit flow for removing selected items. onCreateView binds the views,
 * onViewCreated sets up the action bar, menu, adapter and grid, and onDestroyView cancels any load
 * still running. The current selection lives in PreviewAdapter's class-level selectedItems, which
 * the done, cancel and up-navigation paths all clear.
 */
package com.lge.photosync.ui.fragment

import android.content.ContentUris
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import app.chat.PreviewAdapter
import app.photosync.dao.ImageFile
import app.eula.databinding.ClientInfo
import app.crypto.DebouncedClickListener
import app.crypto.FileUtils

import com.lge.photosync.R
import com.lge.photosync.database.ImageSyncManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

class PreviewFragment: Fragment() {
    /**
     * Set in onCreateView and null before then; every later access goes through ?., so UI updates
     * are silently skipped while it is null.
     */
    private var binding: ClientInfo? = null

    /**
     * Assigned in onCreateView from the binding, so onViewCreated can use it without a null check.
     */
    lateinit private var recyclerView: RecyclerView
    /**
     * Assigned on the main thread when the mode 1 load finishes, or synchronously in mode 2 before
     * any button click can read it.
     */
    lateinit private var recyclerViewAdapter: PreviewAdapter

    /**
     * True while mode 2 is in selection mode; saved under "isEditable" so recreation restores the
     * matching button set and adapter mode.
     */
    private var isEditable = false

    /**
     * Mode 1 loading coroutine, kept so onDestroyView can cancel it.
     */
    private var loadJob: Job? = null

    companion object{
        private const val TAG = "PhotoSync/PreviewFragment"
    }

    interface SelectionCountListener {
        fun onSelectionCountChanged(count: Int)
    }

    /**
     * Given to the adapter in mode 2: a count above 0 enables the done button with the primary
     * text color, and 0 disables it with the disabled color. It calls requireContext, so it must
     * only fire while the fragment is attached.
     */
    class SelectionCountUpdater(private val fragment: PreviewFragment) : SelectionCountListener {
        override fun onSelectionCountChanged(count: Int) {
            if (count>0) {
                fragment.binding?.doneBtn?.isEnabled = true
                fragment.binding?.doneBtn?.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.color_btn_text_primary))
            } else {
                fragment.binding?.doneBtn?.isEnabled = false
                fragment.binding?.doneBtn?.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.color_btn_text_primary_disabled))
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_preview, container, false)
        // 필수 뷰를 찾아 바인딩하고, 없으면 해당 ID로 예외 발생
        var missingId = R.id.cancel_btn
        val cancelBtn = ViewBindings.findChildViewById<TextView>(view, R.id.cancel_btn)
        if (cancelBtn != null) {
            missingId = R.id.delete_btn
            val deleteBtn = ViewBindings.findChildViewById<TextView>(view, R.id.delete_btn)
            if (deleteBtn != null) {
                missingId = R.id.done_btn
                val doneBtn = ViewBindings.findChildViewById<TextView>(view, R.id.done_btn)
                if (doneBtn != null) {
                    missingId = R.id.recyclerview
                    val recyclerview = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerview)
                    if (recyclerview != null) {
                        missingId = R.id.selected_btn_set
                        val selectedBtnSet = ViewBindings.findChildViewById<LinearLayout>(view, R.id.selected_btn_set)
                        if (selectedBtnSet != null) {
                            // The cast requires the layout root to be a ConstraintLayout,
                            // otherwise it throws ClassCastException.
                            binding = ClientInfo(view as ConstraintLayout, cancelBtn, deleteBtn, doneBtn, recyclerview, selectedBtnSet)
                            recyclerView = binding!!.recyclerview

                            return binding!!.root
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId then names that view, because each
        // success moved it on to the next id. For example, if done_btn is absent, the message
        // names done_btn.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The key must match the one read back in onViewCreated.
        outState.putBoolean("isEditable", isEditable )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if( savedInstanceState != null) {
            // Restored before mode 2 picks its visible buttons and creates the adapter with
            // isEditable.
            isEditable = savedInstanceState.getBoolean("isEditable")
        }

        // ActionBar 설정
        val actionBar = (requireActivity() as AppCompatActivity).supportActionBar
        actionBar?.show()
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setTitle("")
        actionBar?.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.color_bg_00)))


        (requireActivity() as ComponentActivity).addMenuProvider(menuProvider, viewLifecycleOwner)

        // Stays empty unless a mode fills it; mode 1 appends to it inside the coroutine, and mode
        // 2 replaces it with pendingImages.
        var images = ArrayList<ImageFile>()
        Log.d(TAG,"arguments?.getInt(\"from\") : ${arguments?.getInt("from")}")
        // Any other value, or a null bundle, matches no branch, so the grid gets a layout manager
        // but no adapter.
        when (arguments?.getInt("from")){
            1 -> {
                binding?.selectedBtnSet?.visibility = View.GONE
                // getLong gives 0 when the key is missing, so the null check only catches a
                // missing arguments bundle.
                val timestamp = arguments?.getLong("timestamp")
                Log.d(TAG,"timestamp $timestamp")
                if (timestamp != null) {
                    // 타임스탬프에 해당하는 업로드 대기열 항목으로 이미지 목록 구성
                    val context = requireContext()
                    // The context is taken before launching, so the coroutine never calls
                    // requireContext, which throws once the fragment is detached.
                    loadJob = CoroutineScope(Dispatchers.IO).launch {
                        // A null DAO or result leaves images empty, and the adapter is still set,
                        // showing no items.
                        val uploadQueue = ImageSyncManager.getInstance().uploadQueueDao?.queryFiles(timestamp)
                        if (uploadQueue != null) {
                            for (item in uploadQueue) {
                                // Throws CancellationException once onDestroyView cancels loadJob,
                                // ending the loop and skipping the adapter setup.
                                ensureActive()
                                // MediaStore ID가 없으면 저장된 uri를 그대로 사용
                                if (item.mediaStoreId == null || item.mediaStoreId!! <= 0) {
                                    val uri: Uri = Uri.parse(item.uri)
                                    val info = FileUtils.getFileInfo(context, uri)
                                    // Entries 0 and 2 of the file info are asserted non-null, and
                                    // entry 2 is parsed as a Long; a null or non-numeric value
                                    // throws and ends the coroutine.
                                    images.add(ImageFile(info[0]!!, item.uri!!, info[1], info[2]!!.toLong(), item.mediaStoreId))
                                } else {
                                    val itemMediaStoreId = item.mediaStoreId?.toLong()
                                    val contentUri = MediaStore.Files.getContentUri("external")
                                    if (itemMediaStoreId != null) {
                                        val uri = ContentUris.withAppendedId(contentUri, itemMediaStoreId)

                                        val info = FileUtils.getFileInfo(context, uri)
                                        images.add(ImageFile(info[0]!!, uri.toString(), info[1], info[2]!!.toLong(), itemMediaStoreId))
                                    }
                                }
                            }
                        }

                        // Views are touched only on the main thread; a null listener and false
                        // selection mode make this view read-only.
                        withContext(Dispatchers.Main) {
                            recyclerViewAdapter = PreviewAdapter(images, false, context, null)
                            recyclerView.adapter = recyclerViewAdapter
                        }
                    }

                }
            }
            // 업로드 대기열 목록
            2 -> {

                binding?.selectedBtnSet?.visibility = View.VISIBLE
                if (isEditable) {    // edit 이미지관리 모드인 경우
                    binding?.deleteBtn?.visibility = View.GONE
                    binding?.cancelBtn?.visibility = View.VISIBLE
                    binding?.doneBtn?.visibility = View.VISIBLE
                } else {
                    binding?.deleteBtn?.visibility = View.VISIBLE
                    // Delete starts enabled only while at least one image is pending.
                    binding?.deleteBtn?.isEnabled = ImageSyncManager.getInstance().pendingImages.size > 0
                    binding?.cancelBtn?.visibility = View.GONE
                    binding?.doneBtn?.visibility = View.GONE
                }
                // 하단 편집 관련 Layout (선택삭제, 선택취소) 클릭 이벤트
                binding?.deleteBtn?.setOnClickListener(object : DebouncedClickListener() {
                    override fun onDebouncedClick() {
                        isEditable = true
                        binding?.deleteBtn?.visibility = View.GONE
                        binding?.cancelBtn?.visibility = View.VISIBLE
                        binding?.doneBtn?.visibility = View.VISIBLE
                        // Switches the existing adapter into selection mode and redraws it, so
                        // checkboxes appear without rebuilding the list.
                        recyclerViewAdapter.selectionMode = true
                        recyclerViewAdapter.refreshSelection()
                    }
                } )
                binding?.cancelBtn?.setOnClickListener(object : DebouncedClickListener(){ // "선택취소"
                    override fun onDebouncedClick() {
                        isEditable = false
                        binding?.deleteBtn?.visibility = View.VISIBLE
                        binding?.cancelBtn?.visibility = View.GONE
                        binding?.doneBtn?.visibility = View.GONE
                        recyclerViewAdapter.selectionMode = false
                        recyclerViewAdapter.refreshSelection()

                        // Cleared after the redraw, so the next edit session starts with no items
                        // selected.
                        PreviewAdapter.selectedItems.clear()
                    }
                } )
                // Done starts disabled until SelectionCountUpdater reports at least one selected
                // item.
                binding?.doneBtn?.isEnabled = false
                binding?.doneBtn?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_btn_text_primary_disabled))
                binding?.doneBtn?.setOnClickListener(object: DebouncedClickListener(){
                    override fun onDebouncedClick() {
                        isEditable = false
                        binding?.deleteBtn?.visibility = View.VISIBLE
                        binding?.cancelBtn?.visibility = View.GONE
                        binding?.doneBtn?.visibility = View.GONE

                        // Each selected item is removed from the adapter's dataSet, and the title
                        // below is then recomputed from pendingImages.
                        for (item in PreviewAdapter.selectedItems){
                            recyclerViewAdapter.dataSet.remove(item)
                        }
                        PreviewAdapter.selectedItems.clear()
                        recyclerViewAdapter.selectionMode = false
                        recyclerViewAdapter.refreshSelection()

                        // 타이틀에 대기 중인 이미지 갯수 표시
                        (requireActivity() as AppCompatActivity).supportActionBar?.setTitle(String.format(getString(R.string.preview_title), ImageSyncManager.getInstance().pendingImages.size))
                    }
                })

                // 타이틀에 대기 중인 이미지 갯수 표시
                (requireActivity() as AppCompatActivity).supportActionBar?.setTitle(String.format(getString(R.string.preview_title),ImageSyncManager.getInstance().pendingImages.size))

                // The adapter receives pendingImages itself rather than the empty list made above.
                images = ImageSyncManager.getInstance().pendingImages

                recyclerViewAdapter = PreviewAdapter(images, isEditable, requireContext(), SelectionCountUpdater(this))    // images = 업로드 대기열 images.
                recyclerView.adapter = recyclerViewAdapter
            }
        }


        // 화면 폭과 방향에 따른 열 개수
        val scrWidthDp = resources.configuration.smallestScreenWidthDp
        // Wide screens (smallest width at least 800dp) get 6 portrait or 9 landscape columns, and
        // others get 3 or 7. For example, a 600dp phone in landscape gets 7.
        val spancount = if (scrWidthDp >= 800) {
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                6
            } else {
                9
            }
        } else {
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                3
            } else {
                7
            }
        }

        // In mode 1 this runs before the coroutine sets the adapter, so the grid is ready when the
        // items arrive.
        recyclerView.layoutManager = GridLayoutManager(requireContext(), spancount)
        // With no item animator, refreshSelection and item removals redraw immediately without
        // change animations.
        recyclerView.itemAnimator = null
    }

    override fun onDestroyView() {
        // Cancelled before the view goes away, so the coroutine stops at its next ensureActive
        // check.
        loadJob?.cancel()
        loadJob = null
        super.onDestroyView()
    }



    /**
     * Registered with viewLifecycleOwner, so it is removed with the view; it adds no menu items
     * and handles only the up button.
     */
    private val menuProvider =  object : MenuProvider{
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        }

        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            return when (menuItem.itemId) {
                android.R.id.home -> {
                    Log.d(TAG,"back btn")
                    // selectedItems is shared at class level, so leaving without clearing it would
                    // carry stale selections into the next PreviewFragment.
                    PreviewAdapter.selectedItems.clear()
                    // navigateUp's Boolean result is returned as the handled flag; the controller
                    // is found through the parent fragment, so this fragment must be hosted by a
                    // NavHostFragment.
                    NavHostFragment.findNavController(requireParentFragment()).navigateUp()
                }
                else -> false
            }
        }
    }
}
