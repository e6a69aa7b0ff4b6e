/*
 * Holds two LinearLayout references, fixed at construction in argument order as first and second.
 */
package app.eula.databinding;

import android.widget.LinearLayout;

public final class LayoutPair {
    public final LinearLayout first;
    public final LinearLayout second;

    public LayoutPair(LinearLayout linearLayout, LinearLayout linearLayout2) {
        this.first = linearLayout;
        this.second = linearLayout2;
    }
}
