/*
 * Maps the mirroring screen's inflated views into final fields once, at construction, and keeps
 * one dirty flag that tells the binding framework whether a rebind is pending. mapBindings finds
 * each view through the id-to-slot table built in the static block; as nothing is bound to
 * variables, executeBindings only clears the flag. inflate passes the work to DataBindingUtil,
 * which builds the binding through the app's mapper.
 */
package app.eula.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lge.photosync.R;

/**
 * Binding for fragment_mirroring: the warning panel with its accept and cancel buttons, the
 * reconnect panel and the notice line. Slot 0 is the root; sViewsWithIds fills slots 1 to 14.
 */
public class FragmentMirroringBinding extends ViewDataBinding {
    /**
     * The root is not in this table; mapBindings places it at slot 0 from its layout tag.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * The -1 lasts only until the constructor's invalidateAll sets 1, so a new binding reports
     * pending bindings until its first executeBindings.
     */
    public long mDirtyFlags = -1;
    public final LinearLayout fragmentMirroringWarningLayout;
    public final ImageView fragmentMirroringWarningIconIv;
    public final TextView fragmentMirroringWarningTextTv;
    public final LinearLayout fragmentMirroringWarningAcceptBtn;
    public final TextView fragmentMirroringWarningAcceptTv;
    public final TextView fragmentMirroringWarningRejectTv;
    public final LinearLayout fragmentMirroringWarningCancelBtn;
    public final TextView fragmentMirroringWarningCancelTv;
    public final TextView fragmentMirroringWarningCloseTv;
    public final LinearLayout fragmentMirroringReconnectLayout;
    public final LinearLayout fragmentMirroringReconnectBtn;
    public final TextView fragmentMirroringReconnectTv;
    public final TextView fragmentMirroringReconnectSubTv;
    public final TextView fragmentMirroringQrcodelayout;

    static {
        // Slot numbers must match the bindings[] indexes the constructor reads; these 14 plus the
        // root make the 15 passed to mapBindings.
        sViewsWithIds.put(R.id.fragment_mirroring_warning_layout, 1);
        sViewsWithIds.put(R.id.fragment_mirroring_warning_icon_iv, 2);
        sViewsWithIds.put(R.id.fragment_mirroring_warning_text_tv, 3);
        sViewsWithIds.put(R.id.fragment_mirroring_warning_accept_btn, 4);
        sViewsWithIds.put(R.id.fragment_mirroring_warning_accept_tv, 5);
        sViewsWithIds.put(R.id.fragment_mirroring_warning_reject_tv, 6);
        sViewsWithIds.put(R.id.fragment_mirroring_warning_cancel_btn, 7);
        sViewsWithIds.put(R.id.fragment_mirroring_warning_cancel_tv, 8);
        sViewsWithIds.put(R.id.fragment_mirroring_warning_close_tv, 9);
        sViewsWithIds.put(R.id.fragment_mirroring_reconnect_layout, 10);
        sViewsWithIds.put(R.id.fragment_mirroring_reconnect_btn, 11);
        sViewsWithIds.put(R.id.fragment_mirroring_reconnect_tv, 12);
        sViewsWithIds.put(R.id.fragment_mirroring_reconnect_sub_tv, 13);
        sViewsWithIds.put(R.id.fragment_mirroring_qrcodelayout, 14);
    }

    public static FragmentMirroringBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_mirroring, root, attachToRoot);
    }

    public FragmentMirroringBinding(DataBindingComponent bindingComponent, View view) {
        // null is passed for included layouts, because this layout maps none.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 15, null, sViewsWithIds));
    }

    private FragmentMirroringBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0);
        // A view absent from the layout leaves its slot, and so this field, null; a view of
        // another type throws ClassCastException.
        this.fragmentMirroringWarningLayout = (LinearLayout) bindings[1];
        this.fragmentMirroringWarningIconIv = (ImageView) bindings[2];
        this.fragmentMirroringWarningTextTv = (TextView) bindings[3];
        this.fragmentMirroringWarningAcceptBtn = (LinearLayout) bindings[4];
        this.fragmentMirroringWarningAcceptTv = (TextView) bindings[5];
        this.fragmentMirroringWarningRejectTv = (TextView) bindings[6];
        this.fragmentMirroringWarningCancelBtn = (LinearLayout) bindings[7];
        this.fragmentMirroringWarningCancelTv = (TextView) bindings[8];
        this.fragmentMirroringWarningCloseTv = (TextView) bindings[9];
        this.fragmentMirroringReconnectLayout = (LinearLayout) bindings[10];
        this.fragmentMirroringReconnectBtn = (LinearLayout) bindings[11];
        this.fragmentMirroringReconnectTv = (TextView) bindings[12];
        this.fragmentMirroringReconnectSubTv = (TextView) bindings[13];
        this.fragmentMirroringQrcodelayout = (TextView) bindings[14];
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Stores this binding on the root so it can later be fetched from the view.
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        // Uses the same lock as hasPendingBindings and invalidateAll, so a reader never sees
        // mDirtyFlags mid-update.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 1 is the only flag value this binding sets; any nonzero value counts as pending.
            this.mDirtyFlags = 1;
        }
        // Called after the lock is released, so scheduling the rebind does not happen under it.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is accepted and dropped: there is no field to store it in.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
