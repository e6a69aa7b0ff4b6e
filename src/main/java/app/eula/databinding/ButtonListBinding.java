/*
 * Binds a view tree whose root is a ConstraintLayout: mapBindings fills a 15-slot array, with the
 * root at slot 0 and the views listed in sViewsWithIds at slots 1–14, and the constructor hands
 * those views to ButtonListBindingBase. No values are bound from data, so the only state is
 * mDirtyFlags. The constructor and invalidateAll() set it to 1, and executeBindings() clears it to
 * 0.
 */
package app.eula.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lge.photosync.R;

public final class ButtonListBinding extends ButtonListBindingBase {
    /**
     * Maps each view id to its slot in the array that mapBindings returns. The count 15 passed at
     * construction must stay one more than the largest slot, 14.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts at -1 and is reset to 1 by the constructor body; every read and write holds this
     * object's lock.
     */
    public long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.info_layout, 1);
        sViewsWithIds.put(R.id.main_image, 2);
        sViewsWithIds.put(R.id.main_summery, 3);
        sViewsWithIds.put(R.id.button_list, 4);
        sViewsWithIds.put(R.id.notify_update_text, 5);
        sViewsWithIds.put(R.id.mirroring_button, 6);
        sViewsWithIds.put(R.id.mirroring_button_title, 7);
        sViewsWithIds.put(R.id.mirroring_button_summary, 8);
        sViewsWithIds.put(R.id.audio_button, 9);
        sViewsWithIds.put(R.id.audio_button_title, 10);
        sViewsWithIds.put(R.id.audio_button_summary, 11);
        sViewsWithIds.put(R.id.camera_button, 12);
        sViewsWithIds.put(R.id.camera_button_title, 13);
        sViewsWithIds.put(R.id.camera_button_summary, 14);
    }

    public ButtonListBinding(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 15, null, sViewsWithIds));
    }

    private ButtonListBinding(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // The base receives views out of slot order, starting with slot 9 (audio_button) and slot
        // 11 (audio_button_summary). Each cast throws ClassCastException if the layout declares
        // that id on another view type.
        super(dataBindingComponent, view, (LinearLayout) objArr[9], (TextView) objArr[11], (TextView) objArr[10], (ConstraintLayout) objArr[0], (View) objArr[4], (LinearLayout) objArr[12], (TextView) objArr[14], (TextView) objArr[13], (View) objArr[1], (ImageView) objArr[2], (TextView) objArr[3], (LinearLayout) objArr[6], (TextView) objArr[8], (TextView) objArr[7], (TextView) objArr[5]);
        this.root.setTag(null);
        // Stores this binding on the view under R.id.dataBinding, where DataBindingUtil looks it
        // up later.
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
