/*
 * Holds the views of one agreement row, a root ConstraintLayout with a check box, a text view and
 * an image view, as public final fields set once by the constructor.
 */
package app.eula.databinding;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class AgreeItemBinding {

    public final CheckBox checkBox;
    public final ImageView imageView;
    public final ConstraintLayout rootLayout;
    public final TextView textView;

    public AgreeItemBinding(ConstraintLayout rootLayout, CheckBox checkBox, TextView textView, ImageView imageView) {
        this.rootLayout = rootLayout;
        this.checkBox = checkBox;
        this.textView = textView;
        this.imageView = imageView;
    }
}
