package quabefen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.eula.databinding.DialogKeyboardGuideBinding
import com.lge.photosync.R

/**
 * The keyboard guide shown before mirroring: OK (ActionClickListener3 mode 0) closes it, starts
 * the mirroring request and, with the box checked, stops it being shown again.
 */
class KeyboardGuideFragment : DialogFragment() {

    var binding: DialogKeyboardGuideBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_keyboard_guide, container, false)
        binding = DialogKeyboardGuideBinding.bind(view)
        binding!!.okButton.setOnClickListener(ActionClickListener3(0, this))
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
