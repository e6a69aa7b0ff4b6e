/*
 * Abstract data-binding base that keeps the top bar, body and bottom layouts of a relative-layout
 * screen and tracks no observable fields.
 */
package app.eula.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

public abstract class RelativeBaseBinding extends ViewDataBinding {
    public final LinearLayout bodyLayout;
    public final LinearLayout bottomLayout;
    public final RelativeLayout topBar;
    public static final int DEFAULT_STATE = 0;

    public RelativeBaseBinding(Object obj, View view, RelativeLayout relativeLayout, LinearLayout linearLayout, LinearLayout linearLayout2) {
        // The 0 is the local field count given to ViewDataBinding, so no observable fields are
        // registered and onFieldChange has nothing to react to.
        super(obj, view, 0);
        this.topBar = relativeLayout;
        this.bodyLayout = linearLayout;
        this.bottomLayout = linearLayout2;
    }

    /**
     * The layouts declare no variables, so every id is taken and none changes a view.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false reports that no field change calls for a rebind.
        return false;
    }
}
