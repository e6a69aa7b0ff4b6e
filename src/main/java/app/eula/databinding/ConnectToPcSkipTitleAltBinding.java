/*
 * Binds another titled variant of the connect-to-PC or skip screen, with the same nine slots and
 * index layout as ConnectToPcSkipTitleBinding. Construction maps the views once, hands the root
 * and two button layouts to RelativeBaseBinding, tags the view and marks itself dirty. Later
 * passes only clear dirtyFlags, since executeBindings() writes nothing to the views.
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

public final class ConnectToPcSkipTitleAltBinding extends RelativeBaseBinding {

    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    /**
     * Nonzero means pending. The constructor leaves it at 1 and executeBindings() resets it to 0.
     */
    public long dirtyFlags = -1L;

    static {
        VIEW_IDS.put(R.id.title, 1);
        VIEW_IDS.put(R.id.main_summery, 2);
        VIEW_IDS.put(R.id.connect_to_pc_button, 3);
        VIEW_IDS.put(R.id.main_connect_to_pc_title, 4);
        VIEW_IDS.put(R.id.skip_summery, 5);
        VIEW_IDS.put(R.id.skip_button, 6);
        VIEW_IDS.put(R.id.skip_title, 7);
        VIEW_IDS.put(R.id.notice_network, 8);
    }

    public ConnectToPcSkipTitleAltBinding(DataBindingComponent bindingComponent, View view) {
        // Nine slots: index 0 for the root plus the eight VIEW_IDS entries; the count must grow
        // with VIEW_IDS.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 9, null, VIEW_IDS));
    }

    // Binds the views found once by ViewDataBinding.mapBindings
    private ConnectToPcSkipTitleAltBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slots 3 and 6 are the connect_to_pc_button and skip_button layouts from VIEW_IDS; a
        // mismatched view type throws ClassCastException here.
        super(bindingComponent, view, (RelativeLayout) bindings[0], (LinearLayout) bindings[3], (LinearLayout) bindings[6]);
        // Type checks of the views that are not kept in fields
        TextView mainConnectToPcTitle = (TextView) bindings[4];
        TextView mainSummery = (TextView) bindings[2];
        TextView noticeNetwork = (TextView) bindings[8];
        TextView skipSummery = (TextView) bindings[5];
        TextView skipTitle = (TextView) bindings[7];
        LinearLayout title = (LinearLayout) bindings[1];
        // Clears the inherited topBar's plain tag; the binding is kept under the separate
        // R.id.dataBinding key on the next line.
        this.topBar.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        // Schedules a rebind through ViewDataBinding; that pass reaches executeBindings(), which
        // drops dirtyFlags to 0.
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
        requestRebind();
    }
}
