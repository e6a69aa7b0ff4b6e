/*
 * Groups four views in final fields: two LinearLayouts named container and content, a ProgressBar
 * and a TextView label. Note that the constructor takes the ProgressBar before the TextView.
 */
package app.eula.databinding;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class ProgressHolder {
    public final LinearLayout container;
    public final LinearLayout content;
    public final TextView label;
    public final ProgressBar progressBar;

    public ProgressHolder(LinearLayout linearLayout, LinearLayout linearLayout2, ProgressBar progressBar2, TextView textView) {
        this.container = linearLayout;
        this.content = linearLayout2;
        this.progressBar = progressBar2;
        this.label = textView;
    }
}
