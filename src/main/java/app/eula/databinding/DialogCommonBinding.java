/*
 * Holds typed references to the views of the dialog_common layout, so dialog code can reach them
 * without doing its own lookups. inflate creates the layout, finds each required child by id in a
 * fixed order, and hands them all to the constructor together with the inflated root. The first
 * child it cannot find stops the process with a NullPointerException that names that id. The
 * constructor stores each view under its layout-based field, and eight of them also under a second
 * alias name. Both fields of such a pair always point at the same object.
 */
package app.eula.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.lge.photosync.R;

/**
 * Every field is final and set once in the constructor, so a binding stays tied to one inflated
 * tree. Inflating again yields a new binding.
 */
public final class DialogCommonBinding {
    public final TextView cancelButton;
    public final LinearLayout cancelButtonFrame;
    public final MaterialCheckBox checkbox;
    public final TextView checkboxText;
    public final LinearLayout checkboxLayout;
    public final ImageView connectingImg;
    public final LinearLayout connectingLayout;
    public final TextView description;
    public final TextView descriptionSub;
    public final TextView descriptionSub2;
    public final ImageView escImg;
    public final ScrollView fullLayout;
    public final ImageView loadingAnimation;
    /**
     * This is an ImageView despite its name; transferProgressbar is the only ProgressBar here.
     */
    public final ImageView loadingProgressbar;
    public final TextView okButton;
    public final LinearLayout okButtonFrame;
    public final ProgressBar transferProgressbar;
    public final TextView transferStatus;
    /**
     * The inflated top-level view. inflate casts it to LinearLayout, so the layout's root element
     * has to be one.
     */
    public final LinearLayout root;
    // CommonDialogFragment's names for the same views: the message, second line and PC name, the
    // OK and cancel frames and their labels, and the animated image.
    public final TextView text, textSecond, tvPcName, tvPositive, tvNegative;
    /**
     * btnPositive is the same object as okButtonFrame, and btnNegative the same as
     * cancelButtonFrame.
     */
    public final LinearLayout btnPositive, btnNegative;
    /**
     * This aliases loadingAnimation, not connectingImg, even though the constructor parameter with
     * the same name is the connecting image.
     */
    public final ImageView imageView;

    /**
     * Parameters come in the order inflate passes them: the root first, then the children sorted
     * by layout id (cancel_button, cancel_button_frame, checkbox, checkbox_layout, checkbox_text
     * and onward). Many share a type, so swapping two TextView arguments still compiles but wires
     * the wrong view. Keep this order in step with the call in inflate.
     */
    public DialogCommonBinding(LinearLayout linearLayout, TextView textView, LinearLayout linearLayout2, MaterialCheckBox materialCheckBox, LinearLayout linearLayout3, TextView textView2, ImageView imageView, LinearLayout linearLayout4, TextView textView3, TextView textView4, TextView textView5, ImageView imageView2, ScrollView scrollView, ImageView imageView3, ImageView imageView4, TextView textView6, LinearLayout linearLayout5, ProgressBar progressBar, TextView textView7) {
        this.root = linearLayout;
        this.cancelButton = textView;
        this.cancelButtonFrame = linearLayout2;
        this.checkbox = materialCheckBox;
        this.checkboxLayout = linearLayout3;
        this.checkboxText = textView2;
        this.connectingImg = imageView;
        this.connectingLayout = linearLayout4;
        this.description = textView3;
        this.descriptionSub = textView4;
        this.descriptionSub2 = textView5;
        this.escImg = imageView2;
        this.fullLayout = scrollView;
        this.loadingAnimation = imageView3;
        this.loadingProgressbar = imageView4;
        this.okButton = textView6;
        this.okButtonFrame = linearLayout5;
        this.transferProgressbar = progressBar;
        this.transferStatus = textView7;
        // The aliases reuse the same arguments: description becomes text, description_sub becomes
        // textSecond, description_sub2 becomes tvPcName, ok_button becomes tvPositive and
        // cancel_button becomes tvNegative.
        this.text = textView3;
        this.textSecond = textView4;
        this.tvPcName = textView5;
        this.tvPositive = textView6;
        this.tvNegative = textView;
        this.btnPositive = linearLayout5;
        this.btnNegative = linearLayout2;
        // This takes imageView3, the loading animation. The parameter named imageView is
        // connecting_img, so assigning that parameter here would alias the wrong view.
        this.imageView = imageView3;
    }

