/*
 * Holds the views of one notice row: a root and an inner ConstraintLayout, an icon ImageView and a
 * title TextView, all public final and set once by the constructor.
 */
package app.eula.databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class NoticeItemBinding {

    public final ConstraintLayout contentLayout;
    public final ImageView iconView;
    public final ConstraintLayout rootLayout;
    public final TextView titleText;

    public NoticeItemBinding(ConstraintLayout rootLayout, ImageView iconView, ConstraintLayout contentLayout, TextView titleText) {
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
    }
}
