/*
 * Binds the landscape settings layout, using the same id-to-slot table and slot picks as
 * SettingsBinding2. mapBindings fills a 29-slot array from the inflated tree, and the private
 * constructor passes sixteen slots to SettingsBindingBase. mDirtyFlags uses only bit 0. It is set
 * on construction and by invalidateAll, each followed by a rebind request, and cleared by
 * executeBindings, which writes no view. Every read and write of the flags holds the instance
 * lock.
 */
package app.eula.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lge.photosync.R;

public final class SettingsLandscapeBinding extends SettingsBindingBase {
    /**
     * Keys are view ids and values are indexes into the array that mapBindings returns. Slot 0 is
     * left out of the table and is read by the constructor as the root ConstraintLayout.
     */
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    // View ids mapped to their slots in the bound views array
    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.description, 1);
        sViewsWithIds.put(R.id.guide_website_button, 2);
        sViewsWithIds.put(R.id.guide_website_title, 3);
        sViewsWithIds.put(R.id.connect_to_pc_button, 4);
        sViewsWithIds.put(R.id.connect_to_pc_title, 5);
        sViewsWithIds.put(R.id.mobile_name_row, 6);
        sViewsWithIds.put(R.id.mobile_name_title, 7);
        sViewsWithIds.put(R.id.mobile_name_value, 8);
        sViewsWithIds.put(R.id.name_edit_btn, 9);
        sViewsWithIds.put(R.id.setting_quabefen_row, 10);
        sViewsWithIds.put(R.id.setting_quabefen_menu, 11);
        sViewsWithIds.put(R.id.setting_quabefen_title, 12);
        sViewsWithIds.put(R.id.setting_quabefen_summary, 13);
        sViewsWithIds.put(R.id.setting_quabefen_switch, 14);
        sViewsWithIds.put(R.id.setting_send_original_row, 15);
        sViewsWithIds.put(R.id.setting_send_original_menu, 16);
        sViewsWithIds.put(R.id.setting_send_original_title, 17);
        sViewsWithIds.put(R.id.setting_send_original_summary, 18);
        sViewsWithIds.put(R.id.setting_send_original_switch, 19);
        sViewsWithIds.put(R.id.setting_hiddenmenu_row, 20);
        sViewsWithIds.put(R.id.setting_hiddenmenu_input_password_menu, 21);
        sViewsWithIds.put(R.id.setting_hiddenmenu_input_password_title, 22);
        sViewsWithIds.put(R.id.setting_hiddenmenu_send_menu, 23);
        sViewsWithIds.put(R.id.setting_hiddenmenu_send_title, 24);
        sViewsWithIds.put(R.id.setting_hiddenmenu_extract_menu, 25);
        sViewsWithIds.put(R.id.setting_hiddenmenu_extract_title, 26);
        sViewsWithIds.put(R.id.setting_hiddenmenu_close_menu, 27);
        sViewsWithIds.put(R.id.setting_hiddenmenu_close_title, 28);
    }

    /**
     * The size 29 covers slots 0 through 28. Adding a view to the table would need a larger size
     * here and a matching pick below.
     */
    public SettingsLandscapeBinding(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 29, null, sViewsWithIds));
    }

    private SettingsLandscapeBinding(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // Each argument is chosen by slot, for example slot 4 for connect_to_pc_button and slot 2
        // for guide_website_button. The cast for slot 22 requires an EditText, and the casts for
        // slots 14 and 19 require Switch views. A different view type in the landscape layout
        // fails here with ClassCastException.
        super(dataBindingComponent, view, (LinearLayout) objArr[4], (LinearLayout) objArr[2], (LinearLayout) objArr[6], (TextView) objArr[7], (TextView) objArr[8], (LinearLayout) objArr[9], (LinearLayout) objArr[11], (Switch) objArr[14], (LinearLayout) objArr[27], (LinearLayout) objArr[25], (LinearLayout) objArr[21], (EditText) objArr[22], (LinearLayout) objArr[20], (LinearLayout) objArr[23], (LinearLayout) objArr[16], (Switch) objArr[19]);
        // -1 sets all bits, then the locked store below leaves only bit 0 set before requestRebind.
        this.mDirtyFlags = -1L;
        ((ConstraintLayout) objArr[0]).setTag(null);
        // Tags the root view with this binding under the dataBinding id so the data binding
        // library can find the binding from the view.
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        // This requests a pass through executeBindings. That pass only zeroes the flags, so the
        // views keep what the layout gave them.
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // This reports a pending rebind until executeBindings has reset the flags to 0.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }
}
