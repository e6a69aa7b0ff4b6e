/* Stand-in (stubs/, see README) of libwebrtc's org.webrtc API, patched build: only the members the app calls; the native engine is not rebuilt. */
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The video view: once inited with an EGL context it keeps the last frame it was given (before
 * init, and after release, frames are dropped) and draws nothing (there is no GL here).
 */
public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    public volatile VideoFrame lastFrame;
    public volatile boolean released;
    private volatile EglBase.Context eglContext;

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        eglContext = sharedContext;
    }

    @Override
    public void onFrame(VideoFrame frame) {
        if (eglContext != null && !released) lastFrame = frame;
    }

    public void release() {
        released = true;
    }
}
