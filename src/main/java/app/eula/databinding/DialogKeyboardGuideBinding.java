package app.eula.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.lge.photosync.R;

/**
 * Holds the views of dialog_keyboard_guide: the "don't show again" box and the OK button.
 */
public final class DialogKeyboardGuideBinding {
    public final LinearLayout root;
    public final CheckBox checkbox;
    public final TextView okButton;

    public DialogKeyboardGuideBinding(LinearLayout root, CheckBox checkbox, TextView okButton) {
        this.root = root;
        this.checkbox = checkbox;
        this.okButton = okButton;
    }

    public static DialogKeyboardGuideBinding bind(View view) {
        int id = R.id.checkbox;
        CheckBox checkbox = ViewBindings.findChildViewById(view, id);
        if (checkbox != null) {
            id = R.id.ok_button;
            TextView okButton = ViewBindings.findChildViewById(view, id);
            if (okButton != null) {
                return new DialogKeyboardGuideBinding((LinearLayout) view, checkbox, okButton);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
