/*
 * Holds the settings dialog's views as final fields set once by the constructor, so handlers
 * attach to the rows without finding them by id.
 */
package app.eula.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the views of dialog_setting: the version texts and the four menu rows.
 */
public final class SettingDialogBinding {
    public final TextView appVersionText;
    public final LinearLayout cancelButtonFrame;
    public final TextView marketVersionText;
    public final LinearLayout ossBtn;
    public final LinearLayout privacyBtn;
    public final LinearLayout root;
    public final LinearLayout tosBtn;
    public final LinearLayout versionBtn;

    /**
     * Both version texts are TextViews, so swapping them compiles and shows each version in the
     * other's place. The same holds for the six LinearLayout parameters.
     */
    public SettingDialogBinding(LinearLayout root, TextView appVersionText, LinearLayout cancelButtonFrame, TextView marketVersionText, LinearLayout ossBtn, LinearLayout privacyBtn, LinearLayout tosBtn, LinearLayout versionBtn) {
        this.root = root;
        this.appVersionText = appVersionText;
        this.cancelButtonFrame = cancelButtonFrame;
        this.marketVersionText = marketVersionText;
        this.ossBtn = ossBtn;
        this.privacyBtn = privacyBtn;
        this.tosBtn = tosBtn;
        this.versionBtn = versionBtn;
    }
}
