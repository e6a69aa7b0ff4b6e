package app.eula.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding for layout-land/fragment_mirroring, which holds the same views as the default layout.
 */
public final class FragmentMirroringLandBinding extends FragmentMirroringBinding {
    public FragmentMirroringLandBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
