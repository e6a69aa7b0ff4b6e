/*
 * Holds the views of a pager screen, each passed in by the caller and kept in a final field: the
 * root LinearLayout, a title, icon and close images, a checkbox, a ViewPager2 and three inner
 * layouts.
 */
package app.eula.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.checkbox.MaterialCheckBox;

public final class PagerLayoutBinding {
    public final LinearLayout bottomLayout;
    public final MaterialCheckBox checkBox;
    public final LinearLayout contentLayout;
    public final ImageView closeImg;
    public final LinearLayout footerLayout;
    public final ImageView iconImg;
    public final LinearLayout rootView;
    public final TextView titleText;
    public final ViewPager2 viewPager;

    /**
     * Argument order differs from field order, with the root first, then the checkbox and the
     * title. The four LinearLayout and two ImageView parameters share types, so a swapped argument
     * compiles and binds the wrong view.
     */
    public PagerLayoutBinding(LinearLayout linearLayout, MaterialCheckBox materialCheckBox, TextView textView, LinearLayout linearLayout2, ImageView imageView, LinearLayout linearLayout3, ViewPager2 viewPager2, ImageView imageView2, LinearLayout linearLayout4) {
        this.rootView = linearLayout;
        this.checkBox = materialCheckBox;
        this.titleText = textView;
        this.bottomLayout = linearLayout2;
        this.iconImg = imageView;
        this.contentLayout = linearLayout3;
        this.viewPager = viewPager2;
        this.closeImg = imageView2;
        this.footerLayout = linearLayout4;
    }
}
