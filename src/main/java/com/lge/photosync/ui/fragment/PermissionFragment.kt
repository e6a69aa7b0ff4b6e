/*
 * Shows the permission screen: onCreateView inflates the layout, checks its required views, keeps
 * the root and OK button in a LayoutPair and registers a back handler, onViewCreated blanks the
 * action bar and wires the OK button, and onDestroyView removes the handler. The binding and
 * callback are set only by a successful onCreateView, so the later callbacks depend on it running
 * first. Tapping OK records the key_notify_permission preference, posts a GET_PERMISSION event and
 * navigates up.
 */
package com.lge.photosync.ui.fragment

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.lge.photosync.R
import app.crypto.ActionPayload
import app.crypto.AppPrefs
import app.crypto.DebouncedClickListener
import app.eula.databinding.LayoutPair
import org.greenrobot.eventbus.EventBus
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBindings

class PermissionFragment : Fragment() {
    private var binding: LayoutPair? = null
    private lateinit var callback: OnBackPressedCallback

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val inflate = inflater.inflate(R.layout.fragment_permission, container, false)
        // Holds the ID of the view being checked, so the thrown message names the first one
        // missing; for example, with bottom_buttons found and ok_button absent, the message names
        // ok_button.
        var missingViewId: Int = R.id.bottom_buttons
        if (ViewBindings.findChildViewById<View>(inflate, R.id.bottom_buttons) as LinearLayout? != null) {
            missingViewId = R.id.ok_button
            val linearLayout = ViewBindings.findChildViewById<View>(inflate, R.id.ok_button) as LinearLayout?
            if (linearLayout != null) {
                missingViewId = R.id.title
                if (ViewBindings.findChildViewById<View>(inflate, R.id.title) as LinearLayout? != null) {
                    binding = LayoutPair(inflate as LinearLayout, linearLayout)
                    // Enabled from creation, so Back calls finishAffinity, ending this activity
                    // and those beneath it with its affinity, instead of popping this fragment.
                    callback = object : OnBackPressedCallback(true){
                        override fun handleOnBackPressed() {
                            requireActivity().finishAffinity()
                        }
                    }
                    requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
                    val layoutPair = binding!!
                    return layoutPair.first
                }
            }
        }
        val missingId = inflate.resources.getResourceName(missingViewId)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        callback.remove()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (requireActivity() as AppCompatActivity).supportActionBar?.setTitle("")
        (requireActivity() as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)
        (requireActivity() as AppCompatActivity).supportActionBar?.setBackgroundDrawable(ColorDrawable(requireContext().getColor(R.color.color_bg_00)) )

        binding!!.second.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick() {
                // The preference is stored before the event is posted and the screen leaves, so
                // GET_PERMISSION subscribers can already read it.
                AppPrefs.getInstance()!!.putBooleanPref(
                    requireContext() ,
                    "key_notify_permission",
                    true
                )
                EventBus.getDefault()
                    .post(ActionPayload("GET_PERMISSION", null))
                NavHostFragment.findNavController(this@PermissionFragment).navigateUp()
            }
        })
    }
}
