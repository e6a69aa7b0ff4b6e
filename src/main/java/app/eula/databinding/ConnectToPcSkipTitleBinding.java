/*
 * Binds the titled connect-to-PC or skip screen. ViewDataBinding.mapBindings walks the inflated
 * tree once and fills a nine-slot array from VIEW_IDS. The private constructor casts the slots,
 * forwards the root and both button layouts to RelativeBaseBinding, and registers itself on the
 * view. Each rebind pass only resets dirtyFlags, so hasPendingBindings() turns false after the
 * first pass.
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

public final class ConnectToPcSkipTitleBinding extends RelativeBaseBinding {

    /**
     * Filled once in the static block and shared by all instances; each id's value is its index
     * into the bindings array.
     */
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    /**
     * Any nonzero value, including this initial -1, makes hasPendingBindings() report pending work.
     * The constructor sets it to 1 and only executeBindings() clears it.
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

    public ConnectToPcSkipTitleBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 9, null, VIEW_IDS));
    }

    // Binds the views found once by ViewDataBinding.mapBindings
    private ConnectToPcSkipTitleBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The root is bindings[0]; connect_to_pc_button (slot 3) and skip_button (slot 6) become
        // the two LinearLayout arguments.
        super(bindingComponent, view, (RelativeLayout) bindings[0], (LinearLayout) bindings[3], (LinearLayout) bindings[6]);
        // Type checks of the views that are not kept in fields
        TextView mainConnectToPcTitle = (TextView) bindings[4];
        TextView mainSummery = (TextView) bindings[2];
        TextView noticeNetwork = (TextView) bindings[8];
        TextView skipSummery = (TextView) bindings[5];
        TextView skipTitle = (TextView) bindings[7];
        LinearLayout title = (LinearLayout) bindings[1];
        this.topBar.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Set after the view is tagged, then requestRebind() schedules the pass that clears
            // it.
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
        // Schedules the pass that calls executeBindings(), so hasPendingBindings() stays true only
        // until that pass runs.
        requestRebind();
    }
}
