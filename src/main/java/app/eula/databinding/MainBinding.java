/*
 * Abstract binding for the activity_main layout that exposes its root ConstraintLayout, its bottom
 * navigation view and a ToolbarBinding. Concrete subclasses map the views and pass them in.
 */
package app.eula.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lge.photosync.R;

public abstract class MainBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    public final BottomNavigationView bottomNav;
    public final ConstraintLayout root;
    public final ToolbarBinding toolbarBinding;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Inflates without a parent and without attaching, so the caller must add the returned root
     * view to its hierarchy itself.
     */
    public static MainBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_main, null, false);
    }

    public MainBinding(Object obj, View view, ToolbarBinding toolbarBinding2, ConstraintLayout constraintLayout, BottomNavigationView bottomNavigationView) {
        // Passes zero observed local fields, which is why onFieldChange can always return false.
        super(obj, view, 0);
        this.toolbarBinding = toolbarBinding2;
        this.root = constraintLayout;
        this.bottomNav = bottomNavigationView;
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
        return false;
    }
}
