/*
 * Binds the titled consent layout to its inflated view tree. ViewDataBinding.mapBindings walks the
 * tree once and fills eighteen slots from VIEW_IDS. The private constructor casts them, forwards
 * the root and fifteen views to EulaConsentBaseBinding, and registers itself on the view. A lock
 * on this instance guards dirtyFlags, the only state the class keeps, across construction,
 * executeBindings(), hasPendingBindings() and invalidateAll().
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

public final class EulaConsentTitleBinding extends EulaConsentBaseBinding {

    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    /**
     * In this class it is read and written only under synchronized (this); the initial -1 is
     * replaced by 1 in the constructor.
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

    public EulaConsentTitleBinding(DataBindingComponent bindingComponent, View view) {
        // Slot count 18 covers the root at 0 and the ids from title through eula_ok_button at 1 to
        // 17.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 18, null, VIEW_IDS));
    }

    // Binds the views found once by ViewDataBinding.mapBindings
    private EulaConsentTitleBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // notice_first_row at slot 13 becomes noticeFirstText, so that id must be a TextView in
        // this layout.
        super(bindingComponent, view, (RelativeLayout) bindings[0], (CheckBox) bindings[5], (ImageButton) bindings[7], (LinearLayout) bindings[4], (TextView) bindings[6], (LinearLayout) bindings[8], (CheckBox) bindings[10], (ImageButton) bindings[12], (LinearLayout) bindings[9], (TextView) bindings[11], (LinearLayout) bindings[15], (TextView) bindings[17], (TextView) bindings[13], (LinearLayout) bindings[16], (CheckBox) bindings[3], (LinearLayout) bindings[2]);
        // Type checks of the views that are not kept in fields
        LinearLayout bottomButtonsLayout = (LinearLayout) bindings[14];
        LinearLayout titleLayout = (LinearLayout) bindings[1];
        // Clears the root's plain tag; the binding itself is stored under R.id.dataBinding on the
        // next line.
        this.rootParent.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Starts dirty so hasPendingBindings() reports pending work until executeBindings()
            // clears it.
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
        // Same step as in the constructor: the flag is already 1 when the scheduled pass runs.
        requestRebind();
    }
}
