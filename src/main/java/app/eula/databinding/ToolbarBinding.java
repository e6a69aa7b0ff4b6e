package app.eula.databinding;

import androidx.appcompat.widget.Toolbar;

/**
 * Holds the toolbar of activity_main. The toolbar is its own root, so both fields hold the same
 * view.
 */
public final class ToolbarBinding {
    public final Toolbar actionbar;
    public final Toolbar root;

    public ToolbarBinding(Toolbar root, Toolbar actionbar) {
        this.root = root;
        this.actionbar = actionbar;
    }
}
