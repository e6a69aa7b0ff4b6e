/*
 * Shows the start screen, from which the user either starts a QR scan or skips ahead to the
 * quabefen destination, and reacts to registration results posted over EventBus. onViewCreated
 * wires the click handlers, back callback, action bar and menu, and registers for events.
 * onDestroyView undoes the binding, the callback and the EventBus registration, so the two must
 * stay paired. A REGISTER_SUCCESS or REGISTER_FAIL event closes the WorkerDialog and adds a
 * CommonDialogFragment; success also navigates to quabefen.
 */
package com.lge.photosync.ui.fragment

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.MenuProvider
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment

import app.crypto.ActionPayload
import app.crypto.AppPrefs
import app.crypto.DebouncedClickListener

import com.lge.photosync.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.eula.databinding.RelativeBaseBinding as FragmentStartBinding

import app.chat.ActionClickListener

import quabefen.CommonDialogFragment
import quabefen.SettingDialog
import quabefen.WorkerDialog

import com.google.zxing.integration.android.IntentIntegrator
import scan.QrScanFragment as BaseFragment

class StartFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so any binding!! access outside that
     * window throws NullPointerException.
     */
    var binding: FragmentStartBinding? = null
    /**
     * Assigned in onViewCreated, so onViewCreated must run before onDestroyView calls remove on
     * it.
     */
    lateinit var callback: OnBackPressedCallback

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The cast assumes fragment_start inflates to the aliased binding class; any other class
        // makes it throw ClassCastException.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_start,
            container,
            false
        ) as FragmentStartBinding
        return binding!!.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed view hierarchy while the fragment instance
        // itself may live on in the back stack.
        binding = null
        callback.remove()
        // Pairs with the register call in onViewCreated. EventBus rejects a second registration of
        // the same subscriber, so each view lifecycle must register once and unregister once.
        EventBus.getDefault().unregister(this)
    }

    /**
     * @param view               The View returned by {@link #onCreateView(android.view.LayoutInflater,
     * android.view.ViewGroup, android.os.Bundle)}.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved
     * state as given here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        binding!!.bodyLayout.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick() {
                // The extras turn off the orientation lock and the beep and set the prompt text.
                // The built intent goes through scanLauncher rather than being started by the
                // integrator.
                val integrator = IntentIntegrator(activity)
                integrator.addExtra("SCAN_ORIENTATION_LOCKED", false)
                val prompt = requireContext().getString(R.string.qrcode_prompt_text)
                if (prompt != null) {
                    integrator.addExtra("PROMPT_MESSAGE", prompt)
                }
                integrator.addExtra("BEEP_ENABLED", false)
                val mediaIntent: Intent = integrator.createScanIntent()
                scanLauncher.launch(mediaIntent)
            }
        })
        binding!!.bottomLayout.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick() {
                // The first-run flag is written as false before navigating, so it is stored even
                // though this screen is left at once.
                AppPrefs.getInstance()!!.putBooleanPref(requireContext(), "key_first_run", false)
                // This fragment is itself a subscriber and may receive this post too, but
                // onReceived acts only on the two register results, so the event is ignored here.
                EventBus.getDefault()
                    .post(ActionPayload("QUABEFEN_SWITCH_CHANGED", null))
                NavHostFragment.findNavController(this@StartFragment).navigate(
                    R.id.action_start_to_quabefen,
                    null,
                    null
                )
            }
        })

        // Enabled from creation, so back always calls finishAffinity instead of popping the back
        // stack. It does nothing if activity is null.
        callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                activity?.finishAffinity()
            }
        }

        (requireActivity() as AppCompatActivity).supportActionBar?.setTitle("")
        (requireActivity() as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)
        (requireActivity() as AppCompatActivity).supportActionBar?.setBackgroundDrawable(ColorDrawable(requireContext().getColor(R.color.color_bg_00)))
        // Tying the callback to viewLifecycleOwner lets the dispatcher drop it when the view is
        // destroyed. onDestroyView also removes it explicitly.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
        // The provider is bound to viewLifecycleOwner, so it is removed with the view, and
        // recreating the view adds one fresh provider rather than stacking duplicates.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.setting_menu_list, menu)
                // The !! below requires action_setting to declare an action view in
                // setting_menu_list; otherwise it throws NullPointerException.
                val settingMenu = menu.findItem(R.id.action_setting).getActionView()
                settingMenu!!.setOnClickListener(
                    ActionClickListener(
                        5,
                        this@StartFragment
                    )
                )
            }

            // Returns true only for action_setting. Returning false for any other item leaves it
            // to other menu handlers.
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                val state = false
                if (menuItem.itemId == R.id.action_setting) {
                    Log.d("PhotoSync/StartFragment", "StartFragment Setting")
                    val settingDialog = SettingDialog()
                    // Shows the dialog through parentFragmentManager, while the event handler
                    // below uses the activity's supportFragmentManager.
                    val fragmentManager = parentFragmentManager
                    val transaction = fragmentManager.beginTransaction()
                    transaction.add(settingDialog, SettingDialog.TAG)
                    transaction.commit()

                    return true
                }
                return state
            }
        }, viewLifecycleOwner)
    }

    /**
     * MAIN delivery runs this on the main thread, either directly when posted from it or queued
     * from other threads, so fragment transactions here are allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceived(event: ActionPayload) {
        Log.i("PhotoSync/StartFragment", "onReceive eventBus" + event.action)
        try {
            if (event.action == "REGISTER_SUCCESS") {
                try {
                    val fm = activity
                    // If the activity is gone or no WorkerDialog carries that tag, fr is null and
                    // the cast throws. The catch swallows that, so the result dialog is still
                    // shown.
                    val fr = if (fm != null && fm.supportFragmentManager != null) {
                        fm.supportFragmentManager
                            .findFragmentByTag(WorkerDialog.TAG)
                    } else null
                    (fr as DialogFragment).dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    val fragment = CommonDialogFragment()
                    fragment.type = 3
                    val fm = activity
                    if (fm != null) {
                        val manager = fm.supportFragmentManager
                        if (manager != null) {
                            val transaction = manager.beginTransaction()
                            transaction.add(fragment, CommonDialogFragment.TAG)
                            transaction.commit()
                        }
                    }
                    EventBus.getDefault()
                        .post(ActionPayload("QUABEFEN_SWITCH_CHANGED", null))
                    Log.d("PhotoSync/StartFragment", "navigate")
                    // A new coroutine on Dispatchers.Main is dispatched, not run inline, so
                    // navigation happens only after this handler returns. Any exception it throws
                    // is caught inside, since the outer try has already finished.
                    CoroutineScope(Dispatchers.Main).launch {
                        try {
                            NavHostFragment.findNavController(this@StartFragment).navigate(
                                R.id.action_global_quabefen,
                                null,
                                null
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (event.action == "REGISTER_FAIL") {
                try {
                    val fm = activity
                    val fr = if (fm != null && fm.supportFragmentManager != null) {
                        fm.supportFragmentManager
                            .findFragmentByTag(WorkerDialog.TAG)
                    } else null
                    (fr as DialogFragment).dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val fragment: CommonDialogFragment = CommonDialogFragment()
                // A payload with no extra gives a null failStr, which falls through to the type 6
                // branch and stores null under "REGISTER_FAIL".
                val failStr = event.extra?.get("REGISTER_FAIL")
                // For example, "REGISTER_OVER_LIMIT" selects type 22 with no arguments. Any other
                // value, such as "TIMEOUT", selects type 6 and passes "TIMEOUT" to the dialog as
                // its REGISTER_FAIL argument.
                if (failStr == "REGISTER_OVER_LIMIT") {
                    fragment.type = 22
                } else {
                    fragment.type = 6
                    val bundle = Bundle()
                    bundle.putString("REGISTER_FAIL", failStr)
                    fragment.arguments = bundle
                }
                val fm = activity
                if (fm != null) {
                    val manager = fm.supportFragmentManager
                    if (manager != null) {
                        val transaction = manager.beginTransaction()
                        transaction.add(fragment, CommonDialogFragment.TAG)
                        transaction.commit()
                    }
                }
            }
        } catch (e: Exception) {
            // The failure branch has no inner guard around building and adding its dialog, so this
            // outer catch is what keeps exceptions from leaving the subscriber.
            e.printStackTrace()
        }
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
