/*
 * Binds the consent layout that has no title view and no root slot in VIEW_IDS. mapBindings fills
 * a seventeen-slot array, and the private constructor casts fifteen slots into
 * EulaConsentBaseBinding arguments. bindings[0] is handled here instead of being stored. After
 * construction the binding only tracks dirtyFlags, and executeBindings() clears it without
 * touching views.
 */
package app.eula.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lge.photosync.R;

public final class EulaConsentNoTitleBinding extends EulaConsentBaseBinding {

    /**
     * Ids 1 to 16 start at select_all_checkbox_row; index 0 is left for the root, which has no
     * entry.
     */
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    public long dirtyFlags = -1L;

    static {
        VIEW_IDS.put(R.id.select_all_checkbox_row, 1);
        VIEW_IDS.put(R.id.select_all_checkbox, 2);
        VIEW_IDS.put(R.id.agree_first_row, 3);
        VIEW_IDS.put(R.id.agree_first_checkbox, 4);
        VIEW_IDS.put(R.id.agree_first_textview, 5);
        VIEW_IDS.put(R.id.agree_first_detail_btn, 6);
        VIEW_IDS.put(R.id.agree_second, 7);
        VIEW_IDS.put(R.id.agree_second_row, 8);
        VIEW_IDS.put(R.id.agree_second_checkbox, 9);
        VIEW_IDS.put(R.id.agree_second_textview, 10);
        VIEW_IDS.put(R.id.agree_second_detail_btn, 11);
        VIEW_IDS.put(R.id.notice_first_row, 12);
        VIEW_IDS.put(R.id.bottom_buttons, 13);
        VIEW_IDS.put(R.id.cancel_button, 14);
        VIEW_IDS.put(R.id.ok_button, 15);
        VIEW_IDS.put(R.id.eula_ok_button, 16);
    }

    public EulaConsentNoTitleBinding(DataBindingComponent bindingComponent, View view) {
        // Seventeen slots: the root at 0 plus the sixteen mapped ids.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 17, null, VIEW_IDS));
    }

    // Binds the views found once by ViewDataBinding.mapBindings
    private EulaConsentNoTitleBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // rootParent is passed null, so that field is null for this class; cancel_button at slot
        // 14 goes to the parameter stored as bottomButtons.
        super(bindingComponent, view, null, (CheckBox) bindings[4], (ImageButton) bindings[6], (LinearLayout) bindings[3], (TextView) bindings[5], (LinearLayout) bindings[7], (CheckBox) bindings[9], (ImageButton) bindings[11], (LinearLayout) bindings[8], (TextView) bindings[10], (LinearLayout) bindings[14], (TextView) bindings[16], (TextView) bindings[12], (LinearLayout) bindings[15], (CheckBox) bindings[2], (LinearLayout) bindings[1]);
        // Type check of a view that is not kept in a field
        LinearLayout bottomButtonsLayout = (LinearLayout) bindings[13];
        ((RelativeLayout) bindings[0]).setTag(null);
        // Once the view is tagged, DataBindingUtil.getBinding(view) returns this binding for it.
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Starts dirty so hasPendingBindings() returns true until executeBindings() resets it
            // to 0.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // No view is written; clearing the flag is what makes hasPendingBindings() return
            // false.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        // Requests a rebind after marking dirty; until it runs, hasPendingBindings() returns true.
        requestRebind();
    }
}
