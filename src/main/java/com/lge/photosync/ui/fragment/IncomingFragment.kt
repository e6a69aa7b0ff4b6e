/*
 * Runs a search screen that sends a typed keyword to a registered PC and shows the returned file
 * paths and photo thumbnails in two tabs. An integer state picks the layout in updateViews: 0 is
 * the guide, 1 and 7 are results, 2 is no result, 3, 4, 5 and 8 are setup problems, and 6 is a
 * failure with a retry button. searchKeyword sends the query and shows a worker dialog. EventBus
 * ActionPayload events that reach onReceived then fill the ResultViewModel lists, move the state
 * and dismiss the dialog. changeResultTabAdapter rebuilds the result list for the selected tab and
 * moves LiveData observation to that tab's list, while checkCount, kept by the adapters' check
 * callbacks, drives the selection bar through changeBtnState.
 */
package com.lge.photosync.ui.fragment

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.lge.photosync.R
import com.lge.photosync.database.ImageSyncManager
import app.eula.databinding.SearchBindingBase as FragmentIncomingBinding
import com.lge.photosync.protocol.PhotoSyncSession
import com.lge.photosync.protocol.SignalRManager
import app.listeners.ClickHandler
import app.chat.FileItem
import app.chat.KeywordAdapter as RecentKeywordAdapter
import app.chat.SearchResultAdapter
import app.chat.SearchResultAdapter2

import app.notification.CallbackAdapter

import app.listeners.ActionClickListener as ButtonClickListener
import app.listeners.FocusHandler
import app.listeners.ClickHandler as ViewClickListener

import quabefen.ActionClickListener3
import quabefen.MultiActionClickListener as OptionClickListener
import quabefen.ProcessClickListener
import quabefen.WorkerDialog

import app.settings.listener.EditorActionListener
import incoming.IncomingClickListener
import app.settings.listener.FileItem as PhotoItem

import observer.ResultTabObserver

import app.crypto.ActionPayload
import app.crypto.AppPrefs
import app.crypto.FileUtils

import viewmodel.KeywordViewModel
import viewmodel.ResultViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONException

class IncomingFragment : Fragment() {
    var binding: FragmentIncomingBinding? = null
    /**
     * Screen mode read by updateViews and changeResultTabAdapter; set by the start checks in
     * onViewCreated, by photo tab selection and by events in onReceived.
     */
    var state = 0
    var tabPosition = 0
    /**
     * Number of checked result rows, raised and lowered by the adapters' check callbacks;
     * changeBtnState puts it back to 0 whenever it is zero or below.
     */
    var checkCount = 0
    /**
     * Photo match count taken from the last search answer's imageResultCnt; while it is positive,
     * an empty photo list is shown as a failed thumbnail fetch.
     */
    var imageCount = 0
    /**
     * Runs the wait for a search answer; the cancel, timeout and received events each cancel it
     * and set it back to null.
     */
    var keywordSearchJob: Job? = null
    /**
     * Holds the delayed hide of the scroll-to-top button; each call to updateScrollButton cancels
     * it and may start a new one.
     */
    var thumbnailJob: Job? = null

    val keywordViewModel: KeywordViewModel by viewModels()
    val resultViewModel: ResultViewModel by viewModels()

    // The select-all and fetch listeners' names: the shown tab, the result lists, the number of
    // checked results and the refresh of the result bar.
    var viewMode by ::tabPosition
    val searchResultViewModel get() = resultViewModel
    var selectedCount by ::checkCount
    fun updateSelectedCount() = changeBtnState()
    // ClickHandler's names for going back to the help view: the state, the view update and the
    // keyboard closing.
    var searchMode by ::state
    fun updateUi() = updateViews()
    fun onCancelClicked(view: View) = hideKeyboard(view)

