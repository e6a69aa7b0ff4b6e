package app.eula.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding for layout-sw800dp/fragment_mirroring, which holds the same views as the default layout.
 */
public final class FragmentMirroringSw800dpBinding extends FragmentMirroringBinding {
    public FragmentMirroringSw800dpBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view);
    }
}
