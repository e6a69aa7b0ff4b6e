/*
 * Keeps the name editor's views together, so its fragment reaches the text field, the counter and
 * the buttons through one object.
 */
package app.eula.databinding;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the views of fragment_edit, the phone name editor.
 */
public final class EditFragmentBinding {
    public final LinearLayout cancelButton;
    public final TextView editOkButton;
    public final TextView nameCountText;
    public final LinearLayout nameDeleteBtn;
    public final LinearLayout nameEditBg;
    public final EditText nameEditText;
    public final LinearLayout okButton;
    public final LinearLayout root;
    // the name the OK listener reads the new name from
    public final EditText deviceNameInput;

    /**
     * Assigns only; the caller finds the views and must pass them in this order.
     */
    public EditFragmentBinding(LinearLayout root, LinearLayout cancelButton, TextView editOkButton, TextView nameCountText, LinearLayout nameDeleteBtn, LinearLayout nameEditBg, EditText nameEditText, LinearLayout okButton) {
        this.root = root;
        this.cancelButton = cancelButton;
        this.editOkButton = editOkButton;
        this.nameCountText = nameCountText;
        this.nameDeleteBtn = nameDeleteBtn;
        this.nameEditBg = nameEditBg;
        this.nameEditText = nameEditText;
        this.okButton = okButton;
        // deviceNameInput is the very EditText held in nameEditText, so both names read and change
        // the same text; there is no second view behind it.
        this.deviceNameInput = nameEditText;
    }
}
