/*
 * Keeps one file cell's views as final fields, so code filling a cell can set its name, image,
 * icon and overflow text without id lookups.
 */
package app.eula.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds the views of one item_select_file cell. The root also serves as the item layout.
 */
public final class SelectItemBinding {
    public final View blankLayout;
    public final TextView exceedPreviewText;
    public final ConstraintLayout itemLayout;
    public final ConstraintLayout rootLayout;
    public final ImageView selectedIcon;
    public final ImageView selectedImage;
    public final ConstraintLayout selectedLayout;
    public final TextView selectedName;

    /**
     * itemLayout is its own parameter, so it names the same view as rootLayout only when the
     * caller passes that view twice. The three ConstraintLayout and two ImageView parameters share
     * types, so their argument order must match.
     */
    public SelectItemBinding(ConstraintLayout rootLayout, View blankLayout, TextView exceedPreviewText, ImageView selectedIcon, ImageView selectedImage, ConstraintLayout itemLayout, ConstraintLayout selectedLayout, TextView selectedName) {
        this.rootLayout = rootLayout;
        this.blankLayout = blankLayout;
        this.exceedPreviewText = exceedPreviewText;
        this.selectedIcon = selectedIcon;
        this.selectedImage = selectedImage;
        this.itemLayout = itemLayout;
        this.selectedLayout = selectedLayout;
        this.selectedName = selectedName;
    }
}
