/*
 * Binds one search screen layout to typed view fields; it has no data variables. The static table
 * gives each view id a slot number. The public constructor has ViewDataBinding.mapBindings walk
 * the inflated tree into a 29-slot array. The private constructor casts chosen slots into the
 * SearchBindingBase constructor, tags the root with this binding and sets the dirty flag.
 * executeBindings, hasPendingBindings and invalidateAll then share that flag under the instance
 * lock.
 */
package app.eula.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public final class SearchAltBindingImpl extends SearchBindingBase  {

    /**
     * Slot 0 is reserved for the root, so ids start at 1. The constructor depends on these
     * numbers: keyword_edittext maps to 4, so bindings[4] becomes the EditText. Slots 14 and 19
     * are filled but not passed on, because the base class finds those two views by id.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.lge.photosync.R.id.keyword_row, 1);
        sViewsWithIds.put(com.lge.photosync.R.id.back_btn, 2);
        sViewsWithIds.put(com.lge.photosync.R.id.keyword_textview, 3);
        sViewsWithIds.put(com.lge.photosync.R.id.keyword_edittext, 4);
        sViewsWithIds.put(com.lge.photosync.R.id.keyword_clear_btn, 5);
        sViewsWithIds.put(com.lge.photosync.R.id.cancel_btn, 6);
        sViewsWithIds.put(com.lge.photosync.R.id.help_layout, 7);
        sViewsWithIds.put(com.lge.photosync.R.id.help_image_layout, 8);
        sViewsWithIds.put(com.lge.photosync.R.id.help_image, 9);
        sViewsWithIds.put(com.lge.photosync.R.id.help_text, 10);
        sViewsWithIds.put(com.lge.photosync.R.id.retry_btn, 11);
        sViewsWithIds.put(com.lge.photosync.R.id.recent_keyword_layout, 12);
        sViewsWithIds.put(com.lge.photosync.R.id.recent_keyword_list_layout, 13);
        sViewsWithIds.put(com.lge.photosync.R.id.recent_keyword_title, 14);
        sViewsWithIds.put(com.lge.photosync.R.id.recent_keyword_listview, 15);
        sViewsWithIds.put(com.lge.photosync.R.id.no_recent_keyword_textview, 16);
        sViewsWithIds.put(com.lge.photosync.R.id.result_layout, 17);
        sViewsWithIds.put(com.lge.photosync.R.id.result_tab_layout, 18);
        sViewsWithIds.put(com.lge.photosync.R.id.tab_layout_container, 19);
        sViewsWithIds.put(com.lge.photosync.R.id.btn_set_in_tab, 20);
        sViewsWithIds.put(com.lge.photosync.R.id.selected_file_textview, 21);
        sViewsWithIds.put(com.lge.photosync.R.id.select_all_btn, 22);
        sViewsWithIds.put(com.lge.photosync.R.id.selected_btn_set, 23);
        sViewsWithIds.put(com.lge.photosync.R.id.cancel_btn_in_result, 24);
        sViewsWithIds.put(com.lge.photosync.R.id.get_files_btn, 25);
        sViewsWithIds.put(com.lge.photosync.R.id.result_files_view, 26);
        sViewsWithIds.put(com.lge.photosync.R.id.no_search_result_in_tab, 27);
        sViewsWithIds.put(com.lge.photosync.R.id.fab_go_to_top, 28);
    }

    /**
     * Any nonzero value means bindings are pending. The starting value of -1 has every bit set,
     * and the constructor replaces it with 1.
     */
    public long mDirtyFlags = -1L;

    public SearchAltBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 29 slots covers the root in slot 0 plus the 28 mapped ids. The null argument describes
        // no included layouts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 29, null, sViewsWithIds));
    }

    private SearchAltBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order. Each cast must
        // match the real view at that slot, or inflation fails with a ClassCastException.
        super(bindingComponent, root, (androidx.constraintlayout.widget.ConstraintLayout) bindings[0],
                (android.widget.ImageView) bindings[2], (androidx.constraintlayout.widget.ConstraintLayout) bindings[20],
                (android.widget.TextView) bindings[6], (android.widget.TextView) bindings[24],
                (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[28],
                (android.widget.TextView) bindings[25], (android.widget.ImageView) bindings[9],
                (android.widget.LinearLayout) bindings[8], (android.view.View) bindings[7],
                (android.widget.TextView) bindings[10], (android.widget.ImageButton) bindings[5],
                (android.widget.EditText) bindings[4], (androidx.constraintlayout.widget.ConstraintLayout) bindings[1],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[3], (android.widget.TextView) bindings[16],
                (android.widget.TextView) bindings[27], (androidx.constraintlayout.widget.ConstraintLayout) bindings[12],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[13], (androidx.recyclerview.widget.RecyclerView) bindings[15],
                (androidx.recyclerview.widget.RecyclerView) bindings[26], (androidx.constraintlayout.widget.ConstraintLayout) bindings[17],
                (com.google.android.material.tabs.TabLayout) bindings[18], (android.widget.TextView) bindings[11],
                (android.widget.TextView) bindings[22], (android.widget.LinearLayout) bindings[23],
                (android.widget.TextView) bindings[21]);
        this.rootLayout.setTag(null);
        // Storing the binding under the dataBinding key lets the library return this binding when
        // asked for the root view's binding.
        root.setTag(com.lge.photosync.R.id.dataBinding, this);
        // Mark the binding dirty and schedule a rebind.
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * Nothing is bound, so running the bindings only zeroes the flag, and hasPendingBindings then
     * reports false.
     */
    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0x0L;
        }
    }

    /**
     * Reports true from construction or invalidateAll until the next executeBindings. It takes the
     * same lock as the writers of the flag.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }
}
