/*
 * Shows the terms consent screen. A region code derived from the device country decides whether a
 * second agreement row, a notice text, or both are visible. The OK button is enabled only when the
 * region's required boxes are checked. Back presses finish the activity's whole task affinity
 * instead of navigating. Pressing OK stores both consent flags in AppPrefs, then either takes a
 * migration path to one destination when a stored MAC address exists, or goes to the start
 * destination.
 */
package com.lge.photosync.ui.fragment

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.crypto.AppPrefs
import app.crypto.DebouncedClickListener
import app.crypto.FileUtils
import app.crypto.ActionPayload
import app.listeners.ActionClickHandler
import app.listeners.ActionClickListener
import handlers.EulaClickListener
import handlers.EulaRowClickListener
import handlers.FirstAgreeCheckedListener
import handlers.SecondAgreeCheckedListener
import quabefen.OnboardingClickListener
import quabefen.MultiActionClickListener
import org.greenrobot.eventbus.EventBus
import com.lge.photosync.R
import app.eula.databinding.EulaConsentBaseBinding

class EulaFragment : Fragment() {
    /**
     * Set at the top of onCreateView; every later access uses !!.
     */
    var binding: EulaConsentBaseBinding? = null
    /**
     * Holds 0–3 as assigned in onCreateView. Only 2 drops the need for the second checkbox in
     * updateAgreeState.
     */
    var regionCode: Int = 0
    /**
     * Assigned in onCreateView before it is registered; reading it earlier throws.
     */
    lateinit var callback: OnBackPressedCallback

    companion object {
        const val instanceId = 0
    }

