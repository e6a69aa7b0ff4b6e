/*
 * Binds a titled consent layout; the title at slot 1 pushes the other ids up by one compared with
 * the no-title variant. The public constructor has mapBindings fill eighteen slots. The private
 * one casts them, hands the root and fifteen views to EulaConsentBaseBinding, tags the view and
 * marks itself dirty. executeBindings() writes no view, so dirtyFlags is the only state, shared
 * under a lock on this instance by executeBindings(), hasPendingBindings() and invalidateAll().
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

public final class EulaConsentTitleAlt2Binding extends EulaConsentBaseBinding {

    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    /**
     * Field initializers run after super() returns, so -1 holds only until the constructor body
     * sets 1.
     */
    public long dirtyFlags = -1L;

    static {
        VIEW_IDS.put(R.id.title, 1);
        VIEW_IDS.put(R.id.select_all_checkbox_row, 2);
        VIEW_IDS.put(R.id.select_all_checkbox, 3);
        VIEW_IDS.put(R.id.agree_first_row, 4);
        VIEW_IDS.put(R.id.agree_first_checkbox, 5);
        VIEW_IDS.put(R.id.agree_first_textview, 6);
        VIEW_IDS.put(R.id.agree_first_detail_btn, 7);
        VIEW_IDS.put(R.id.agree_second, 8);
        VIEW_IDS.put(R.id.agree_second_row, 9);
        VIEW_IDS.put(R.id.agree_second_checkbox, 10);
        VIEW_IDS.put(R.id.agree_second_textview, 11);
        VIEW_IDS.put(R.id.agree_second_detail_btn, 12);
        VIEW_IDS.put(R.id.notice_first_row, 13);
        VIEW_IDS.put(R.id.bottom_buttons, 14);
        VIEW_IDS.put(R.id.cancel_button, 15);
        VIEW_IDS.put(R.id.ok_button, 16);
        VIEW_IDS.put(R.id.eula_ok_button, 17);
    }

    public EulaConsentTitleAlt2Binding(DataBindingComponent bindingComponent, View view) {
        // Eighteen slots: root at 0, title at 1, and the sixteen other ids at 2 to 17.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 18, null, VIEW_IDS));
    }

    // Binds the views found once by ViewDataBinding.mapBindings
    private EulaConsentTitleAlt2Binding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Unlike the no-title variant, the root is passed as rootParent; for example,
        // eula_ok_button moves from slot 16 there to slot 17 here.
        super(bindingComponent, view, (RelativeLayout) bindings[0], (CheckBox) bindings[5], (ImageButton) bindings[7], (LinearLayout) bindings[4], (TextView) bindings[6], (LinearLayout) bindings[8], (CheckBox) bindings[10], (ImageButton) bindings[12], (LinearLayout) bindings[9], (TextView) bindings[11], (LinearLayout) bindings[15], (TextView) bindings[17], (TextView) bindings[13], (LinearLayout) bindings[16], (CheckBox) bindings[3], (LinearLayout) bindings[2]);
        // Type checks of the views that are not kept in fields
        LinearLayout bottomButtonsLayout = (LinearLayout) bindings[14];
        LinearLayout titleLayout = (LinearLayout) bindings[1];
        // rootParent is the root view here, so this clears the root's plain tag.
        this.rootParent.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        // Read under the same lock executeBindings() writes under. Any nonzero value, including the
        // initial -1, counts as pending.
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
        // Marks dirty before scheduling, so the scheduled pass sees pending work.
        requestRebind();
    }
}