    /**
     * Back on this screen is handled here instead of popping the fragment: it sets the preference
     * that shows the notification permission popup, clears the ImageSyncManager items, disconnects
     * the BLE service if a session exists and finishes every activity in the task.
     */
    val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val prefs = AppPrefs.getInstance()!!
            val context = requireContext()
            prefs.setShowReqNotiPermissionPopup(context, true)
            ImageSyncManager.items.clear()
            PhotoSyncSession.getInstance()?.bleService?.disconnect()
            activity?.finishAffinity()
        }
    }

    /**
     * At most one of these two observes at a time, because changeResultTabAdapter removes the
     * other tab's observer before it attaches the one for the shown tab.
     */
    val fileResultsObserver = ResultTabObserver(10, this)
    val photoResultsObserver = CallbackAdapter(this)

    /**
     * Each scroll event re-evaluates the scroll-to-top button and so restarts its two-second hide
     * timer.
     */
    val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            updateScrollButton(recyclerView)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentIncomingBinding.inflate(inflater, container, false)
        // Registered here and unregistered in onDestroyView, so onReceived runs only while the
        // view created here exists.
        EventBus.getDefault().register(this)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.d(TAG, "onDestroyView")
        EventBus.getDefault().unregister(this)
        binding?.searchEditText?.text?.clear()
        binding?.searchEditText?.clearFocus()
        // The callback is a field reused for every view of this fragment, so it is detached here
        // before onViewCreated adds it again for the next view.
        onBackPressedCallback.remove()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // These four keys are read back in onViewCreated; a missing key reads as 0 there.
        outState.putInt("STATE", state)
        outState.putInt("CHECK_COUNT", checkCount)
        outState.putInt("TAB_POSITION", tabPosition)
        outState.putInt("IMAGE_COUNT", imageCount)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            state = savedInstanceState.getInt("STATE")
            checkCount = savedInstanceState.getInt("CHECK_COUNT")
            tabPosition = savedInstanceState.getInt("TAB_POSITION")
            imageCount = savedInstanceState.getInt("IMAGE_COUNT")
            Log.d(TAG, "state loaded")
            Log.d(TAG, "currentTabPosition : $tabPosition")
            // The tab listener is added later in this method, so selecting the saved tab here
            // moves only the tab strip and does not run onTabSelected; the matching adapter is
            // built by changeResultTabAdapter further down.
            binding?.tabLayout?.let { it.selectTab(it.getTabAt(tabPosition), true) }
        }
        Log.d(TAG, "currentState $state")

        // Tied to viewLifecycleOwner, so the callback is removed again when this view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)
        (requireActivity() as AppCompatActivity).supportActionBar?.show()
        (requireActivity() as AppCompatActivity).supportActionBar?.title = getString(R.string.incoming_title)
        (requireActivity() as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)
        (requireActivity() as AppCompatActivity).supportActionBar?.setBackgroundDrawable(
            ColorDrawable(resources.getColor(R.color.color_bg_00))
        )

        // Pick the start state from registration, connection, PC version and feature support
        if (!AppPrefs.getInstance()!!.isPcRegistered(requireContext())) {
            // These checks run after the restore above and override a restored state whenever one
            // of them fails. Their order sets the priority: with no registered PC the state is 3
            // even if the connection is also down. When all of them pass, the restored or default
            // state stays.
            state = 3
        } else if (!SignalRManager.getInstance()!!.checkConnectionStatus()) {
            state = 4
        } else if (FileUtils.getPcVersion(requireContext()) < 3) {
            state = 5
        } else if (!AppPrefs.getInstance()!!.getBoolean(requireContext(), "KEY_SUPPORT_GRAMCHAT", false)) {
            state = 8
        }

        binding?.searchEditText?.onFocusChangeListener = FocusHandler(1, this)
        binding?.searchEditText?.setOnEditorActionListener(EditorActionListener(this))
        binding?.searchEditText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The clear button shows only while the field has focus and holds text: typing "a"
                // in the focused field shows it, and deleting back to empty hides it.
                val hasFocus = binding?.searchEditText?.hasFocus() == true
                binding?.clearTextButton?.visibility = if (s.length == 0 || !hasFocus) View.GONE else View.VISIBLE
            }
        })
        binding?.clearTextButton?.setOnClickListener(ClickHandler(4, this))
        binding?.menuButton?.setOnClickListener(ActionClickListener3(1, this))
        binding?.deleteAllButton?.setOnClickListener(ProcessClickListener(2, this))
        binding?.recentKeywordList?.layoutManager = LinearLayoutManager(requireContext())
        // The first lambda deletes one recent keyword, and the second runs a search for it.
        binding?.recentKeywordList?.adapter = RecentKeywordAdapter(
            ArrayList(),
            { keyword: String ->
                val viewModel = keywordViewModel
                // The keyword is removed both from the view model list, whose LiveData redraws the
                // list, and from the JSON list stored in prefs, so the removal lasts after the app
                // restarts.
                val keywords = viewModel.keywords
                keywords.remove(keyword)
                viewModel.keywordsLiveData.value = keywords
                val prefs = AppPrefs.getInstance()!!
                val context = requireContext()
                val storedKeywords = prefs.getRecentKeywords(context)
                storedKeywords?.remove(keyword)
                val json = Gson().toJson(storedKeywords)
                prefs.putString(context, "KEY_RECENT_KEYWORD", json)
            },
            { keyword: String ->
                Log.d(TAG, "Item Clicked!! $keyword")
                // The keyword goes into the field first because searchKeyword reads its query from
                // the field's text.
                binding?.searchEditText?.setText(keyword)
                hideKeyboard(view)
                searchKeyword()
            }
        )
        // Each new keyword list is pushed into the adapter and the layout is shown, but the title
        // and the choice between list and empty text change only while the field has focus; an
        // empty list with focus shows noRecentKeywordText.
        keywordViewModel.keywordsLiveData.observe(viewLifecycleOwner) { keywords ->
            val adapter = binding?.recentKeywordList?.adapter as RecentKeywordAdapter
            adapter.keywords = keywords
            adapter.notifyDataSetChanged()
            binding?.recentKeywordLayout?.visibility = View.VISIBLE
            if (binding != null && binding!!.searchEditText.hasFocus()) {
                binding?.recentKeywordTitle?.visibility = View.VISIBLE
                if (keywords.isEmpty()) {
                    binding?.recentKeywordList?.visibility = View.GONE
                    binding?.noRecentKeywordText?.visibility = View.VISIBLE
                } else {
                    binding?.recentKeywordList?.visibility = View.VISIBLE
                    binding?.noRecentKeywordText?.visibility = View.GONE
                    binding?.recentKeywordList?.scrollToPosition(0)
                }
            }
        }
        binding?.backButton?.setOnClickListener(ViewClickListener(4, this))
        binding?.tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                Log.d(TAG, "onTabSelected " + tab.position)
                val position = tab.position
                // Stored before the adapter swap because changeResultTabAdapter and
                // updateScrollButton both branch on tabPosition.
                tabPosition = position
                if (position == 1) {
                    // Opening the photo tab always starts from an empty photo list. When
                    // thumbnails are expected, state becomes 7 and TransferWorkStarter runs on an
                    // IO coroutine; otherwise the no-result text is shown.
                    val viewModel = resultViewModel
                    Log.d(TAG, "clearPhotoResults")
                    val photoResults = viewModel.photoResults
                    photoResults.clear()
                    viewModel.photoResultsLiveData.value = photoResults
                    Log.d(TAG, "imageResultCnt $imageCount")
                    if (imageCount > 0) {
                        state = 7
                        CoroutineScope(Dispatchers.IO).launch {
                            TransferWorkStarter(this@IncomingFragment).run()
                        }
                    } else {
                        binding?.noResultText?.visibility = View.VISIBLE
                    }
                }
                changeResultTabAdapter()
                // The adapter was just rebuilt, so the checked count starts again from zero and
                // the selection bar is redrawn to match.
                checkCount = 0
                changeBtnState()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })
        binding?.selectButton?.setOnClickListener(OptionClickListener(3, this))
        binding?.downloadButton?.setOnClickListener(IncomingClickListener(this, 1))
        binding?.scrollTopButton?.setOnClickListener(ButtonClickListener(7, this))
        changeResultTabAdapter()
        // Clearing first keeps a single scroll listener on the list, even when this method runs
        // again for a recreated view.
        binding?.resultList?.clearOnScrollListeners()
        binding?.resultList?.addOnScrollListener(scrollListener)
        // Evaluated once without any scroll so the button starts out in the right visibility.
        binding?.resultList?.let { updateScrollButton(it) }
        binding?.retryButton?.setOnClickListener(IncomingClickListener(this, 0))
        updateViews()
    }

    /**
     * A count above zero shows the count text and the selection layout instead of the select
     * button. A count of zero or below, such as -1 after more unchecks than checks, is set back to
     * 0 and the select button returns.
     */
    fun changeBtnState() {
        Log.d(TAG, "changeBtnState $checkCount")
        if (checkCount > 0) {
            binding?.selectedCountText?.visibility = View.VISIBLE
            binding?.selectedCountText?.text = String.format(getString(R.string.incoming_num_of_select), checkCount)
            binding?.selectButton?.visibility = View.GONE
            binding?.selectionLayout?.visibility = View.VISIBLE
        } else {
            checkCount = 0
            binding?.selectedCountText?.visibility = View.GONE
            binding?.selectButton?.visibility = View.VISIBLE
            binding?.selectionLayout?.visibility = View.GONE
        }
    }

    fun updateScrollButton(view: RecyclerView) {
        // Both tabs set a GridLayoutManager, which is a LinearLayoutManager subclass, so either
        // cast gives findFirstVisibleItemPosition.
        val manager: LinearLayoutManager = if (tabPosition == 0) {
            view.layoutManager as LinearLayoutManager
        } else {
            view.layoutManager as GridLayoutManager
        }
        val firstPosition = manager.findFirstVisibleItemPosition()
        binding?.scrollTopButton?.visibility = View.GONE
        // Any pending hide is cancelled, so only the newest scroll decides when the button
        // disappears.
        thumbnailJob?.cancel()
        thumbnailJob = null
        // In state 0, or while the first item is visible, the button stays hidden. Otherwise it
        // shows and hides itself after 2000 ms, so scrolling to item 5 and stopping hides it two
        // seconds later.
        if (state == 0) {
            binding?.scrollTopButton?.visibility = View.GONE
        } else if (firstPosition == 0) {
            binding?.scrollTopButton?.visibility = View.GONE
        } else {
            binding?.scrollTopButton?.visibility = View.VISIBLE
            // Hide the button again after a short delay
            thumbnailJob = CoroutineScope(Dispatchers.Main).launch {
                delay(2000L)
                binding?.scrollTopButton?.visibility = View.GONE
            }
        }
    }

    /**
     * Rebuilds the result list for the tab in tabPosition: visibility, margins, column count,
     * adapter and the LiveData observer for that tab's list.
     */
    fun changeResultTabAdapter() {
        Log.d(TAG, "changeResultTabAdapter $tabPosition, currentState $state")
        if (tabPosition == 0) {
            // With no file results, the two-line no-file text shows and the result list and result
            // layout are hidden.
            if (resultViewModel.fileResults.size == 0) {
                binding?.resultList?.visibility = View.GONE
                binding?.noResultText?.text = String.format(
                    "%s\n%s",
                    requireContext().getString(R.string.search_no_result_file_title),
                    requireContext().getString(R.string.search_no_result_file_desc)
                )
                binding?.noResultText?.visibility = View.VISIBLE
                binding?.resultLayout?.visibility = View.GONE
            } else {
                binding?.guideLayout?.visibility = View.GONE
                binding?.resultList?.visibility = View.VISIBLE
                binding?.noResultText?.visibility = View.GONE
                binding?.resultLayout?.visibility = View.VISIBLE
            }
            val params = binding?.resultList?.layoutParams as ViewGroup.MarginLayoutParams
            // Below 800 dp smallest width counts as a phone-size screen. Portrait (orientation 1)
            // gets only a 14 dp top margin, landscape adds 39 dp at the sides, and wider screens
            // get 24 dp at the sides.
            if (resources.configuration.smallestScreenWidthDp < 800) {
                if (resources.configuration.orientation == 1) {
                    params.setMargins(0, FileUtils.dpToPx(requireContext(), 14.0f), 0, 0)
                } else {
                    params.setMargins(
                        FileUtils.dpToPx(requireContext(), 39.0f),
                        FileUtils.dpToPx(requireContext(), 14.0f),
                        FileUtils.dpToPx(requireContext(), 39.0f),
                        0
                    )
                }
            } else {
                val sideMargin = FileUtils.dpToPx(requireContext(), 24.0f)
                params.setMargins(sideMargin, FileUtils.dpToPx(requireContext(), 14.0f), sideMargin, 0)
            }
            // File results use 1 column on a phone-size portrait screen and 2 columns otherwise.
            binding?.resultList?.layoutManager = GridLayoutManager(
                requireContext(),
                if (resources.configuration.smallestScreenWidthDp < 800 && resources.configuration.orientation == 1) 1 else 2
            )
            binding?.resultList?.adapter = SearchResultAdapter(
                resultViewModel.fileResults,
                ResultItemClickLogger,
                { _: Int, isChecked: Boolean ->
                    Log.d(TAG, "onItemCheck")
                    // Each check or uncheck in the file list moves the shared counter by one and
                    // redraws the selection bar.
                    if (isChecked) {
                        checkCount++
                    } else {
                        checkCount--
                    }
                    changeBtnState()
                }
            )
            // The photo observer is removed so only file list changes reach the screen while this
            // tab is shown.
            resultViewModel.photoResultsLiveData.removeObserver(photoResultsObserver)
            resultViewModel.fileResultsLiveData.observe(viewLifecycleOwner, fileResultsObserver)
            resultViewModel.refreshFileResults()
        } else {
            Log.d(TAG, "resultPhotoData.size " + resultViewModel.photoResults.size)
            if (resultViewModel.photoResults.size == 0) {
                // With an empty photo list, thumbnails expected in state 1 or 7 show the
                // fetch-failure text. State 7 with none expected changes nothing, and any other
                // case shows the no-photo text.
                if (imageCount > 0 && (state == 1 || state == 7)) {
                    updateGetThumbnailFailed()
                } else if (state != 7) {
                    binding?.resultList?.visibility = View.GONE
                    binding?.noResultText?.text = String.format(
                        "%s\n%s",
                        requireContext().getString(R.string.search_no_result_photo_title),
                        requireContext().getString(R.string.search_no_result_photo_desc)
                    )
                    binding?.noResultText?.visibility = View.VISIBLE
                    binding?.resultLayout?.visibility = View.GONE
                }
            } else {
                binding?.resultList?.visibility = View.VISIBLE
                binding?.noResultText?.visibility = View.GONE
                binding?.resultLayout?.visibility = View.VISIBLE
            }
            val params = binding?.resultList?.layoutParams as ViewGroup.MarginLayoutParams
            val context = requireContext()
            // Side margin is 24 dp on screens of 800 dp and wider, otherwise 15 dp in portrait and
            // 39 dp in landscape; the top margin is 9 dp.
            val margin = if (resources.configuration.smallestScreenWidthDp >= 800) 24.0f
                else if (resources.configuration.orientation == 1) 15.0f else 39.0f
            val sideMargin = FileUtils.dpToPx(context, margin)
            params.setMargins(sideMargin, FileUtils.dpToPx(requireContext(), 9.0f), sideMargin, 0)
            binding?.resultList?.layoutManager = GridLayoutManager(
                requireContext(),
                if (resources.configuration.smallestScreenWidthDp >= 800) {
                    if (resources.configuration.orientation != 1) 9 else 6
                } else if (resources.configuration.orientation == 1) {
                    3
                } else {
                    6
                }
            )
            binding?.resultList?.itemAnimator = null
            binding?.resultList?.adapter = SearchResultAdapter2(
                resultViewModel.photoResults,
                ResultPhotoClickLogger,
                { _: Int, isChecked: Boolean ->
                    if (isChecked) {
                        checkCount++
                    } else {
                        checkCount--
                    }
                    changeBtnState()
                }
            )
            // Mirrors the file branch: the file observer is removed and only photo list changes
            // drive the screen.
            resultViewModel.fileResultsLiveData.removeObserver(fileResultsObserver)
            resultViewModel.photoResultsLiveData.observe(viewLifecycleOwner, photoResultsObserver)
            resultViewModel.refreshPhotoResults()
        }
    }

    fun searchKeyword() {
        // The trimmed text decides whether to search and is what gets sent, while the untrimmed
        // text is what goes into the recent list.
        val keyword = binding?.searchEditText?.text.toString().trim()
        if (keyword.length > 0) {
            val prefs = AppPrefs.getInstance()!!
            val context = requireContext()
            val rawKeyword = binding?.searchEditText?.text.toString()
            val keywords = prefs.getRecentKeywords(context)
            if (keywords != null) {
                // A repeated keyword moves to the front: with 10 stored and "cat" among them,
                // removal leaves 9 and insertion makes 10 again. A new keyword makes 11, so the
                // last entry is dropped.
                if (keywords.contains(rawKeyword)) {
                    keywords.remove(rawKeyword)
                }
                keywords.add(0, rawKeyword)
                if (keywords.size > 10) {
                    keywords.removeLast()
                }
                val json = Gson().toJson(keywords)
                Log.d(TAG, json)
                prefs.putString(context, "KEY_RECENT_KEYWORD", Gson().toJson(keywords))
            }
            SignalRManager.getInstance()!!.sendSearchKeyword(requireContext(), keyword)
            binding?.recentKeywordLayout?.visibility = View.GONE
            binding?.guideLayout?.visibility = View.GONE
            // The dialog is added under WorkerDialog.TAG, which is the tag dismissWorkerDialog
            // looks up.
            val dialog = WorkerDialog()
            dialog.dialogType = 33
            activity?.supportFragmentManager?.let {
                it.beginTransaction().add(dialog, WorkerDialog.TAG).commit()
            }
            // Kept in keywordSearchJob so the cancel, timeout and received events can stop the
            // wait.
            keywordSearchJob = CoroutineScope(Dispatchers.IO).launch {
                SignalRManager.getInstance()!!.waitSearchResult()
            }
            // A new search returns to the file tab and empties the file results; a
            // KEYWORD_SEARCH_RECEIVED event fills them again.
            tabPosition = 0
            val viewModel = resultViewModel
            val fileResults = viewModel.fileResults
            fileResults.clear()
            viewModel.fileResultsLiveData.value = fileResults
        }
    }

    fun dismissWorkerDialog() {
        try {
            // If no fragment carries the tag, the cast of null throws and the catch only prints
            // it, so this can be called when no dialog is showing.
            val fragment = activity?.supportFragmentManager?.findFragmentByTag(WorkerDialog.TAG)
            (fragment as DialogFragment).dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun hideKeyboard(view: View) {
        // Uses the given view's window token, so the keyboard closes for the window that holds
        // that view.
        val inputMethodManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Shows the thumbnail-failure message in noResultText and hides the result layout and list;
     * the state value is left as it is.
     */
    fun updateGetThumbnailFailed() {
        Log.d(TAG, "updateGetThumbnailFailed")
        binding?.guideLayout?.visibility = View.GONE
        binding?.noResultText?.visibility = View.VISIBLE
        binding?.noResultText?.text = requireContext().getText(R.string.incoming_get_thumbnails_failed)
        binding?.resultLayout?.visibility = View.GONE
        binding?.resultList?.visibility = View.GONE
    }

    fun updateViews() {
        // Every redraw hides the scroll-to-top button first; only a later scroll can show it
        // again.
        binding?.scrollTopButton?.visibility = View.GONE
        Log.d(TAG, "updateViews $state")
        when (state) {
            0 -> {
                binding?.searchBarLayout?.visibility = View.VISIBLE
                binding?.resultTabContainer?.visibility = View.GONE
                binding?.guideLayout?.visibility = View.VISIBLE
                binding?.guideImageLayout?.visibility = View.VISIBLE
                binding?.guideImage?.setImageResource(2131231027)
                binding?.retryButton?.visibility = View.GONE
                binding?.guideText?.text = requireContext().getText(R.string.incoming_guide_text)
            }
            // Result states pick the stored tab again and then rebuild the adapter, so the list
            // matches tabPosition after a state change or a restore.
            1, 7 -> {
                binding?.searchBarLayout?.visibility = View.VISIBLE
                binding?.guideLayout?.visibility = View.GONE
                binding?.resultTabContainer?.visibility = View.VISIBLE
                binding?.menuButton?.visibility = View.GONE
                binding?.backButton?.visibility = View.VISIBLE
                binding?.recentKeywordLayout?.visibility = View.GONE
                binding?.searchEditText?.clearFocus()
                binding?.clearTextButton?.visibility = View.GONE
                binding?.resultTabContainer?.visibility = View.VISIBLE
                changeBtnState()
                binding?.tabLayout?.selectTab(binding?.tabLayout?.getTabAt(tabPosition), true)
                changeResultTabAdapter()
            }
            // No-result state: the tab container is hidden and the guide shows the no-result text,
            // with the back button shown.
            2 -> {
                binding?.resultTabContainer?.visibility = View.GONE
                binding?.guideLayout?.visibility = View.VISIBLE
                binding?.retryButton?.visibility = View.GONE
                binding?.guideImageLayout?.visibility = View.VISIBLE
                binding?.guideImage?.setImageResource(2131231096)
                binding?.guideText?.text = requireContext().getText(R.string.search_no_result)
                binding?.backButton?.visibility = View.VISIBLE
                binding?.recentKeywordLayout?.visibility = View.GONE
                binding?.menuButton?.visibility = View.GONE
                binding?.searchEditText?.clearFocus()
                binding?.clearTextButton?.visibility = View.GONE
            }
            // These states hide the search bar and show a guide message. The nested checks map 3
            // to no registered PC, 4 to cannot connect, 8 to the unsupported-feature text, and the
            // remaining value, 5, to a PC version that is too low.
            3, 4, 5, 8 -> {
                binding?.resultTabContainer?.visibility = View.GONE
                binding?.guideLayout?.visibility = View.VISIBLE
                binding?.guideImageLayout?.visibility = View.VISIBLE
                binding?.retryButton?.visibility = View.GONE
                binding?.searchBarLayout?.visibility = View.GONE
                if (state != 3) {
                    if (state != 4) {
                        if (state != 8) {
                            binding?.guideText?.text = requireContext().getText(R.string.incoming_pc_version_is_too_low)
                            binding?.guideImage?.setImageResource(2131231138)
                        } else {
                            binding?.guideText?.text = requireContext().getText(R.string.not_support_gramchat)
                            binding?.guideImage?.setImageResource(2131231025)
                        }
                    } else {
                        binding?.guideText?.text = requireContext().getText(R.string.incoming_cannot_connect_to_pc)
                        binding?.guideImage?.setImageResource(2131231024)
                    }
                } else {
                    binding?.guideText?.text = requireContext().getText(R.string.incoming_no_registered_pc)
                    binding?.guideImage?.setImageResource(2131231121)
                }
            }
            // Failure state: the retry button shows and the guide image is made invisible, which
            // keeps its space, except on a phone-size landscape screen, where it is removed
            // entirely.
            6 -> {
                binding?.resultTabContainer?.visibility = View.GONE
                binding?.retryButton?.visibility = View.VISIBLE
                binding?.guideLayout?.visibility = View.VISIBLE
                binding?.guideImageLayout?.visibility = View.INVISIBLE
                binding?.searchBarLayout?.visibility = View.VISIBLE
                binding?.backButton?.visibility = View.VISIBLE
                binding?.menuButton?.visibility = View.GONE
                binding?.guideText?.text = requireContext().getText(R.string.incoming_fail_msg)
                if (resources.configuration.smallestScreenWidthDp < 800 && resources.configuration.orientation == 2) {
                    binding?.guideImageLayout?.visibility = View.GONE
                }
                binding?.searchEditText?.clearFocus()
                binding?.guideText?.visibility = View.VISIBLE
                binding?.resultLayout?.visibility = View.GONE
            }
            else -> {
            }
        }
    }

    /**
     * ThreadMode.MAIN delivers events on the main thread, which LiveData value writes and view
     * changes need; a malformed search answer throws a JSONException out of this method.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(JSONException::class)
    fun onReceived(intent: ActionPayload) {
        Log.d(TAG, "onReceive eventBus " + intent.action)
        val extra = intent.extra
        when (intent.action) {
            "GET_INCOMING_THUMBNAILS_ERROR" -> {
                // A thumbnail error leaves the results state (1) and replaces the photo area with
                // the failure text.
                state = 1
                updateGetThumbnailFailed()
                dismissWorkerDialog()
            }
            "KEYWORD_SEARCH_CANCELED" -> {
                Log.d(TAG, "KEYWORD_SEARCH_CANCELED!!")
                keywordSearchJob?.cancel()
                keywordSearchJob = null
            }
            "GET_INCOMING_THUMBNAILS_UPDATE" -> {
                Log.d(TAG, "GET_INCOMING_THUMBNAILS_UPDATE")
                // Each update carries one thumbnail; fileName and data must both be present or the
                // !! throws. Base64 flag 0 is the default decoding, and the decoded item is added
                // to the list, which is then published again.
                val fileName = extra!!["fileName"]!!
                val data = Base64.decode(extra["data"], 0)
                val viewModel = resultViewModel
                val result = PhotoItem(fileName, fileName, data)
                val photoResults = viewModel.photoResults
                photoResults.add(result)
                viewModel.photoResultsLiveData.value = photoResults
            }
            "RESET_REGISTRATION" -> {
                // Registration reset returns the screen to the no-registered-PC guide.
                state = 3
                dismissWorkerDialog()
                updateViews()
            }
            "MYPC_ICON_UPDATE" -> {
                // Only acts while a PC is registered. Trace: a version below 3 while connected
                // gives 5; otherwise a missing support flag gives 8; otherwise state 1 stays 1;
                // any other state becomes 4 unless CONNECTED is "true", and becomes 0 when it is.
                if (AppPrefs.getInstance()!!.isPcRegistered(requireContext())) {
                    var newState = 0
                    if (FileUtils.getPcVersion(requireContext()) < 3 &&
                        SignalRManager.getInstance()!!.checkConnectionStatus()
                    ) {
                        newState = 5
                    } else if (!AppPrefs.getInstance()!!.getBoolean(requireContext(), "KEY_SUPPORT_GRAMCHAT", false)) {
                        newState = 8
                    } else if (state != 1) {
                        // parseBoolean is false for null and for any text other than "true" in any
                        // case, so a missing extra counts as disconnected.
                        if (!java.lang.Boolean.parseBoolean(extra?.get("CONNECTED"))) {
                            view?.let { hideKeyboard(it) }
                            newState = 4
                        }
                    } else {
                        newState = 1
                    }
                    state = newState
                    updateViews()
                }
            }
            "KEYWORD_SEARCH_TIMEOUT" -> {
                Log.d(TAG, "KEYWORD_SEARCH_TIMEOUT!!")
                keywordSearchJob?.cancel()
                keywordSearchJob = null
                // Timeout moves to the failure state with its retry button.
                state = 6
                dismissWorkerDialog()
                updateViews()
            }
            "KEYWORD_SEARCH_RECEIVED" -> {
                dismissWorkerDialog()
                keywordSearchJob?.cancel()
                keywordSearchJob = null
                // An answer is handled only while searchCmdUuid is non-empty; otherwise only the
                // dialog and the wait job are cleared.
                if (SignalRManager.getInstance()!!.searchCmdUuid.length > 0) {
                    // Wrapping the answer in brackets lets a single JSON object parse as a
                    // JSONArray, and element 0 is read back out.
                    val answer = "[" + extra?.get("answer") + "]"
                    Log.d(TAG, "result - $answer")
                    val jsonObject = JSONArray(answer).getJSONObject(0)
                    val fileResultCnt = jsonObject.getInt("fileResultCnt")
                    Log.d(TAG, "resultCnt $fileResultCnt")
                    if (fileResultCnt > 0) {
                        val resultRawList = jsonObject.getString("fileResult")
                        // Each line is split on backslashes: "C:\docs\a.txt" gives the file name
                        // "a.txt", the folder "C:\docs\" with its trailing backslash and the
                        // extension "txt". Lines without a backslash are skipped, and a name
                        // without a dot uses the whole name as its extension.
                        val lines = resultRawList.split("\n")
                        val results = ArrayList<FileItem>()
                        for (line in lines) {
                            // Each line is a full path; split it into file name, folder and extension
                            val parts = line.split("\\")
                            if (parts.size > 1) {
                                val fileName = parts.last()
                                val folder = line.substring(0, line.length - fileName.length)
                                val extension = fileName.split(".").last()
                                results.add(FileItem(fileName, folder, extension))
                            }
                        }
                        val viewModel = resultViewModel
                        val fileResults = viewModel.fileResults
                        fileResults.clear()
                        fileResults.addAll(results)
                        // The view model list receives a copy of the results, while the LiveData
                        // is given the new list itself.
                        viewModel.fileResultsLiveData.value = results
                    }
                    imageCount = jsonObject.getInt("imageResultCnt")
                    Log.d(TAG, "imageResultCnt $imageCount")
                    // Both counts negative gives failure (6) and both zero gives no result (2);
                    // any other mix gives results (1) with the checked count cleared. For example,
                    // -1 files and 0 images still gives state 1.
                    if (fileResultCnt < 0 && imageCount < 0) {
                        state = 6
                        updateViews()
                    } else if (fileResultCnt == 0 && imageCount == 0) {
                        state = 2
                        updateViews()
                    } else {
                        state = 1
                        checkCount = 0
                        updateViews()
                    }
                }
            }
            "GET_INCOMING_THUMBNAILS_COMPLETED" -> {
                // Completion with thumbnails expected but none arrived shows the failure text;
                // otherwise the state becomes 1 and the result layout is shown.
                if (imageCount > 0 && resultViewModel.photoResults.size == 0) {
                    updateGetThumbnailFailed()
                } else {
                    state = 1
                    binding?.resultLayout?.visibility = View.VISIBLE
                }
                dismissWorkerDialog()
            }
            else -> {
            }
        }
    }

    companion object {
        /**
         * Log tag used by every Log.d call in this class.
         */
        private const val TAG = "PhotoSync/IncomingFragment"
    }
}