    /**
     * Enabled from construction, so it takes every back press while it is registered.
     */
    inner class BackPressCallback : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            activity?.finishAffinity()
        }
    }

    class AgreeClickListener(
        private val prefs: AppPrefs,
        private val fragment: EulaFragment
    ) : DebouncedClickListener() {
        /**
         * Both consent flags are written before the branch, so they are stored on either path.
         */
        override fun onDebouncedClick() {
            prefs.putBooleanPref(
                fragment.requireContext(),
                "key_terms_of_service2",
                true
            )
            prefs.putBooleanPref(
                fragment.requireContext(),
                "key_terms_of_privacy2",
                true
            )
            // A non-empty stored MAC address selects the migration path; null or empty goes to the
            // start screen.
            val egId = prefs.getMacAddress(fragment.requireContext())
            if (!egId.isNullOrEmpty()) {
                Log.d("PhotoSync/EulaFragment", "migrate")
                // If the encrypted prefs are null, lastSyncedTime is null and 0 is stored; a
                // missing key also yields 0.
                val lastSyncedTime = prefs.getEncryptedPrefs(fragment.requireContext())?.getLong(
                        "key_last_sync_time", 0L)
                prefs.setLastSyncTime(fragment.requireContext(), lastSyncedTime ?: 0L)
                // The first-run flag is cleared only on the migration path.
                prefs.putBooleanPref(
                    fragment.requireContext(),
                    "key_first_run",
                    false
                )
                // The event is posted before navigating away.
                EventBus.getDefault().post(ActionPayload("QUABEFEN_SWITCH_CHANGED", null))
                fragment.findNavController().navigate(
                    R.id.action_eula_to_quabefen,
                    null,
                    null
                )
            } else {
                fragment.findNavController()
                    .navigate(R.id.action_eula_to_start, null, null)
            }

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val v = DataBindingUtil.inflate<EulaConsentBaseBinding>(inflater, R.layout.fragment_eula, container, false)
        binding = v
        val prefs = AppPrefs.getInstance()!!

        // KR and US are checked before the EU list; any value that matches none of them gives 3.
        val country = FileUtils.getCountryCode(requireContext())
        regionCode = when {
            (country == "KR") -> {
                0 // Korea
            }
            (country == "US") -> {
                1 // US
            }
            (requireContext().resources.getStringArray(R.array.eu).toList().contains(country)) -> {
                2 // EU
            }
            else -> {
                3 // Other
            }
        }
        Log.d("PhotoSync/EulaFragment", "Country : " + FileUtils.getCountryCode(requireContext()))
        Log.d("PhotoSync/EulaFragment", "Location : " + regionCode)

        callback = BackPressCallback()
        // Registered with viewLifecycleOwner, so the callback is removed when the view is
        // destroyed.
        requireActivity()
            .onBackPressedDispatcher
            .addCallback(viewLifecycleOwner, callback)

        (requireActivity() as AppCompatActivity).supportActionBar?.setTitle("")
        (requireActivity() as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)
        (requireActivity() as AppCompatActivity).supportActionBar?.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.color_bg_00)))

        // Joins the "required" label and the agreement text with a space; the variable is reused
        // for the second row's label.
        var eulaTitle = "%s %s".format(
            requireContext().getString(R.string.terms_of_service_required),
            requireContext().getString(R.string.terms_of_service_lge_agree)
        )

        v.agreeFirstTextView.setText(eulaTitle)
        v.agreeFirstCheckbox.contentDescription = eulaTitle
        v.agreeFirstRow.contentDescription = eulaTitle
        // Region 0 shows the second row with the privacy-agree label and sets the notice text
        // without changing its visibility. Region 2 hides the second row and shows the notice.
        // Every other region shows the second row, labeled with the detail string, and hides the
        // notice.
        if (regionCode == 0) {
            binding!!.agreeSecond.visibility = View.VISIBLE

            eulaTitle = "%s %s".format(requireContext().getString(R.string.terms_of_service_required),
                requireContext().getString(R.string.terms_of_service_lge_privacy_agree)
            )
            binding!!.agreeSecondTextview.setText(eulaTitle)
            binding!!.agreeSecondCheckbox.contentDescription = eulaTitle
            binding!!.agreeSecondRow.contentDescription = eulaTitle
            binding!!.noticeFirstText.setText(R.string.terms_of_service_lge_privacy_detail)
        } else if (regionCode == 2) {
            binding!!.agreeSecond.visibility = View.GONE
            binding!!.noticeFirstText.visibility = View.VISIBLE
            binding!!.noticeFirstText.setText(R.string.terms_of_service_lge_privacy_detail)
        } else {
            binding!!.agreeSecond.visibility = View.VISIBLE

            eulaTitle = "%s %s".format(requireContext().getString(R.string.terms_of_service_required),
                requireContext().getString(R.string.terms_of_service_lge_privacy_detail)
            )
            binding!!.agreeSecondTextview.setText(eulaTitle)
            binding!!.agreeSecondCheckbox.contentDescription = eulaTitle
            binding!!.agreeSecondRow.contentDescription = eulaTitle
            binding!!.noticeFirstText.visibility = View.GONE
        }
        // Run once after the layout is set, so the OK button and select-all reflect the
        // checkboxes' starting state.
        updateAgreeState()

        binding!!.selectAllCheckbox.setOnClickListener(EulaClickListener(this@EulaFragment, 0))

        binding!!.selectAllCheckboxRow.setOnClickListener(EulaRowClickListener(this@EulaFragment, 0))

        binding!!.agreeFirstCheckbox.setOnCheckedChangeListener(FirstAgreeCheckedListener(this@EulaFragment))

        binding!!.agreeFirstDetailBtn.setOnClickListener(OnboardingClickListener(2, this@EulaFragment))

        binding!!.agreeSecondCheckbox.setOnCheckedChangeListener(SecondAgreeCheckedListener(this@EulaFragment))

        binding!!.agreeSecondDetailBtn.setOnClickListener(MultiActionClickListener(2, this@EulaFragment))

        binding!!.okButton.setOnClickListener(AgreeClickListener(prefs, this@EulaFragment))

        binding!!.bottomButtons.setOnClickListener(ActionClickHandler(5, this@EulaFragment))

        binding!!.agreeFirstRow.setOnClickListener(
            ActionClickListener(
                6,
                this@EulaFragment
            )
        )

        binding!!.agreeSecondRow.setOnClickListener(EulaClickListener(this@EulaFragment, 1))
        binding!!.noticeFirstText.setOnClickListener(EulaRowClickListener(this@EulaFragment, 1))

        return binding!!.root
    }

    /**
     * OK is enabled only when the first box is checked and either the region is 2 or the second
     * box is checked. In region 1 with only the first box checked it stays disabled; in region 2
     * the same state enables it.
     */
    fun updateAgreeState() {

        binding!!.okButton.isEnabled =
            binding!!.agreeFirstCheckbox.isChecked && (regionCode == 2 || binding!!.agreeSecondCheckbox.isChecked)
        // The label color follows okButton's enabled state, not the state of the checkboxes
        // directly.
        if (binding!!.okButton.isEnabled == false) {
            binding!!.eulaOkButton.setTextColor(ContextCompat.getColor(requireContext(),
                R.color.color_btn_text_primary_disabled))
        } else {
            binding!!.eulaOkButton.setTextColor(ContextCompat.getColor(requireContext(),
            R.color.color_btn_text_primary))
        }
        // Select-all mirrors the result, so it is checked exactly when every required box is.
        // Setting isChecked does not call its OnClickListener.
        binding!!.selectAllCheckbox.isChecked = binding!!.okButton.isEnabled
    }
}
