/*
 * Binds the settings layout that includes a description view. ViewDataBinding.mapBindings walks
 * the inflated tree and fills a 29-slot array using the id-to-slot table. The private constructor
 * then passes sixteen of those slots to SettingsBindingBase. Only bit 0 of mDirtyFlags is used:
 * the constructor and invalidateAll set it and request a rebind, and executeBindings clears it
 * without writing any view. Every access to the flags is synchronized on the instance.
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

public final class SettingsBinding2 extends SettingsBindingBase {
    /**
     * The slot numbers are the indexes the private constructor reads from objArr. Slot 0 is not in
     * the table; the constructor reads it as the root ConstraintLayout.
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

    public SettingsBinding2(DataBindingComponent dataBindingComponent, View view) {
        // 29 is the array size, one more than the highest slot (28) in sViewsWithIds.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 29, null, sViewsWithIds));
    }

    private SettingsBinding2(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // Arguments are picked by slot, not by position: slot 4 (connect_to_pc_button) goes first
        // and slot 2 (guide_website_button) second. Each cast must match the layout, so slot 22
        // must be an EditText and slots 14 and 19 Switch views; any mismatch throws
        // ClassCastException here.
        super(dataBindingComponent, view, (LinearLayout) objArr[4], (LinearLayout) objArr[2], (LinearLayout) objArr[6], (TextView) objArr[7], (TextView) objArr[8], (LinearLayout) objArr[9], (LinearLayout) objArr[11], (Switch) objArr[14], (LinearLayout) objArr[27], (LinearLayout) objArr[25], (LinearLayout) objArr[21], (EditText) objArr[22], (LinearLayout) objArr[20], (LinearLayout) objArr[23], (LinearLayout) objArr[16], (Switch) objArr[19]);
        // -1 sets every bit, and the locked store below narrows it to bit 0 before requestRebind.
        this.mDirtyFlags = -1L;
        ((ConstraintLayout) objArr[0]).setTag(null);
        // Stores this binding on the root view under the dataBinding id, where the data binding
        // library looks for an existing binding for a view.
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        // This schedules executeBindings. That method only clears the flags, so the first pass
        // leaves the inflated views as they are and afterwards hasPendingBindings returns false.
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
            // This is true from construction or invalidateAll until the next executeBindings.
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
