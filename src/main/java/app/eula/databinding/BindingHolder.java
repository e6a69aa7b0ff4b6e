package app.eula.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds fragment_setting: its root and the bindings of the two included halves, after_layout and
 * before_layout.
 */
public final class BindingHolder {
    public final SettingLayoutBinding afterBinding;
    public final SettingsBindingBase beforeBinding;
    public final ConstraintLayout root;
    // the name RunnableTask reads the registered layout under
    public final SettingLayoutBinding content;

    public BindingHolder(ConstraintLayout root, SettingLayoutBinding afterBinding, SettingsBindingBase beforeBinding) {
        this.root = root;
        this.afterBinding = afterBinding;
        this.beforeBinding = beforeBinding;
        this.content = afterBinding;
    }
}
