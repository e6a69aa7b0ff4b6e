/*
 * Holds the views that the consent layouts share: a root, a select-all row, two agreement rows
 * each with a check box, text and detail button, a notice text and the bottom buttons. Subclasses
 * find the views with ViewDataBinding.mapBindings and pass them to the constructor in a fixed
 * order. No variables or observable fields are bound, so setVariable() and onFieldChange() never
 * change a view.
 */
package app.eula.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class EulaConsentBaseBinding extends ViewDataBinding {
    public static final int DEFAULT_INDEX;
    public final TextView agreeFirstTextView;
    public final LinearLayout agreeSecond;
    public final CheckBox agreeSecondCheckbox;
    public final ImageButton agreeSecondDetailBtn;
    public final LinearLayout agreeSecondRow;
    public final TextView agreeSecondTextview;
    /**
     * Receives the cancelButton argument, which subclasses fill from R.id.cancel_button, not from
     * R.id.bottom_buttons.
     */
    public final LinearLayout bottomButtons;
    public final TextView eulaOkButton;
    public final TextView noticeFirstText;
    public final LinearLayout okButton;
    public final CheckBox selectAllCheckbox;
    public final LinearLayout selectAllCheckboxRow;
    public final CheckBox agreeFirstCheckbox;
    public final ImageButton agreeFirstDetailBtn;
    public final LinearLayout agreeFirstRow;
    /**
     * Null in EulaConsentNoTitleBinding, which passes null here; the other variants pass
     * bindings[0].
     */
    public final RelativeLayout rootParent;

    static {
        DEFAULT_INDEX = 0;
    }

    /**
     * Arguments come in the order subclasses pass them, not in field order; swapping two arguments
     * of the same type compiles but wires the wrong view.
     */
    public EulaConsentBaseBinding(Object obj,
                                  View view,
                                  RelativeLayout rootParent,
                                  CheckBox agreeFirstCheckbox,
                                  ImageButton agreeFirstDetailBtn,
                                  LinearLayout agreeFirstRow,
                                  TextView agreeFirstTextview,
                                  LinearLayout agreeSecond,
                                  CheckBox agreeSecondCheckbox,
                                  ImageButton agreeSecondDetailBtn,
                                  LinearLayout agreeSecondRow,
                                  TextView agreeSecondTextview,
                                  LinearLayout cancelButton,
                                  TextView eulaOkButton,
                                  TextView noticeFirstText,
                                  LinearLayout okButton,
                                  CheckBox selectAllCheckbox,
                                  LinearLayout selectAllCheckboxRow
    ) {

        // The 0 tells ViewDataBinding that no observable fields are tracked, which matches
        // onFieldChange() returning false.
        super(obj, view, 0);
        this.rootParent = rootParent;
        this.agreeFirstCheckbox = agreeFirstCheckbox;
        this.agreeFirstDetailBtn = agreeFirstDetailBtn;
        this.agreeFirstRow = agreeFirstRow;
        this.agreeFirstTextView = agreeFirstTextview;
        this.agreeSecond = agreeSecond;
        this.agreeSecondCheckbox = agreeSecondCheckbox;
        this.agreeSecondDetailBtn = agreeSecondDetailBtn;
        this.agreeSecondRow = agreeSecondRow;
        this.agreeSecondTextview = agreeSecondTextview;
        this.bottomButtons = cancelButton;
        this.eulaOkButton = eulaOkButton;
        this.noticeFirstText = noticeFirstText;
        this.okButton = okButton;
        this.selectAllCheckbox = selectAllCheckbox;
        this.selectAllCheckboxRow = selectAllCheckboxRow;
    }

    /**
     * The layouts declare no variables, so every id is taken and none changes a view.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means a field change never marks this binding dirty.
        return false;
    }
}
