/*
 * Shows an editor for the stored device name. It finds the layout's views by hand and builds the
 * binding from them. It then fills the field from AppPrefs and keeps an "n/30" counter and the
 * confirm button's enabled state in step with each keystroke. onCreateView must run before
 * onViewCreated, because onViewCreated dereferences binding with !!. Cancel, confirm, delete,
 * focus and editor actions are handed to listener objects that receive this fragment, and the up
 * button is handled by a menu provider tied to the view's lifecycle.
 */
package com.lge.photosync.ui.fragment

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBindings
import app.crypto.AppPrefs
import app.listeners.ActionClickHandler
import app.listeners.ActionClickListener
import handlers.NameEditorActionListener
import handlers.NameFocusListener
import com.lge.photosync.R
import app.eula.databinding.EditFragmentBinding
import quabefen.OnboardingClickListener

class EditFragment : Fragment() {

    /**
     * Null until onCreateView has found every required view; onViewCreated and the text watcher
     * both read it.
     */
    var binding: EditFragmentBinding? = null


    /**
     * Handles only the home (up) item; it is registered in onViewCreated.
     */
    val menuProvider: MenuProvider = HomeMenuProvider()

    companion object {
        const val instanceId: Int = 0
    }

    inner class HomeMenuProvider : MenuProvider {

        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {

        }

        /**
         * For the home item this returns navigateUp's result, so the event counts as consumed only
         * when navigation actually happened; any other item returns false and is left to other
         * handlers.
         */
        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            return when (menuItem.itemId) {
                android.R.id.home -> {
                    Log.d("PhotoSync/EditFragment", "back btn")
                    // The nav controller is looked up from the parent fragment, so this needs a
                    // parent fragment: requireParentFragment throws when there is none.
                    NavHostFragment.findNavController(requireParentFragment())
                        .navigateUp()
                }

                else -> false
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_edit, container, false)
        // Id of the view looked up last; reported when that view is missing
        var missingId = R.id.bottom_buttons
        // Each lookup records its id before searching, and return@run leaves only this block. A
        // missing view therefore falls through to the throw with missingId naming it. For example,
        // if name_count_text is absent, the message reports name_count_text.
        run {
            // bottom_buttons must exist, but it is not stored in the binding.
            if (ViewBindings.findChildViewById<LinearLayout>(root, R.id.bottom_buttons) == null) return@run
            missingId = R.id.cancel_button
            val cancelButton = ViewBindings.findChildViewById<LinearLayout>(root, R.id.cancel_button) ?: return@run
            missingId = R.id.edit_ok_button
            val editOkButton = ViewBindings.findChildViewById<TextView>(root, R.id.edit_ok_button) ?: return@run
            missingId = R.id.name_count_text
            val nameCountText = ViewBindings.findChildViewById<TextView>(root, R.id.name_count_text) ?: return@run
            missingId = R.id.name_delete_btn
            val nameDeleteBtn = ViewBindings.findChildViewById<LinearLayout>(root, R.id.name_delete_btn) ?: return@run
            missingId = R.id.name_edit_bg
            val nameEditBg = ViewBindings.findChildViewById<LinearLayout>(root, R.id.name_edit_bg) ?: return@run
            missingId = R.id.name_edit_text
            val nameEditText = ViewBindings.findChildViewById<EditText>(root, R.id.name_edit_text) ?: return@run
            missingId = R.id.ok_button
            val okButton = ViewBindings.findChildViewById<LinearLayout>(root, R.id.ok_button) ?: return@run
            // The cast requires the layout's root to be a LinearLayout.
            binding = EditFragmentBinding(
                root as LinearLayout,
                cancelButton,
                editOkButton,
                nameCountText,
                nameDeleteBtn,
                nameEditBg,
                nameEditText,
                okButton
            )
            // Reached only when every lookup succeeded, so the throw below is skipped.
            return root
        }
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        (requireActivity() as AppCompatActivity).supportActionBar?.show()
        (requireActivity() as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)
        (requireActivity() as AppCompatActivity).supportActionBar?.hide()
        (requireActivity() as AppCompatActivity).supportActionBar?.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.color_bg_00)))
        // Tied to viewLifecycleOwner, so the provider is removed when the view is destroyed, and a
        // recreated view does not stack a second copy.
        requireActivity().addMenuProvider(menuProvider, viewLifecycleOwner)

        binding!!.apply {
            nameEditText.setText(AppPrefs.getInstance()!!.getDeviceName(requireContext()))

            // The counter starts from the stored name's length; a 7-character name shows "7/30".
            // getDeviceName must return non-null here, or !! throws.
            nameCountText?.apply { text = "${AppPrefs.getInstance()!!.getDeviceName(requireContext())!!.length}/30" }

            nameDeleteBtn.setOnClickListener(OnboardingClickListener(1, this@EditFragment))

            nameEditText.onFocusChangeListener = NameFocusListener(this@EditFragment)

            nameEditText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                // The stored name is read again on every change. The button is enabled only when
                // the text differs from it and is not blank after trim(). With a stored "Phone",
                // typing "Phone " enables it, while "Phone" or "   " disables it.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // A safe call is used for the counter, but the lines below use !! on binding.
                    binding?.nameCountText?.apply { text = "${s.length}/30" }
                    if (s.toString() != AppPrefs.getInstance()!!.getDeviceName(requireContext()) && s.trim().isNotEmpty()) {
                        binding!!.editOkButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_btn_text_primary))
                        binding!!.okButton.isEnabled = true
                    } else {
                        binding!!.editOkButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_btn_text_primary_disabled))
                        binding!!.okButton.isEnabled = false
                    }
                }
            })

            nameEditText.setOnEditorActionListener(
                NameEditorActionListener(this@EditFragment)
            )

            cancelButton.setOnClickListener(
                ActionClickHandler(
                    4,
                    this@EditFragment
                )
            )
            // setText above ran before the watcher was added, so the watcher never saw the
            // prefilled text; the disabled state is set explicitly to match its rule for unchanged
            // text.
            okButton.isEnabled = false
            editOkButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_btn_text_primary_disabled))
            okButton.setOnClickListener(ActionClickListener(5, this@EditFragment))
        }
    }

}
