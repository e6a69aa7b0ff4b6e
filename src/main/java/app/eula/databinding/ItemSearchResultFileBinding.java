/*
 * Finds the five views of a search-result file row under its ConstraintLayout root and keeps them,
 * so a row can be filled and checked through one object.
 */
package app.eula.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.lge.photosync.R;

/**
 * Holds the views of one item_search_result_file row.
 */
public final class ItemSearchResultFileBinding {
    public final CheckBox checkbox;
    public final ImageView icon;
    /**
     * layout and root are both ConstraintLayouts: root is the row view given to bind, while layout
     * is a child found by R.id.layout.
     */
    public final ConstraintLayout layout;
    public final ConstraintLayout root;
    public final TextView searchResultFilenameTextview;
    public final TextView searchResultPathTextview;

    /**
     * Assigns only; bind is the path that checks that each view exists.
     */
    public ItemSearchResultFileBinding(ConstraintLayout root, CheckBox checkbox, ImageView icon, ConstraintLayout layout, TextView searchResultFilenameTextview, TextView searchResultPathTextview) {
        this.root = root;
        this.checkbox = checkbox;
        this.icon = icon;
        this.layout = layout;
        this.searchResultFilenameTextview = searchResultFilenameTextview;
        this.searchResultPathTextview = searchResultPathTextview;
    }

    /**
     * Looks up the row's views under view; the first one missing is named in the exception.
     */
    public static ItemSearchResultFileBinding bind(View view) {
        // Each lookup runs only after the previous one succeeded. For example, with checkbox and
        // icon present but layout missing, id was last set to R.id.layout, so the message names
        // layout and neither TextView is searched.
        int id = R.id.checkbox;
        CheckBox checkbox = ViewBindings.findChildViewById(view, id);
        if (checkbox != null) {
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(view, id);
            if (icon != null) {
                id = R.id.layout;
                ConstraintLayout layout = ViewBindings.findChildViewById(view, id);
                if (layout != null) {
                    id = R.id.search_result_filename_textview;
                    TextView fileName = ViewBindings.findChildViewById(view, id);
                    if (fileName != null) {
                        id = R.id.search_result_path_textview;
                        TextView path = ViewBindings.findChildViewById(view, id);
                        if (path != null) {
                            // view itself must be a ConstraintLayout, or this cast throws.
                            return new ItemSearchResultFileBinding((ConstraintLayout) view, checkbox, icon, layout, fileName, path);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
