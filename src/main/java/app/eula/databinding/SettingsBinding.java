/*
 * Binds a settings view tree whose root is a ConstraintLayout. mapBindings fills a 29-slot array,
 * with the root at slot 0 and the 28 ids of sViewsWithIds at slots 1–28. The constructor passes 16
 * of those views to SettingsBindingBase in that constructor's parameter order. Nothing is bound
 * from data, so the only state is mDirtyFlags, which is set to 1 on construction and by
 * invalidateAll() and cleared by executeBindings().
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

public final class SettingsBinding extends SettingsBindingBase {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags = -1;

    static {
        // These slot numbers are the indexes the constructor reads. For example,
        // setting_quabefen_switch at slot 14 is cast to Switch and ends up as quabefenSwitch, so
        // changing a slot means changing that cast too.
        sViewsWithIds.put(R.id.description, 1);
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

    public SettingsBinding(DataBindingComponent dataBindingComponent, View view) {
        // 29 is one more than the highest slot, 28; adding an id needs a larger count.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 29, null, sViewsWithIds));
    }

    private SettingsBinding(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // Slots 1, 3, 5, 10, 12, 13, 15, 17, 18, 24, 26 and 28 are mapped but not passed on. Slot
        // 22, setting_hiddenmenu_input_password_title, is cast to EditText and becomes the base's
        // password field. The layout must therefore declare that id on an EditText, or
        // construction throws ClassCastException.
        super(dataBindingComponent, view, (LinearLayout) objArr[4], (LinearLayout) objArr[2], (LinearLayout) objArr[6], (TextView) objArr[7], (TextView) objArr[8], (LinearLayout) objArr[9], (LinearLayout) objArr[11], (Switch) objArr[14], (LinearLayout) objArr[27], (LinearLayout) objArr[25], (LinearLayout) objArr[21], (EditText) objArr[22], (LinearLayout) objArr[20], (LinearLayout) objArr[23], (LinearLayout) objArr[16], (Switch) objArr[19]);
        ((ConstraintLayout) objArr[0]).setTag(null);
        // Stores this binding under R.id.dataBinding, so DataBindingUtil.bind() on the same view
        // returns it instead of creating another.
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // A non-zero value makes hasPendingBindings() report pending bindings until
            // executeBindings() clears it.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        // Nothing to bind; only the dirty flags are cleared.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until executeBindings() runs.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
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
