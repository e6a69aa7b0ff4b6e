/*
 * Binds the search screen variant that carries an extra result_button_sets view to
 * SearchBindingBase, with no data variables. Its table has one more id than the other variants, so
 * mapBindings fills 30 slots. Every id after select_all's neighbour shifts up by one. The private
 * constructor passes the base the same views as the other variants, just from these shifted slots,
 * then tags the root and flags a pending rebind. A single dirty flag under the instance lock
 * drives executeBindings, hasPendingBindings and invalidateAll.
 */
package app.eula.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public final class SearchWithButtonSetsBindingImpl extends SearchBindingBase  {

    /**
     * result_button_sets takes slot 22, pushing select_all_btn to 23 and fab_go_to_top to 29. The
     * constructor therefore reads bindings[23] for selectAllButton and bindings[29] for the
     * floating button. Slots 14, 19 and 22 are mapped but not handed to the base class. The base
     * class finds the views at 14 and 19 by id.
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
        sViewsWithIds.put(com.lge.photosync.R.id.result_button_sets, 22);
        sViewsWithIds.put(com.lge.photosync.R.id.select_all_btn, 23);
        sViewsWithIds.put(com.lge.photosync.R.id.selected_btn_set, 24);
        sViewsWithIds.put(com.lge.photosync.R.id.cancel_btn_in_result, 25);
        sViewsWithIds.put(com.lge.photosync.R.id.get_files_btn, 26);
        sViewsWithIds.put(com.lge.photosync.R.id.result_files_view, 27);
        sViewsWithIds.put(com.lge.photosync.R.id.no_search_result_in_tab, 28);
        sViewsWithIds.put(com.lge.photosync.R.id.fab_go_to_top, 29);
    }

    /**
     * Nonzero means pending; the -1 start value is overwritten with 1 in the constructor.
     */
    public long mDirtyFlags = -1L;

    public SearchWithButtonSetsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 30 slots: the root plus 29 mapped ids. Null means no included layouts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 30, null, sViewsWithIds));
    }

    private SearchWithButtonSetsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indices here differ from the other variants from 22 on. Copying a constructor from
        // another variant would pass the wrong views or fail a cast with ClassCastException.
        super(bindingComponent, root, (androidx.constraintlayout.widget.ConstraintLayout) bindings[0],
                (android.widget.ImageView) bindings[2], (androidx.constraintlayout.widget.ConstraintLayout) bindings[20],
                (android.widget.TextView) bindings[6], (android.widget.TextView) bindings[25],
                (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[29],
                (android.widget.TextView) bindings[26], (android.widget.ImageView) bindings[9],
                (android.widget.LinearLayout) bindings[8], (android.view.View) bindings[7],
                (android.widget.TextView) bindings[10], (android.widget.ImageButton) bindings[5],
                (android.widget.EditText) bindings[4], (androidx.constraintlayout.widget.ConstraintLayout) bindings[1],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[3], (android.widget.TextView) bindings[16],
                (android.widget.TextView) bindings[28], (androidx.constraintlayout.widget.ConstraintLayout) bindings[12],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[13], (androidx.recyclerview.widget.RecyclerView) bindings[15],
                (androidx.recyclerview.widget.RecyclerView) bindings[27],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[17],
                (com.google.android.material.tabs.TabLayout) bindings[18], (android.widget.TextView) bindings[11],
                (android.widget.TextView) bindings[23], (android.widget.LinearLayout) bindings[24],
                (android.widget.TextView) bindings[21]);
        this.rootLayout.setTag(null);

        // Keyed on dataBinding so the library can return this binding for the root view.
        root.setTag(com.lge.photosync.R.id.dataBinding, this);
        // Mark the binding dirty and schedule a rebind.
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * Without variables there is nothing to evaluate, so only the flag is reset to zero.
     */
    @Override
    public final void executeBindings() {
        synchronized(this) {
        mDirtyFlags = 0x0L;
        }
    }

    /**
     * True between construction or invalidateAll and the next executeBindings, read under the
     * writers' lock.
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
