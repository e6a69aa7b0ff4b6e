/*
 * Shows a two-page onboarding pager in a dialog, with a row of dots and a row of labels that track
 * the selected page. onCreateView inflates the layout, looks up each required child and builds the
 * binding, then sets up the window, adapter, dots and click listeners. updateIndicators repaints
 * from the binding and from the indicatorLayout filled there, so it needs onCreateView to have
 * run. The adapter's completion callback moves the page, and the pager's page-change callback
 * sends every move back to updateIndicators.
 */
package quabefen

import logging.AppLog
import app.chat.OnboardingAdapter
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.checkbox.MaterialCheckBox
import com.lge.photosync.R
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.eula.databinding.PagerLayoutBinding
import app.listeners.ActionClickHandler
import app.listeners.ClickHandler
import androidx.viewbinding.ViewBindings

class OnboardingDialog : DialogFragment() {

    var binding: PagerLayoutBinding? = null

    lateinit var pageAdapter: OnboardingAdapter
    lateinit var indicatorLayout: LinearLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppLog.debug(LOG_TAG, "onCreateView ")
        val view = inflater.inflate(R.layout.dialog_onboarding, container, false)

        // Fails the way a generated view binding does when a required child view is absent
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each lookup throws through missingView when its id is absent, so a layout edit that
        // drops or renames one of these views fails here in onCreateView rather than later.
        val checkbox = ViewBindings.findChildViewById<View>(view, R.id.checkbox) as MaterialCheckBox?
            ?: missingView(R.id.checkbox)
        ViewBindings.findChildViewById<View>(view, R.id.checkbox_layout) as LinearLayout?
            ?: missingView(R.id.checkbox_layout)
        val checkboxText = ViewBindings.findChildViewById<View>(view, R.id.checkbox_text) as TextView?
            ?: missingView(R.id.checkbox_text)
        val indicators = ViewBindings.findChildViewById<View>(view, R.id.indicators) as LinearLayout?
            ?: missingView(R.id.indicators)
        val leftButton = ViewBindings.findChildViewById<View>(view, R.id.left_btn) as ImageView?
            ?: missingView(R.id.left_btn)
        ViewBindings.findChildViewById<View>(view, R.id.ok_button) as TextView?
            ?: missingView(R.id.ok_button)
        val okButtonFrame = ViewBindings.findChildViewById<View>(view, R.id.ok_button_frame) as LinearLayout?
            ?: missingView(R.id.ok_button_frame)
        val viewPager = ViewBindings.findChildViewById<View>(view, R.id.onboardingViewPager) as ViewPager2?
            ?: missingView(R.id.onboardingViewPager)
        val rightButton = ViewBindings.findChildViewById<View>(view, R.id.right_btn) as ImageView?
            ?: missingView(R.id.right_btn)
        val subtitle = ViewBindings.findChildViewById<View>(view, R.id.subtitle) as LinearLayout?
            ?: missingView(R.id.subtitle)

        binding = PagerLayoutBinding(
            view as LinearLayout,
            checkbox,
            checkboxText,
            indicators,
            leftButton,
            okButtonFrame,
            viewPager,
            rightButton,
            subtitle
        )

        // A zero color is fully transparent, so only the layout's own background shows; the ?.
        // calls skip window setup when no dialog exists.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        dialog?.window?.setGravity(17)
        isCancelable = true
        // Cancelling the dialog is reported to CancelFlagListener with this fragment.
        dialog?.setOnCancelListener(CancelFlagListener(this))

        val list = ArrayList<Int>()
        list.add(R.raw.preview_select)
        list.add(R.raw.device_select)
        val context = requireContext()
        val adapter = OnboardingAdapter(context, list)
        pageAdapter = adapter
        // Moves on to the other of the two pages
        val callback = object : OnboardingAdapter.CompletionCallback {
            override fun onComplete() {
                val currentItem = binding!!.viewPager.currentItem
                // The modulo wraps for exactly two pages: completing page 0 goes to 1, and
                // completing page 1 goes back to 0. A third raw item added above would never be
                // reached this way.
                binding!!.viewPager.setCurrentItem((currentItem + 1) % 2)
            }
        }
        adapter.callback = callback
        binding!!.viewPager.setAdapter(pageAdapter)

        indicatorLayout = binding!!.bottomLayout
        // The -2 sizes are replaced just below by the indicator dimension. The 8-pixel side
        // margins stay, and every dot shares this one params object.
        val params = LinearLayout.LayoutParams(-2, -2)
        params.setMargins(8, 0, 8, 0)
        params.width = resources.getDimensionPixelSize(R.dimen.page_indicator_value)
        params.height = resources.getDimensionPixelSize(R.dimen.page_indicator_value)
        // Adds one off-state dot per adapter item, so the dot count follows the list above;
        // updateIndicators(0) then lights the first.
        for (i in 0 until pageAdapter.itemCount) {
            val indicator = ImageView(requireContext())
            indicator.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.dot_pagination_off))
            indicator.layoutParams = params
            indicatorLayout.addView(indicator)
        }
        updateIndicators(0)

        // Every page change repaints the dots, whether it comes from a swipe, the completion
        // callback or a setCurrentItem from a click.
        binding!!.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(i: Int) {
                updateIndicators(i)
            }
        })

        binding!!.contentLayout.setOnClickListener(ProcessClickListener(0, this))
        // Action 0 of OnboardingClickListener returns the pager to the first page.
        binding!!.iconImg.setOnClickListener(OnboardingClickListener(0, this))
        binding!!.closeImg.setOnClickListener(ClickHandler(1, this))
        binding?.checkBox?.setOnClickListener(MultiActionClickListener(1, this))
        binding?.titleText?.setOnClickListener(ActionClickHandler(2, this))
        return binding!!.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view tree. The pager callbacks registered above read
        // binding with !! and would throw if they fired after this.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        AppLog.debug(LOG_TAG, "onResume")
        // Rebinds every page when the dialog returns to the foreground; pageAdapter is set in
        // onCreateView, which runs before onResume.
        pageAdapter.notifyDataSetChanged()
    }

    /**
     * The page labels (the subtitle row, footerLayout) must hold at least as many TextView children
     * as there are dots, or the cast throws. An index outside 0 until count leaves every dot off.
     */
    fun updateIndicators(index: Int) {
        val indicatorsCount = indicatorLayout.childCount
        val bottomLayout: LinearLayout = binding!!.footerLayout;

        // Example with two dots and index 1: dot 0 gets the off drawable and the main text color,
        // and dot 1 gets the on drawable and green text.
        for (i in 0..< indicatorsCount) {
            val indicator = indicatorLayout.getChildAt(i) as ImageView 
            val indicatorText = bottomLayout.getChildAt(i) as TextView 

            if (i == index) {
                indicator.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.dot_pagination_on))
                indicatorText.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_text_hero_green))
            } else {
                indicator.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.dot_pagination_off))
                indicatorText.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_text_main))
            }
        }
    }

    companion object {
        val LOG_TAG: String = OnboardingDialog::class.java.simpleName
        var shownOnce: Boolean = false
    }
}
