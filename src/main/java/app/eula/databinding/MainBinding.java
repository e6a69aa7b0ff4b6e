package app.eula.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.internal.measurement.c0_2;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Holds the toolbar binding, root layout and bottom navigation. The toolbar binding is null when
 * its view slot was empty.
 */
public abstract class MainBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    public final BottomNavigationView bottomNav;
    public final ConstraintLayout root;
    public final c0_2 toolbarBinding;

    static {
        // Always 0.
        DEFAULT_VALUE = 0;
    }

    public MainBinding(Object obj, View view, c0_2 toolbarBinding2, ConstraintLayout constraintLayout, BottomNavigationView bottomNavigationView) {
        super(obj, view);
        this.toolbarBinding = toolbarBinding2;
        this.root = constraintLayout;
        this.bottomNav = bottomNavigationView;
    }
}
