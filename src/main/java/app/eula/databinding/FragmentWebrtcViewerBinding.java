/*
 * Finds the viewer screen's controls row, exit button and SurfaceViewRenderer under its
 * FrameLayout root and keeps them for the fragment.
 */
package app.eula.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.lge.photosync.R;

import org.webrtc.SurfaceViewRenderer;

/**
 * Holds the views of fragment_webrtc_viewer: the PC's video and the controls over it.
 */
public final class FragmentWebrtcViewerBinding {
    public final FrameLayout root;
    public final LinearLayout controlsLayout;
    public final TextView exitButton;
    public final SurfaceViewRenderer videoView;

    public FragmentWebrtcViewerBinding(FrameLayout root, LinearLayout controlsLayout, TextView exitButton, SurfaceViewRenderer videoView) {
        this.root = root;
        this.controlsLayout = controlsLayout;
        this.exitButton = exitButton;
        this.videoView = videoView;
    }

    public static FragmentWebrtcViewerBinding bind(View view) {
        // id always holds the id being searched, so the exception at the end names the first
        // missing view and later ones are never looked up; for example, if exit_button is absent,
        // video_view is not searched.
        int id = R.id.controls_layout;
        LinearLayout controlsLayout = ViewBindings.findChildViewById(view, id);
        if (controlsLayout != null) {
            id = R.id.exit_button;
            TextView exitButton = ViewBindings.findChildViewById(view, id);
            if (exitButton != null) {
                id = R.id.video_view;
                SurfaceViewRenderer videoView = ViewBindings.findChildViewById(view, id);
                if (videoView != null) {
                    // view must be the FrameLayout root, or this cast throws.
                    return new FragmentWebrtcViewerBinding((FrameLayout) view, controlsLayout, exitButton, videoView);
                }
            }
        }
        // Reached only when one of the lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
