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
import compat.ContextHelper
import app.eula.databinding.PagerLayoutBinding
import app.listeners.ActionClickHandler
import app.listeners.ClickHandler
import androidx.viewbinding.ViewBindings

/**
 * A dialog with a two-page ViewPager2, one indicator dot per page and a label per dot.
 */
class OnboardingDialog : androidx.fragment.app.n_2() {

    var binding: PagerLayoutBinding? = null

    lateinit var pageAdapter: OnboardingAdapter
    lateinit var indicatorLayout: LinearLayout

    override fun C(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppLog.debug(LOG_TAG, "onCreateView ")
        val view = inflater.inflate(R.layout.dialog_onboarding, container, false)

        // Fails the way a generated view binding does when a required child view is absent
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each lookup throws a NullPointerException naming the resource if the layout lacks the
        // child, so a layout mismatch fails at inflation.
        val checkbox = ViewBindings.findChildViewById<View>(view, R.id.checkbox) as MaterialCheckBox?
            ?: missingView(R.id.checkbox)
        // checkbox_layout and ok_button are only checked for presence; they are not kept in the
        // binding.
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

        // The layout root must be a LinearLayout, or this cast throws.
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

        // ColorDrawable(0) is fully transparent. Gravity 17 is CENTER (CENTER_HORIZONTAL 1 |
        // CENTER_VERTICAL 16).
        q0?.window?.setBackgroundDrawable(ColorDrawable(0))
        q0?.window?.setGravity(17)
        h0(true)
        q0?.setOnCancelListener(OnboardingCancelListener(this))

        // List order fixes page order: preview_select is page 0 and device_select is page 1.
        val list = ArrayList<Int>()
        list.add(R.raw.preview_select)
        list.add(R.raw.device_select)
        val context = V()
        val adapter = OnboardingAdapter(context, list)
        pageAdapter = adapter
        // Moves on to the other of the two pages
        val callback = object : OnboardingAdapter.Callback {
            override fun onClick() {
                val currentItem = binding!!.viewPager.currentItem
                // The callback toggles between two pages: (0+1)%2 = 1 and (1+1)%2 = 0. A third
                // page would never be reached from here.
                binding!!.viewPager.b((currentItem + 1) % 2)
            }
        }
        adapter.callback = callback
        binding!!.viewPager.setAdapter(pageAdapter)

        indicatorLayout = binding!!.indicators
        // -2 is WRAP_CONTENT, but both sizes are then overwritten by the dimension. The margins of
        // 8 are raw pixels, not dp.
        val params = LinearLayout.LayoutParams(-2, -2)
        params.setMargins(8, 0, 8, 0)
        params.width = n().getDimensionPixelSize(R.dimen.page_indicator_value)
        params.height = n().getDimensionPixelSize(R.dimen.page_indicator_value)
        // One dot per adapter item, and all dots share the same params instance.
        for (i in 0 until pageAdapter.a()) {
            val indicator = ImageView(V())
            indicator.setImageDrawable(ContextHelper.DrawableLoader.getDrawable(V(), R.drawable.dot_pagination_off))
            indicator.layoutParams = params
            indicatorLayout.addView(indicator)
        }
        // Dot 0 is highlighted so the first display matches the initial page.
        updateIndicators(0)

        binding!!.viewPager.k.a.add(object : ViewPager2.e_2() {
            override fun c(i: Int) {
                updateIndicators(i)
            }
        })

        // OnboardingClickListener action 0 casts owner to OnboardingDialog, so this dialog must be
        // the owner.
        binding!!.okButtonFrame.setOnClickListener(DialogClickListener(0, this))
        binding!!.leftButton.setOnClickListener(OnboardingClickListener(0, this))
        binding!!.rightButton.setOnClickListener(ClickHandler(1, this))
        // These two use safe calls, so with a null binding they are skipped rather than throwing.
        binding?.checkbox?.setOnClickListener(FragmentClickListener(1, this))
        binding?.checkboxText?.setOnClickListener(ActionClickHandler(2, this))
        return binding!!.root
    }

    override fun F() {
        super.F()
        // After this, every binding!! access in the page callbacks and updateIndicators throws, so
        // they must not run past this point.
        binding = null
    }

    override fun L() {
        this.L = true
        AppLog.debug(LOG_TAG, "onResume")
        pageAdapter.d()
    }

    /**
     * bottomLayout must hold at least as many TextView children as there are dots, or the cast
     * throws. An index outside 0 until count leaves every dot off.
     */
    fun updateIndicators(index: Int) {
        val indicatorsCount = indicatorLayout.childCount
        val bottomLayout: LinearLayout = binding!!.bottomLayout;

        for (i in 0..< indicatorsCount) {
            val indicator = indicatorLayout.getChildAt(i) as ImageView 
            val indicatorText = bottomLayout.getChildAt(i) as TextView 

            if (i == index) {
                indicator.setImageDrawable(ContextHelper.DrawableLoader.getDrawable(V(), R.drawable.dot_pagination_on))
                indicatorText.setTextColor(ContextHelper.ColorLoader.getColor(V(), R.color.color_text_hero_green))
            } else {
                indicator.setImageDrawable(ContextHelper.DrawableLoader.getDrawable(V(), R.drawable.dot_pagination_off))
                indicatorText.setTextColor(ContextHelper.ColorLoader.getColor(V(), R.color.color_text_main))
            }
        }
    }

    companion object {
        val LOG_TAG: String = OnboardingDialog::class.java.simpleName
        var shownOnce: Boolean = false
    }
}
