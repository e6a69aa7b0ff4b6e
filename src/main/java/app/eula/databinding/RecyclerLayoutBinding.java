/*
 * Carries typed references to the views of a list screen with a header, footer, empty state and
 * two RecyclerViews. All of them come from constructor arguments; nothing is looked up or inflated
 * here, so the caller decides which views end up in each field.
 */
package app.eula.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerLayoutBinding {
    public final LinearLayout actionLayout;
    public final ImageView arrowImg;
    public final ConstraintLayout contentPanel;
    public final TextView countText;
    public final LinearLayout detailLayout;
    public final ConstraintLayout emptyLayout;
    public final LinearLayout footerLayout;
    public final LinearLayout headerLayout;
    public final ImageView icon;
    public final RecyclerView listView;
    public final TextView subtitleText;
    public final TextView titleText;
    public final RecyclerView secondaryList;
    public final ConstraintLayout root;

    /**
     * The root ConstraintLayout comes first, and after it arguments map to fields by position
     * only. There are three ConstraintLayouts, four LinearLayouts, three TextViews, two ImageViews
     * and two RecyclerViews, so swapping two of the same type still compiles. For example, passing
     * the two lists in reverse order makes listView and secondaryList each point at the other
     * list.
     */
    public RecyclerLayoutBinding(ConstraintLayout constraintLayout, LinearLayout linearLayout, LinearLayout linearLayout2, RecyclerView recyclerView, ConstraintLayout constraintLayout2, TextView textView, TextView textView2, ImageView imageView, ImageView imageView2, LinearLayout linearLayout3, LinearLayout linearLayout4, TextView textView3, ConstraintLayout constraintLayout3, RecyclerView recyclerView2) {
        this.root = constraintLayout;
        this.actionLayout = linearLayout;
        this.detailLayout = linearLayout2;
        this.listView = recyclerView;
        this.contentPanel = constraintLayout2;
        this.subtitleText = textView;
        this.titleText = textView2;
        this.icon = imageView;
        this.arrowImg = imageView2;
        this.headerLayout = linearLayout3;
        this.footerLayout = linearLayout4;
        this.countText = textView3;
        this.emptyLayout = constraintLayout3;
        this.secondaryList = recyclerView2;
    }
}
