/*
 * Groups the file-source dialog's root and its five source rows as final fields, assigned once in
 * the constructor.
 */
package app.eula.databinding;

import android.widget.LinearLayout;

/**
 * Holds the five source buttons of dialog_select_file.
 */
public final class SelectFileBinding {
    public final LinearLayout albumBtn;
    public final LinearLayout cameraBtn;
    public final LinearLayout fileBtn;
    public final LinearLayout folderBtn;
    public final LinearLayout root;
    public final LinearLayout videoBtn;

    /**
     * All six parameters are LinearLayouts, so a swapped argument compiles silently and wires a
     * click to the wrong row.
     */
    public SelectFileBinding(LinearLayout root, LinearLayout albumBtn, LinearLayout cameraBtn, LinearLayout fileBtn, LinearLayout folderBtn, LinearLayout videoBtn) {
        this.root = root;
        this.albumBtn = albumBtn;
        this.cameraBtn = cameraBtn;
        this.fileBtn = fileBtn;
        this.folderBtn = folderBtn;
        this.videoBtn = videoBtn;
    }
}
