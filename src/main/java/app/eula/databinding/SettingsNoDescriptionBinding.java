/*
 * Binds the settings layout variant that has no description view, so every slot sits one lower
 * than in SettingsBinding2. mapBindings fills a 28-slot array from the inflated tree, and the
 * private constructor passes sixteen slots to SettingsBindingBase. Bit 0 of mDirtyFlags marks a
 * pending rebind. The constructor and invalidateAll set it and request a rebind, and
 * executeBindings clears it without writing any view. All flag access is synchronized on the
 * instance.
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

public final class SettingsNoDescriptionBinding extends SettingsBindingBase {
    /**
     * Slots start at 1 with guide_website_button because this layout has no description entry.
     * Slot 0 stays out of the table and is read as the root ConstraintLayout.
     */
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    // View ids mapped to their slots in the bound views array
    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.guide_website_button, 1);
        sViewsWithIds.put(R.id.guide_website_title, 2);
        sViewsWithIds.put(R.id.connect_to_pc_button, 3);
        sViewsWithIds.put(R.id.connect_to_pc_title, 4);
        sViewsWithIds.put(R.id.mobile_name_row, 5);
        sViewsWithIds.put(R.id.mobile_name_title, 6);
        sViewsWithIds.put(R.id.mobile_name_value, 7);
        sViewsWithIds.put(R.id.name_edit_btn, 8);
        sViewsWithIds.put(R.id.setting_quabefen_row, 9);
        sViewsWithIds.put(R.id.setting_quabefen_menu, 10);
        sViewsWithIds.put(R.id.setting_quabefen_title, 11);
        sViewsWithIds.put(R.id.setting_quabefen_summary, 12);
        sViewsWithIds.put(R.id.setting_quabefen_switch, 13);
        sViewsWithIds.put(R.id.setting_send_original_row, 14);
        sViewsWithIds.put(R.id.setting_send_original_menu, 15);
        sViewsWithIds.put(R.id.setting_send_original_title, 16);
        sViewsWithIds.put(R.id.setting_send_original_summary, 17);
        sViewsWithIds.put(R.id.setting_send_original_switch, 18);
        sViewsWithIds.put(R.id.setting_hiddenmenu_row, 19);
        sViewsWithIds.put(R.id.setting_hiddenmenu_input_password_menu, 20);
        sViewsWithIds.put(R.id.setting_hiddenmenu_input_password_title, 21);
        sViewsWithIds.put(R.id.setting_hiddenmenu_send_menu, 22);
        sViewsWithIds.put(R.id.setting_hiddenmenu_send_title, 23);
        sViewsWithIds.put(R.id.setting_hiddenmenu_extract_menu, 24);
        sViewsWithIds.put(R.id.setting_hiddenmenu_extract_title, 25);
        sViewsWithIds.put(R.id.setting_hiddenmenu_close_menu, 26);
        sViewsWithIds.put(R.id.setting_hiddenmenu_close_title, 27);
    }

    public SettingsNoDescriptionBinding(DataBindingComponent dataBindingComponent, View view) {
        // 28 slots, 0 through 27: one fewer than the settings variants that map description.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 28, null, sViewsWithIds));
    }

    private SettingsNoDescriptionBinding(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // Every pick is shifted down by one from SettingsBinding2. For example,
        // connect_to_pc_button is slot 3 here against slot 4 there, and
        // setting_hiddenmenu_input_password_title is slot 21, which must be an EditText. Copying
        // the other variant's indexes would hand each field its neighbour's view or fail a cast.
        super(dataBindingComponent, view, (LinearLayout) objArr[3], (LinearLayout) objArr[1], (LinearLayout) objArr[5], (TextView) objArr[6], (TextView) objArr[7], (LinearLayout) objArr[8], (LinearLayout) objArr[10], (Switch) objArr[13], (LinearLayout) objArr[26], (LinearLayout) objArr[24], (LinearLayout) objArr[20], (EditText) objArr[21], (LinearLayout) objArr[19], (LinearLayout) objArr[22], (LinearLayout) objArr[15], (Switch) objArr[18]);
        // -1 sets every bit. The locked store below narrows it to bit 0 before requestRebind.
        this.mDirtyFlags = -1L;
        ((ConstraintLayout) objArr[0]).setTag(null);
        // Records this binding on the root view under the dataBinding id, so the data binding
        // library can later find it from the view.
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        // This schedules executeBindings, which only zeroes the flags. The first pass therefore
        // changes no view and ends the pending state.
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
            // This is true after construction or invalidateAll and false once executeBindings has
            // run.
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
