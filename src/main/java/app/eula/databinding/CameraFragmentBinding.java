/*
 * Keeps the camera screen's views in one object, so its fragment reaches the preview SurfaceView,
 * the changeFace and exit rows and the snackbar placeholder directly.
 */
package app.eula.databinding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Holds the views of fragment_camera.
 */
public final class CameraFragmentBinding {
    public final LinearLayout changeFace;
    public final LinearLayout exitButton;
    public final CoordinatorLayout root;
    public final View snackbarPlaceholder;
    public final SurfaceView surfaceView;

    /**
     * Only assigns what it is given; no lookup or null check happens here.
     */
    public CameraFragmentBinding(CoordinatorLayout root, LinearLayout changeFace, LinearLayout exitButton, View snackbarPlaceholder, SurfaceView surfaceView) {
        this.root = root;
        this.changeFace = changeFace;
        this.exitButton = exitButton;
        this.snackbarPlaceholder = snackbarPlaceholder;
        this.surfaceView = surfaceView;
    }
}
