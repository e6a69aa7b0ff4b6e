/*
 * Binds a connect-to-PC or skip screen to its inflated view tree. The public constructor has
 * ViewDataBinding.mapBindings fill an eight-slot array using VIEW_IDS. The private constructor
 * casts the slots, gives the root and both button layouts to RelativeBaseBinding, and tags the
 * view with this binding. executeBindings() updates no views, so dirtyFlags, invalidateAll() and
 * requestRebind() only track whether a rebind is pending.
 */
package app.eula.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lge.photosync.R;

public final class ConnectToPcSkipBinding extends RelativeBaseBinding {

    /**
     * Maps each layout id to its slot index; slot 0 is kept for the root, so the seven ids take 1
     * to 7.
     */
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    public long dirtyFlags = -1L;

    static {
        VIEW_IDS.put(R.id.main_summery, 1);
        VIEW_IDS.put(R.id.connect_to_pc_button, 2);
        VIEW_IDS.put(R.id.main_connect_to_pc_title, 3);
        VIEW_IDS.put(R.id.skip_summery, 4);
        VIEW_IDS.put(R.id.skip_button, 5);
        VIEW_IDS.put(R.id.skip_title, 6);
        VIEW_IDS.put(R.id.notice_network, 7);
    }

    public ConnectToPcSkipBinding(DataBindingComponent bindingComponent, View view) {
        // Length 8 is one root slot plus the seven VIEW_IDS entries, so adding an id means raising
        // this count.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, null, VIEW_IDS));
    }

    // Binds the views found once by ViewDataBinding.mapBindings
    private ConnectToPcSkipBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Per VIEW_IDS, bindings[2] is connect_to_pc_button and bindings[5] is skip_button; a view
        // of another type in any cast slot throws ClassCastException during construction.
        super(bindingComponent, view, (RelativeLayout) bindings[0], (LinearLayout) bindings[2], (LinearLayout) bindings[5]);
        // Type checks of the views that are not kept in fields
        TextView mainConnectToPcTitle = (TextView) bindings[3];
        TextView mainSummery = (TextView) bindings[1];
        TextView noticeNetwork = (TextView) bindings[7];
        TextView skipSummery = (TextView) bindings[4];
        TextView skipTitle = (TextView) bindings[6];
        this.topBar.setTag(null);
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
        // Taken under the same lock as executeBindings(), so a clear made on another thread is seen
        // here.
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
        requestRebind();
    }
}
