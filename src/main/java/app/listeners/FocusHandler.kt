/*
 * Drives the IncomingFragment's search field when it gains or loses focus. The when has only an
 * else branch, so type never changes the outcome. Gaining focus hides help and results and loads
 * recent keywords from AppPrefs into the fragment's keyword view model and its LiveData. It then
 * shows either the list or a no-keywords message. Losing focus hides the cancel button, the
 * keyword panel and the clear button.
 */
package app.listeners

import android.view.View
import app.crypto.AppPrefs
import com.lge.photosync.ui.fragment.IncomingFragment

/**
 * Every type value expects an IncomingFragment.
 */
class FocusHandler(private val type: Int, private val target: Any) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (type) {
            else -> {
                val fragment = target as IncomingFragment
                fragment.run {
                    if (hasFocus) {
                        binding?.helpLayout?.visibility = View.GONE
                        binding?.keywordTextView?.isActivated = true
                        // Stored keywords replace the view model list and are pushed to its
                        // LiveData. When getRecentKeywords returns null, the earlier list and
                        // LiveData value stay as they were.
                        val keywords = AppPrefs.getInstance()!!.getRecentKeywords(requireContext())
                        val viewModel = keywordViewModel
                        if (keywords != null) {
                            val liveData = viewModel.keywordsLiveData
                            viewModel.keywords.clear()
                            viewModel.keywords.addAll(keywords)
                            liveData.value = keywords
                        }
                        binding?.cancelButton?.visibility = View.VISIBLE
                        binding?.recentKeywordLayout?.visibility = View.VISIBLE
                        binding?.recentKeywordListLayout?.visibility = View.VISIBLE

                        // The check reads the view model list, so after a null from prefs it still
                        // reflects the earlier keywords. With zero entries, the message view
                        // replaces the list.
                        if (viewModel.keywords.isNotEmpty()) {
                            binding?.recentKeywordListView?.visibility = View.VISIBLE
                            binding?.noRecentKeywordTextView?.visibility = View.GONE
                            binding?.recentKeywordListView?.scrollToPosition(0)
                        } else {
                            binding?.recentKeywordListView?.visibility = View.GONE
                            binding?.noRecentKeywordTextView?.visibility = View.VISIBLE
                        }

                        binding?.backButton?.visibility = View.GONE
                        binding?.cancelButton?.visibility = View.VISIBLE
                        binding?.resultLayout?.visibility = View.GONE
                        // The clear button is shown only when the field already holds text, for
                        // example length 3. Length 0 leaves its visibility unchanged.
                        if ((binding?.keywordEditText?.text?.length)!! > 0) {
                            binding?.keywordClearButton?.visibility = View.VISIBLE
                        }
                    } else {
                        // helpLayout and resultLayout are left as they are on focus loss.
                        binding?.keywordTextView?.isActivated = false
                        binding?.cancelButton?.visibility = View.GONE
                        binding?.recentKeywordLayout?.visibility = View.GONE
                        binding?.keywordClearButton?.visibility = View.GONE
                    }
                }
            }
        }
    }
}
