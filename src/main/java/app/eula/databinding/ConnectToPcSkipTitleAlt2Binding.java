/*
 * Binds a titled connect-to-PC or skip screen whose layout adds a title view ahead of the other
 * seven ids. mapBindings fills a nine-slot array from VIEW_IDS. The private constructor casts each
 * slot, passes the root and the two button layouts to RelativeBaseBinding, and stores itself on
 * the view. The only binding state is dirtyFlags: construction and invalidateAll() set it to 1,
 * executeBindings() clears it, and hasPendingBindings() reads it.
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

public final class ConnectToPcSkipTitleAlt2Binding extends RelativeBaseBinding {

    /**
     * The title takes slot 1, which shifts every other id one higher than in
     * ConnectToPcSkipBinding.
     */
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    /**
     * Starts nonzero. The constructor sets it to 1, so hasPendingBindings() returns true until
     * executeBindings() runs.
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

    public ConnectToPcSkipTitleAlt2Binding(DataBindingComponent bindingComponent, View view) {
        // Nine slots: the root at 0 and the eight ids at 1 to 8.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 9, null, VIEW_IDS));
    }

    // Binds the views found once by ViewDataBinding.mapBindings
    private ConnectToPcSkipTitleAlt2Binding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // bindings[3] is connect_to_pc_button and bindings[6] is skip_button, both expected as
        // LinearLayout.
        super(bindingComponent, view, (RelativeLayout) bindings[0], (LinearLayout) bindings[3], (LinearLayout) bindings[6]);
        // Type checks of the views that are not kept in fields
        TextView mainConnectToPcTitle = (TextView) bindings[4];
        TextView mainSummery = (TextView) bindings[2];
        TextView noticeNetwork = (TextView) bindings[8];
        TextView skipSummery = (TextView) bindings[5];
        TextView skipTitle = (TextView) bindings[7];
        LinearLayout title = (LinearLayout) bindings[1];
        this.topBar.setTag(null);
        // Stored under R.id.dataBinding so DataBindingUtil.getBinding(view) can return this
        // instance later.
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
        // Any nonzero value, including the initial -1, counts as pending. The lock matches
        // executeBindings().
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