    /**
     * Each call inflates a fresh tree and returns a new binding. attachToRoot is false, so
     * viewGroup, which may be null, only supplies layout parameters for the root. The caller adds
     * the returned root to a parent if one is needed.
     */
    public static DialogCommonBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.dialog_common, viewGroup, false);
        // i is updated just before each lookup. When a lookup returns null, the nested ifs fall
        // through and i still names the id that failed. Checks run in a fixed order, so if both
        // cancel_button and description are missing, only cancel_button is reported.
        int i = R.id.cancel_button;
        // The lookup returns null when no view under the root has this id. If a view of another
        // type carries the id, the cast throws ClassCastException instead of taking the error path
        // below.
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.cancel_button);
        if (textView != null) {
            i = R.id.cancel_button_frame;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.cancel_button_frame);
            if (linearLayout != null) {
                i = R.id.checkbox;
                MaterialCheckBox materialCheckBox = (MaterialCheckBox) ViewBindings.findChildViewById(view, R.id.checkbox);
                if (materialCheckBox != null) {
                    i = R.id.checkbox_layout;
                    LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.checkbox_layout);
                    if (linearLayout2 != null) {
                        i = R.id.checkbox_text;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.checkbox_text);
                        if (textView2 != null) {
                            i = R.id.connecting_img;
                            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.connecting_img);
                            if (imageView != null) {
                                i = R.id.connecting_layout;
                                LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.connecting_layout);
                                if (linearLayout3 != null) {
                                    // Example: if description is absent, i equals R.id.description
                                    // when the chain breaks. The exception text is then "Missing
                                    // required view with ID: " followed by the resource name
                                    // ending in ":id/description".
                                    i = R.id.description;
                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.description);
                                    if (textView3 != null) {
                                        i = R.id.description_sub;
                                        TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.description_sub);
                                        if (textView4 != null) {
                                            i = R.id.description_sub2;
                                            TextView textView5 = (TextView) ViewBindings.findChildViewById(view, R.id.description_sub2);
                                            if (textView5 != null) {
                                                i = R.id.esc_img;
                                                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.esc_img);
                                                if (imageView2 != null) {
                                                    i = R.id.full_layout;
                                                    ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(view, R.id.full_layout);
                                                    if (scrollView != null) {
                                                        i = R.id.loading_animation;
                                                        ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, R.id.loading_animation);
                                                        if (imageView3 != null) {
                                                            i = R.id.loading_progressbar;
                                                            ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(view, R.id.loading_progressbar);
                                                            if (imageView4 != null) {
                                                                i = R.id.ok_button;
                                                                TextView textView6 = (TextView) ViewBindings.findChildViewById(view, R.id.ok_button);
                                                                if (textView6 != null) {
                                                                    i = R.id.ok_button_frame;
                                                                    LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ok_button_frame);
                                                                    if (linearLayout4 != null) {
                                                                        i = R.id.transfer_progressbar;
                                                                        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.transfer_progressbar);
                                                                        if (progressBar != null) {
                                                                            i = R.id.transfer_status;
                                                                            TextView textView7 = (TextView) ViewBindings.findChildViewById(view, R.id.transfer_status);
                                                                            if (textView7 != null) {
                                                                                // This is reached only when all eighteen children
                                                                                // were found; the root is cast to LinearLayout at
                                                                                // this point.
                                                                                return new DialogCommonBinding((LinearLayout) view, textView, linearLayout, materialCheckBox, linearLayout2, textView2, imageView, linearLayout3, textView3, textView4, textView5, imageView2, scrollView, imageView3, imageView4, textView6, linearLayout4, progressBar, textView7);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // i holds the id of the first view that could not be found
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
