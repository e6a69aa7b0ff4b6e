/*
 * Builds a MainBinding from an already inflated view. mapBindings fills a 4-slot array with the
 * root at slot 0 and the actionbar, nav host and nav view at slots 1–3. Slot 1 is wrapped in a
 * ToolbarBinding, and slots 0 and 3 go straight to MainBinding. Slot 2 is looked up but not passed
 * on. mDirtyFlags is set to 1 at construction and by invalidateAll(), and executeBindings() clears
 * it.
 */
package app.eula.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lge.photosync.R;

public final class MainBindingAltImpl extends MainBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.actionbar, 1);
        sViewsWithIds.put(R.id.nav_host_fragment_activity_main, 2);
        sViewsWithIds.put(R.id.nav_view, 3);
    }

    public MainBindingAltImpl(DataBindingComponent dataBindingComponent, View view) {
        // The slot count 4 must stay one more than the highest slot in sViewsWithIds.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 4, null, sViewsWithIds));
    }

    private MainBindingAltImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        super(dataBindingComponent, view, createToolbarBinding(objArr[1]), (ConstraintLayout) objArr[0], (BottomNavigationView) objArr[3]);
        this.root.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    private static ToolbarBinding createToolbarBinding(Object obj) {
        // Returns null when slot 1 is empty, which leaves toolbarBinding null. Otherwise the same
        // Toolbar is passed as both ToolbarBinding arguments.
        ToolbarBinding toolbarBinding = null;
        if (obj != null) {
            Toolbar toolbar = (Toolbar) obj;
            toolbarBinding = new ToolbarBinding(toolbar, toolbar);
        }
        return toolbarBinding;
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
            // True from construction until executeBindings() clears the flags.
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
